/*
 * Runs the INRA wheat setup once by passing its project and solution files to
 * FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.heidi.AgMIP_Wheat3;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat3_INRA extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "simulation/user_two/AgMIP_wheat3/solution/AgMIP_wheat3_INRA.sol.xml";
		String tProjFileName = "simulation/user_two/AgMIP_wheat3/project/AgMIP_wheat3_INRA.proj.xml";
		// No assertion follows the run, so the test fails only if runProjects throws.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
