/*
 * Sets fixed input, output and weather folders on the base test class, raises logging to DEBUG,
 * then runs one two-crop rotation project and solution through FWSimEngine. setDirectories is
 * called before the run, so the run starts with those folders already set.
 */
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
public class Rotation_2crops_HP extends SimplacerunStandardUnitTest 
{
	@Test
	public void test_ImprSW_TWRHRZ() {

		// The four arguments are absolute paths on one machine, and the last two arguments name
		// the same weather folder.
		setDirectories("C:/Users/jdoe/eclipse-workspace/briberix_run/simulation/","C:/Users/jdoe/eclipse-workspace/briberix_run/output/",
					   "D:/weather/HAPPI_westafrica/csv_selected/", "D:/weather/HAPPI_westafrica/csv_selected/");
		
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		//Assign the project and solution files
		String tSolFileName  = "simulation/tuser/Rotation/solution/Rotation_2crops_HP.sol.xml";
		String tProjFileName = "simulation/tuser/Rotation/project/Rotation_2crops_HP.proj.xml";
		

// runProjects takes the project file first and the solution file second.
FWSimEngine.runProjects(tProjFileName, tSolFileName);
}
}
