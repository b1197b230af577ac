/*
 * Runs the low low-input setup once by passing its project and solution files to
 * FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.heidi.AgMIP_LowInput;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_LowInput_low extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "simulation/user_two/AgMIP_low_input/solution/AgMIP_LowInput_low.sol.xml";
		String tProjFileName = "simulation/user_two/AgMIP_low_input/project/AgMIP_LowInput_low.proj.xml";
		// No assertion follows the run, so the test fails only if runProjects throws an exception.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
