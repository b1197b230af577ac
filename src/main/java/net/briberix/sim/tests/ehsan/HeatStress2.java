package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * solution / project files for running the heatstress test pattern
 */

public class HeatStress2 extends SimplacerunStandardUnitTest {
	
	@Test
	public void testHeatStress2() {	
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/Phenology_CT/solution/CT_MRP.sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/Phenology_CT/project/AgMIP_CT2_MAR.proj.xml";
		
		// runProjects takes the project first and the solution second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}		
	

	/**
	 * Same solution file as testHeatStress1WithoutProject, run with null as the project name.
	 */
	@Test
	public void testHeatStress2WithoutProject() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/solution/Test/LintulHeatanddroughtstress.sol.xml";
		String tProjFileName = null;
		
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}
	
	
	
}
