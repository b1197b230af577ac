package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * different project files for running the heatstress test pattern
 */

public class HeatStress1 extends SimplacerunStandardUnitTest {
	
	 
	/**
	 * The level is set to ERROR first, so the DEBUG message at the end of this test is not shown.
	 */
	@Test
	public void testHeatStress1() throws Exception{	
		//set loglevel
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/Phenology_study/solution/LintulHD_scaling(WW)_phenology_TsumCal.sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/Phenology_study/project/SimSolutionLintul_scaling(WW).proj.xml";
		
		//no restriction on the projectlines to run
		this.runSimulation(tSolFileName, tProjFileName, null);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}	
	

	/**
	 * This solution file is also run by testHeatStress2WithoutProject in HeatStress2.
	 */
	@Test
	public void testHeatStress1WithoutProject() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/solution/Test/LintulHeatanddroughtstress.sol.xml";
		
		String tProjFileName = null;
	
		
		FWSimEngine.runProjects(tProjFileName,tSolFileName);		
		
		Logger.DEBUG("finished Test HeatStress", this);
	}	
	
	
}
