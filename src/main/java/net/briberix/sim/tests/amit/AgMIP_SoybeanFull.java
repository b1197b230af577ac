/*
 * JUnit test that sets the DEBUG log level and runs the full soybean solution with the full
 * calibration project file; there are no assertions.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_SoybeanFull extends SimplacerunStandardUnitTest {
	@Test
	public void AgMIP_Soybean() {
		setLogLevel("DEBUG");
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_Soybean/solution/AgMIP_Soybean_full.sol.xml";
		// Calibration File
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_Soybean/project/AgMIP_Soybean_cal_full.proj.xml";
		// Project path first, solution path second, the reverse of their declaration order.
		FWSimEngine.runProjects(tProjectFileName, tFileName);

	}

}
