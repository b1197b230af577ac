/*
 * Four JUnit tests each set a log level through the inherited setLogLevel, then hand one project
 * file and one solution file to FWSimEngine.runProjects; a test fails only if that call throws.
 * All paths start with the ${_WORKDIR_} placeholder rather than a fixed directory.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat_ET_Phase1 extends SimplacerunStandardUnitTest{
	
	@Test
	public void AgMIP_wheat_ET_Phase1() throws Exception {
		setLogLevel("DEBUG");
		String tFileName = "${_WORKDIR_}/kira/AgMIP_Wheat_ET/solution/AgMIP_Wheat_ET_Calibration.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/AgMIP_Wheat_ET/project/AgMIP_Wheat_ET_Phase1.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
	
	@Test
	public void AgMIP_wheat_ET_Phase1_SlimNP() throws Exception {
		setLogLevel("DEBUG");
		String tFileName = "${_WORKDIR_}/kira/AgMIP_Wheat_ET/solution/AgMIP_Wheat_ET_Calibration_SlimNP.sol.xml";
		// Same project file as the first test, so the two runs differ only in the solution file
		// used.
		String tProjectFileName = "${_WORKDIR_}/kira/AgMIP_Wheat_ET/project/AgMIP_Wheat_ET_Phase1.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
	
	@Test
	public void AgMIP_wheat_ET_Phase1_SlimNP_Sensitivity() throws Exception {
		// This run alone logs at ERROR rather than DEBUG.
		setLogLevel("ERROR");
		String tFileName = "${_WORKDIR_}/kira/AgMIP_Wheat_ET/solution/AgMIP_Wheat_ET_Calibration_SlimNP_Sensitivity.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/AgMIP_Wheat_ET/project/Wheat_ET_Sensitivity_projectdata_yearly_proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
	
	@Test
	public void MNFSC() throws Exception {
		setLogLevel("DEBUG");
		// Both files come from the MNFSC directory rather than AgMIP_Wheat_ET.
		String tFileName = "${_WORKDIR_}/kira/MNFSC/solution/Soyabean_SlimNP_MNFSC.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/MNFSC/project/Soybean_MNFSC.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

}
