/*
 * Two JUnit tests that run canopy-temperature step-one solutions, each paired with its own project
 * file. They use the inherited runSimulation rather than calling the engine directly. Each test
 * then reports completion through the inherited showMessage.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * solution / project files for running the heatstress test pattern
 */

public class HeatStress_CanopyT2_S1 extends SimplacerunStandardUnitTest {
	
	@Test
	public void testHeatStress_CanopyT2_S1_ChinaWheat() throws Exception{	
		
		
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_canopy_temperature2/Step1/solution/AgMIP_CT2_ChinaWheat.sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP_canopy_temperature2/Step1/project/AgMIP_CT2_ChinaWheat.proj.xml";		
		
		// runSimulation takes the solution first and the project second, the reverse of
		// FWSimEngine.runProjects; swapping them would pass each file in the other's place.
		this.runSimulation(tSolFileName, tProjFileName);
		showMessage("finished run AgMIP Canopy Temperature 2 - step 1 - ChinaWheat");
	}
	
	@Test
	public void testHeatStress_CanopyT2_S1_MRP() throws Exception{	
		
		
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_canopy_temperature2/Step1/solution/AgMIP_CT2_MRP.sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP_canopy_temperature2/Step1/project/AgMIP_CT2_MAR.proj.xml";		
		
		// Same argument order as above: solution, then project.
		this.runSimulation(tSolFileName, tProjFileName);
		showMessage("finished run AgMIP Canopy Temperature 2 - step 1 - MRP");
	}
	
	
}
