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
public class EU_SUSTAgRO extends SimplacerunStandardUnitTest 
{
	@Test
	public void test_ImprSW_TWRHRZ() {

		// Debug logging is switched on before the run, so the engine's messages for this whole
		// project are written out.
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		//Assign the project and solution files
		String tSolFileName  = "simulation/tuser/Rotation/solution/EU_SUSTAg_macsurClimateRO_v2.sol.xml";
		String tProjFileName = "simulation/tuser/Rotation/project/EU_SUSTAgRO.proj.xml";
		

// The project file comes first and the solution file second; both are relative paths.
FWSimEngine.runProjects(tProjFileName, tSolFileName);
}
}
