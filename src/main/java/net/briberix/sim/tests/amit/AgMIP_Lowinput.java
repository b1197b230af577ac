/*
 * JUnit tests that run solution files with project files, some limited to chosen project lines.
 * Each test first sets a log level, then starts the run. One test calls FWSimEngine.runProjects
 * directly; the others call the inherited runSimulation inside a try block that logs any
 * exception. Since those catches do not rethrow, a failed run there shows up only in the log and
 * the test still passes.
 */
package net.briberix.sim.tests.amit;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Lowinput extends SimplacerunStandardUnitTest {
	@Test
	public void AgMIP_Highinput() {
		// Uses the inherited setLogLevel with a level name as a string, unlike the other tests,
		// which call Logger.setLogLevel with an enum value.
		setLogLevel("ERROR");
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_HighInput_Phase1/solution/AgMIP_HighInput_Maize_SlimNitrogen_SoilCN_Phase1_Sensitivity.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_HighInput_Phase1/project/AgMIP_HighInput.proj.xml";
		// runProjects takes the project path first and the solution second.
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

	@Test
	public void AgMIP_LowInput_Phase2_calibration_step1() {
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

		// Project lines are given as a string; here it is a single number, while the step-two test
		// uses the hyphenated span "24-27".
		String tProjectLines = "18";

		String tFileName = "${_WORKDIR_}/rowan/AgMIP_LowInput_Phase2/AgMIP_LowInput_Phase2_Step1/solution/AgMIP_LowInput_low_Calibration.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_LowInput_Phase2/AgMIP_LowInput_Phase2_Step1/project/AgMIP_LowInput_low.proj.xml";
		try {
			// runSimulation takes the solution first, then the project, then the line selection.
			runSimulation(tFileName, tProjectFileName, tProjectLines);
		} catch (Exception aException) {
			// The exception is logged and not rethrown, so JUnit records this test as passed even
			// when the run fails.
			Logger.ERROR("Problems ... ", aException, this);
		}
	}

	@Test // Step2 for different Calibration
	public void AgMIP_LowInput_Phase2_calibration_step2() {
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		// A hyphenated span, 24-27, rather than the single number of step one.
		String tProjectLines = "24-27";
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_LowInput_Phase2/AgMIP_LowInput_Phase2_Step1/solution/AgMIP_LowInput_high_Calibration_Step2.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_LowInput_Phase2/AgMIP_LowInput_Phase2_Step1/project/AgMIP_LowInput_high_Calibration_Step2.proj.xml";
		try {
			runSimulation(tFileName, tProjectFileName, tProjectLines);
		} catch (Exception aException) {
			Logger.ERROR("Problems ... ", aException, this);
		}
	}

	@Test
	public void AgMIP_LowInput_Phase2_Sensitivity_step1() {
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);

		String tFileName = "${_WORKDIR_}/rowan/AgMIP_LowInput_Phase2/AgMIP_LowInput_Phase2_Step1/solution/AgMIP_LowInput_low_Sensitivity.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_LowInput_Phase2/AgMIP_LowInput_Phase2_Step1/project/AgMIP_LowInput_low_Sensitivity.proj.xml";
		try {
			// No line selection is passed, so the two-argument form of runSimulation is used with
			// the solution and project only.
			runSimulation(tFileName, tProjectFileName);
		} catch (Exception aException) {
			Logger.ERROR("Problems ... ", aException, this);
		}
	}

	@Test
	public void AgMIP_LowInput_Phase2_Sensitivity_step2() {
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_LowInput_Phase2/AgMIP_LowInput_Phase2_Step2/solution/AgMIP_LowInput_high_Sensitivity_Step2.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_LowInput_Phase2/AgMIP_LowInput_Phase2_Step2/project/AgMIP_LowInput_high_Sensitivity.proj.xml";
		try {
			runSimulation(tFileName, tProjectFileName);
		} catch (Exception aException) {
			Logger.ERROR("Problems ... ", aException, this);
		}
	}

	@Test
	public void SA_Maize() {
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		// Project lines "1" selects a single line of the calibration project.
		String tProjectLines = "1";
		String tFileName = "${_WORKDIR_}/quinn/SA_Maize/solution/SA_Maize_Calibration.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/quinn/SA_Maize/project/SA_Maize_Calibration.proj.xml";
		try {
			runSimulation(tFileName, tProjectFileName, tProjectLines);
		} catch (Exception aException) {
			Logger.ERROR("Problems ... ", aException, this);
		}
	}

}
