/*
 * Runs one canopy simulation by passing a project file and a solution file to
 * FWSimEngine.runProjects, project path first and solution path second.
 */
package net.briberix.sim.tests.heidi.AgMIP_CanopyT2;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_CT2_Slim extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/user_two/AgMIP_CanopyT2/solution/AgMIP_CanT2_Slim.sol.xml";
		String tProjFileName = "${_WORKDIR_}/user_two/AgMIP_CanopyT2/project/AgMIP_CanT2_Slim.proj.xml";
		// No assertion follows the run, so the test fails only if runProjects throws.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
