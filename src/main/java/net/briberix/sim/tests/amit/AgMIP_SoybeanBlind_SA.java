/*
 * JUnit test that sets the ERROR log level and runs the soybean sensitivity solution with its
 * matching project file; only an exception thrown by the run fails it.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_SoybeanBlind_SA extends SimplacerunStandardUnitTest {
	@Test
	public void AgMIP_Soybean() {
		setLogLevel("ERROR");
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_Soybean/solution/AgMIP_Soybean_SA.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_Soybean/project/AgMIP_Soybean_SA.proj.xml";
		// Arguments are project first, then solution.
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
}
