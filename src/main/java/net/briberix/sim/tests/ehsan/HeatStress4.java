/*
 * Two JUnit tests, each passing one solution file under ${_WORKDIR_} to the engine and then
 * logging a debug line. The first pairs an irrigated maize baseline solution with its project
 * file. The second passes null as the project name with another solution.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * different project files for running the heatstress test pattern
 */

public class HeatStress4 extends SimplacerunStandardUnitTest {
	
	@Test
	public void testHeatStress4() {	
		//solution and project file names
		
		String tSolFileName = "${_WORKDIR_}/userf/PARI/Africa_Maize/solution/Lintul5_Maize_Baseline_IRR.sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/PARI/Africa_Maize/project/Project_Baseline_IRR.proj.xml";
		
		
		// runProjects takes the project file name first and the solution second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);		
		
		Logger.DEBUG("finished Test HeatStress", this);
	}	
	

	@Test
	public void testHeatStress4WithoutProject() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_Canola/Phase1/solution/Lintul5_CNWC.sol.xml";
		// Null is passed as the project file name, so the solution file is the only input.
		String tProjFileName = null;
		
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}
	
	
	
}
