/*
 * JUnit tests that run winter wheat calibration solutions, either alone or with a project file.
 * Two tests call FWSimEngine.runProjects, one calls runSimulation with only a solution, and two
 * call runSimulation with a solution, project and line selection. Those last two log any exception
 * and rethrow it, so a failed run fails the test instead of being hidden in the log.
 */
package net.briberix.sim.tests.amit;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_WW_Calibration_Phase1 extends SimplacerunStandardUnitTest {
	@Test
	public void AgMIP_WW_Calibration_Phase1_step1() throws Exception {
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase2/solution/AgMIP_Calibration_Winterwheat_SlimNitrogen_SoilCN_Phase2.sol.xml";
		// Only a solution is given, so no project file takes part in this run.
		runSimulation(tFileName);
	}

	@Test
	public void AgMIP_Calibration_France() throws Exception {
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase2/solution/AgMIP_Calibration_Winterwheat_SlimNitrogen_SoilCN_Phase3_France.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase2/project/France.proj.xml";
		// runProjects takes the project path first and the solution second.
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

	@Test
	public void AgMIP_Calibration_France_Test() throws Exception {
		// The inherited setLogLevel takes the level name as a string, while the last two tests use
		// the Logger.LOGLEVEL enum.
		setLogLevel("DEBUG");
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase_Test/solution/AgMIP_Calibration_France_Modified.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase_Test/project/France.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

	@Test
	public void Bayesian_Calibration() throws Exception {
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		// Project lines "1" limits the run to a single line of the project file.
		String tProjectLines = "1";

		String tFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase2_CSIRO/solution/Bayesian_Calibration.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase2_CSIRO/project/Bayesian_calibration.proj.xml";
		// Exceptions are logged and rethrown, so this test fails when the run fails.
		try {
			runSimulation(tFileName, tProjectFileName, tProjectLines);
		} catch (Exception aException) {
			Logger.ERROR("Problems ... ", aException, this);
			throw aException;
		}

	}

	@Test
	public void AgMIP_Calibration_Australia()throws Exception {
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		String tProjectLines = "1";
		// Same project line selection as the Bayesian test, but with a different solution file and
		// the Australia project file.
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase2_CSIRO/solution/AgMIP_Calibration_Phase3_CSIRO.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_Calibration_Phase2_CSIRO/project/Australia.proj.xml";
		// Same catch as above: a failed run is logged and rethrown through the declared
		// throws.
		try {
			runSimulation(tFileName, tProjectFileName, tProjectLines);
		} catch (Exception aException) {
			Logger.ERROR("Problems ... ", aException, this);
			throw aException;
		}

	}
}
