/*
 * Two JUnit tests run a solution and project pair through FWSimEngine.runProjects. The second runs
 * the GSA variant of the first's solution from its own directory.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class GSA extends SimplacerunStandardUnitTest{

	@Test
	public void cassava() {
		// These are relative paths under simulation/, not paths built on the ${_WORKDIR_}
		// placeholder.
		String tFileName = "simulation/kira/lintul5cassava/solution/Lintul5CassavaSlim_Kira.sol.xml";
		String tProjFileName = "simulation/kira/lintul5cassava/project/cassava_Nigeria_proj.xml";
		FWSimEngine.runProjects(tProjFileName, tFileName);
	}
	
	@Test
	public void cassavaGSA() {
		String tFileName = "simulation/kira/cassavaGSA/solution/Lintul5CassavaSlim_Kira_GSA.sol.xml";
		String tProjFileName = "simulation/kira/cassavaGSA/project/cassava_Nigeria_proj.xml";
		FWSimEngine.runProjects(tProjFileName, tFileName);
	}
}
