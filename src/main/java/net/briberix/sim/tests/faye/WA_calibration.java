/*
 * JUnit test that runs the combined calibration project against its solution file and writes a
 * debug message when the run returns.
 */
package net.briberix.sim.tests.faye;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WA_calibration extends SimplacerunStandardUnitTest {

	@Test
	public void testWA_calibrationProject_calibration()
	{
		String tSolFileName = "${_WORKDIR_}/faye/WA_Crop_Calibration/solution/calibration_all.sol.xml";
		String tProjFileName = "${_WORKDIR_}/faye/WA_Crop_Calibration/project/calibration_all.proj.xml";
		
		// Argument order is the project path first, then the solution path.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test WA_calibration", this);
	}
	
}
