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
public class Rotation_3crops_test extends SimplacerunStandardUnitTest 
{
	@Test
	public void test_ImprSW_TWRHRZ() {

		// Debug logging is switched on before the run, so every message from the three-crop test
		// is written out.
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		//Assign the project and solution files
		String tSolFileName  = "simulation/tuser/Rotation/solution/Rotation_3crops_test.sol.xml";
		String tProjFileName = "simulation/tuser/Rotation/project/Rotation_3crops_test.proj.xml";
		

// The project file comes first and the solution file second; both are named Rotation_3crops_test.
FWSimEngine.runProjects(tProjFileName, tSolFileName);
}
}
