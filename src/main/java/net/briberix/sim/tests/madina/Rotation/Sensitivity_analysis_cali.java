package net.briberix.sim.tests.madina.Rotation;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * This is the entry to the Project 'Rotation'.
 * 
 *
 */
public class Sensitivity_analysis_cali extends SimplacerunStandardUnitTest 
{
	@Test
	public void test_ImprSW_TWRHRZ() {

		// Debug logging is switched on before the run, so every message from the calibration
		// variant is written out.
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		//Assign the project and solution files
		String tSolFileName  = "simulation/tuser/Rotation/solution/Sensitivity_analysis_v2_cali.sol.xml";
		String tProjFileName = "simulation/tuser/Rotation/project/Sensitivity_analysis_v2_cali.proj.xml";
		

// The project file comes first and the solution file second; both are named
// Sensitivity_analysis_v2_cali.
FWSimEngine.runProjects(tProjFileName, tSolFileName);
}
}
