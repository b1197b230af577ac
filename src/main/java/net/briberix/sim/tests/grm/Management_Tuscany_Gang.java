/*
 * The wheat test runs a project file and a solution file through FWSimEngine.runProjects and then
 * logs a debug message.
 */
package net.briberix.sim.tests.grm;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Management_Tuscany_Gang extends SimplacerunStandardUnitTest {

	@Test
	public void testMaize() {
	}
	
	@Test
	public void testWheat() {
		// The project path is passed first to runProjects, the solution path second.
		String tProjFileName = "simulation/grm/Tuscany_Mgt/project/Tuscany_wheat.proj_Gang.xml";
		String tSolFileName = "simulation/grm/Tuscany_Mgt/solution/Management_Tuscany_wheat_Try_Gang.sol.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test HeatStress", this);
	}
}
