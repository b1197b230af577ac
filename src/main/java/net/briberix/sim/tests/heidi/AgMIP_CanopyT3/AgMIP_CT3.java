/*
 * Runs one canopy simulation by passing paired project and solution files to
 * FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.heidi.AgMIP_CanopyT3;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_CT3 extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/user_two/AgMIP_CanopyT3/solution/AgMIP_CanT3.sol.xml";
		String tProjFileName = "${_WORKDIR_}/user_two/AgMIP_CanopyT3/project/AgMIP_CanT3.proj.xml";
		// Nothing is asserted afterwards, so only an exception thrown by the run fails this test.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
