/*
 * Runs the S3 scenario once by passing its project and solution files to FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.heidi.AgMIP_ET;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_ET_S3 extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "simulation/user_two/AgMIP_ET/solution/AgMIP_ET_SLIM_S3.sol.xml";
		String tProjFileName = "simulation/user_two/AgMIP_ET/project/AgMIP_ET_S3.proj.xml";
		// No assertion follows the run, so the test fails only if runProjects throws.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
