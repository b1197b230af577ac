/*
 * Two JUnit tests of a grassland model, both logging at DEBUG: one runs a solution file alone, and
 * the other runs a different solution with a project file limited to one line.
 */
package net.briberix.sim.tests.hella;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Grassland extends SimplacerunStandardUnitTest {

	@Test
	public void TestGrassland() throws Exception {	
		setLogLevel("DEBUG");	
		String tSolFileName = "${_WORKDIR_}/hanna/grassland/solution/Grassland.sol.xml";
    	runSimulation(tSolFileName);
		showMessage ("finished grassland test - solution only");	
	}

	@Test
	public void GrassCropRotationProject() throws Exception {
		
		setLogLevel("DEBUG");	
		
		String tSolFileName = "${_WORKDIR_}/DAKIS/DAKIS_GrassCropRotation/solution/Grassland_ProjectRun.sol.xml";
		String tProjFileName = "${_WORKDIR_}/DAKIS/DAKIS_GrassCropRotation/project/Grassland.proj.xml";
		// A single project line, given as the string "1" rather than a range.
		String tProjectLines = "1";
		runSimulation(tSolFileName,tProjFileName,tProjectLines );
		showMessage("finished grassland test - project");	
	}
}
