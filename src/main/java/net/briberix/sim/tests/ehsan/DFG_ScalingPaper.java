/*
 * Two JUnit tests that run the same scaling solution file under ${_WORKDIR_} through the engine.
 * The first pairs it with a project file. The second passes null as the project name. Each writes
 * a debug log line only after runProjects returns without throwing.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * different project files for running Lintul in the scaling paper pattern
 */

public class DFG_ScalingPaper extends SimplacerunStandardUnitTest {
	
    

	String folder = System.getProperty("user.home");
 	
	
	@Test
	public void testHeatStress() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/DFG_ScalingPaper/solution/LintulHD_scaling(EJA).sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/DFG_ScalingPaper/project/SimSolutionLintul_scaling(EJA).proj.xml";
		
		// The project file name goes first and the solution second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}	
	

	@Test
	public void testHeatStressWithoutProject() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/DFG_ScalingPaper/solution/LintulHD_scaling(EJA).sol.xml";
		// Null is passed as the project file name, so the same solution as above runs with no
		// project file.
		String tProjFileName = null;
		
		// Argument order matches the first test: project, then solution.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}
	
	
	
}
