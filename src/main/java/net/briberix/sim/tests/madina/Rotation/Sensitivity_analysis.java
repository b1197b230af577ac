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
public class Sensitivity_analysis extends SimplacerunStandardUnitTest 
{
	@Test
	public void test_ImprSW_TWRHRZ() {

		// Debug logging is switched on before the run, so every message from the sensitivity
		// project is written out.
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		//Assign the project and solution files
		String tSolFileName  = "simulation/tuser/Rotation/solution/Sensitivity_analysis_v2.sol.xml";
		// The solution carries a _v2 suffix but the project file does not.
		String tProjFileName = "simulation/tuser/Rotation/project/Sensitivity_analysis.proj.xml";
		

FWSimEngine.runProjects(tProjFileName, tSolFileName);
}
}
