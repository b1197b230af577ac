/*
 * Runs the high SA setup once through FWSimEngine.runProjects after setting the log level to INFO.
 */
package net.briberix.sim.tests.heidi.AgMIP_LowInput;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_LowInput_high_SA extends SimplacerunStandardUnitTest {

	@Test
	public void test_ImprSW_TWRHRZ_new() {
		
		// The level is set before the run and is not restored afterwards.
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		String tSolFileName = "simulation/user_two/AgMIP_low_input/solution/AgMIP_LowInput_high_SA.sol.xml";
		String tProjFileName = "simulation/user_two/AgMIP_low_input/project/AgMIP_LowInput_high_SA.proj.xml";
		// Nothing is asserted, so only an exception from runProjects fails this test.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
