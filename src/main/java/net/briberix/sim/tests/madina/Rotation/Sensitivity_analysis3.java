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
public class Sensitivity_analysis3 extends SimplacerunStandardUnitTest 
{
	@Test
	public void test_ImprSW_TWRHRZ() {

		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		//Assign the project and solution files
		String tSolFileName  = "simulation/tuser/Rotation/solution/Sensitivity_analysis_v3.sol.xml";
		// The version suffix comes after .proj in the project name but before .sol in the solution
		// name.
		String tProjFileName = "simulation/tuser/Rotation/project/Sensitivity_analysis.proj_v3.xml";
		

// The project file comes first and the solution file second; both are relative paths.
FWSimEngine.runProjects(tProjFileName, tSolFileName);
}
}
