/*
 * Runs two simulation cases through the inherited runSimulation, each with one solution file and
 * one project file, and reports completion with showMessage.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class HeatStress_CanopyT2_S2 extends SimplacerunStandardUnitTest
{

	@Test
	public void testHeatStress_CanopyT2_S2_ChinaWheat() throws Exception
	{
		String tSolFileName = "${_WORKDIR_}/modeller/AgMIP_canopy_temperature2/Step2/solution/AgMIP_CT2_ChinaWheat.sol.xml";
		String tProjFileName = "${_WORKDIR_}/modeller/AgMIP_canopy_temperature2/Step2/project/AgMIP_CT2_ChinaWheat.proj.xml";
		// Solution path goes first, project path second; nothing is asserted, so the test passes
		// only if this call returns without throwing.
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished run AgMIP Canopy Temperature 2 - step 2 - China Wheat");
	}
	
	@Test
	public void testHeatStress_CanopyT2_S2_MRP() throws Exception
	{
		String tSolFileName = "${_WORKDIR_}/modeller/AgMIP_canopy_temperature2/Step2/solution/AgMIP_CT2_MRP.sol.xml";
		String tProjFileName = "${_WORKDIR_}/modeller/AgMIP_canopy_temperature2/Step2/project/AgMIP_CT2_MAR.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		
		// Reached only when the run above returns normally.
		showMessage("finished run AgMIP Canopy Temperature 2 - step 2 - MRP");
	}
}
