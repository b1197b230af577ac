/*
 * JUnit tests that each run one solution file through FWSimEngine.runProjects or the inherited
 * runSimulation, some with a project file and some without. No test declares a checked exception,
 * so the runProjects calls here can only throw unchecked ones, and a test fails when one escapes.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat_Phase4 extends SimplacerunStandardUnitTest{

	@Test
	public void AgMIP_wheat_Phase4_step1() {
		String tFileName = "${_WORKDIR_}/kira/AgMIP_wheat_Phase4_Rots_step3/solution/AgMIP_wheat_Phase4_S3_Calibration.sol.xml";
		// A null project file name is passed, so this run gets only the solution file.
		FWSimEngine.runProjects(null, tFileName);
	}
	
	@Test
	public void AgMIP_Phase4_step3() {
		String tFileName = "${_WORKDIR_}/kira/AgMIP_wheat_Phase4_step3_NZdata/solution/AgMIP_wheat_Phase4_S3_Calibration_NZ.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/AgMIP_wheat_Phase4_step3_NZdata/project/AgMIP_Wheat_NZ.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
	
	@Test
	public void Test_Minchang() {
		setLogLevel("DEBUG");
		// Passed as the third argument of runSimulation, which the two-argument call in
		// MACSUR_WP4_BCD3_v3 omits.
		String tProjectLines = "1";
		String tFileName = "${_WORKDIR_}/kira/AgMIP_wheat_Phase4_step3_NZdata/solution/Test_Tomas.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/AgMIP_wheat_Phase4_step3_NZdata/project/AgMIP_Wheat_NZ.proj.xml";
		// Exceptions are printed and rethrown, so this test fails when the run throws.
		try {
			runSimulation(tFileName, tProjectFileName, tProjectLines);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
	}

	@Test
	public void AgMIP_wheat_Phase4_step4() {
		String tFileName = "${_WORKDIR_}/kira/AgMIP_Soybean/solution/AgMIP_Soybean.sol.xml";
		// Like the step1 test, this runs the solution without a project file.
		FWSimEngine.runProjects(null, tFileName);
	}
	
	@Test
	public void AgMIP_wheat_Phase4_CIMMYT_step1() {
		String tFileName = "${_WORKDIR_}/kira/AgMIP_wheat_Phase4_step1_CIMMYT/solution/AgMIP_wheat_Phase4_Step1_Calibration_CIMMYT.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/AgMIP_wheat_Phase4_step1_CIMMYT/project/AgMIP_Wheat_CIMMYT.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
	
	
	@Test
	public void AgMIP_wheat_Phase4_GlobalYieldPotential() {
		// Same pattern as the CIMMYT test: the solution and its matching project file come from
		// one directory.
		String tFileName = "${_WORKDIR_}/kira/AgMIP_wheat_GlobalYieldPotential/solution/AgMIP_wheat_Phase4_GlobalYieldPotential_Irrigated_Fertilized.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/AgMIP_wheat_GlobalYieldPotential/project/AgMIP_Wheat_GlobalYieldPotential.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
	
}
