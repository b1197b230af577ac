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
public class Rotation_2crops_calib extends SimplacerunStandardUnitTest 
{
	@Test
	public void test_ImprSW_TWRHRZ() {

		// Debug logging is switched on before the run, so every message from this calibration
		// project is written out.
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		//Assign the project and solution files
		String tSolFileName  = "simulation/tuser/Rotation/solution/Rotation_2crops_calib.sol.xml";
		String tProjFileName = "simulation/tuser/Rotation/project/Rotation_2crops_calib.proj.xml";
		

// The project file comes first and the solution file second; both are named Rotation_2crops_calib.
FWSimEngine.runProjects(tProjFileName, tSolFileName);
}
}
