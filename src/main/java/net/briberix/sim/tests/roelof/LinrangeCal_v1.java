/*
 * Runs the Linrange-v1 simulation setups through FWSimEngine as JUnit tests, each pairing a
 * project file with the solution file of the same quality level. All paths hang off the folder
 * field, a simplacerun directory beside the working directory. setUp stamps the start time and
 * tearDown logs the elapsed seconds and beeps, so each test method is timed as a whole, including
 * the grouped ones that call other tests.
 */
package net.briberix.sim.tests.roelof;

import java.awt.Toolkit;

import net.briberix.core.logging.Logger;
import net.briberix.core.logging.Logger.LOGLEVEL;
import net.briberix.sim.FWSimEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LinrangeCal_v1 {
	String folder = System.getProperty("user.dir")+"/../simplacerun/simulation/modeller_a/";

	String tSolutionGood = folder+"Linrange-v1/solution/Linrange-Good.sol.xml";
	String tSolutionModerate = folder+"Linrange-v1/solution/Linrange-Moderate.sol.xml";
	String tSolutionPoor = folder+"Linrange-v1/solution/Linrange-Poor.sol.xml";

	String tRunGood = folder+"Linrange-v1/project/Run-Good.proj.xml";
	String tRunModerate         = folder+"Linrange-v1/project/Run-Moderate.proj.xml";
	String tRunPoor             = folder+"Linrange-v1/project/Run-Poor.proj.xml";
	String tRunCalGood          = folder+"Linrange-v1/project/Run-Cal-Good.proj.xml";
	String tRunCalModerate      = folder+"Linrange-v1/project/Run-Cal-Moderate.proj.xml";
	String tRunCalPoor          = folder+"Linrange-v1/project/Run-Cal-Poor.proj.xml";
	String tSens                = folder+"Linrange-v1/project/Sensitivity.proj.xml";
	String tCalGood             = folder+"Linrange-v1/project/Calibration-Good.proj.xml";
	String tCalModerate         = folder+"Linrange-v1/project/Calibration-Moderate.proj.xml";
	String tCalPoor             = folder+"Linrange-v1/project/Calibration-Poor.proj.xml";
	
	long startTime = 0;  // for simple benchmarking

	@Before
	public void setUp() {
		startTime = System.nanoTime();
		Logger.setLogLevel(LOGLEVEL.INFO);
		Logger.INFO("Started", this);
	}
	@After
	public void tearDown() throws Exception {
		Logger.setLogLevel(LOGLEVEL.INFO);
		// Integer division truncates to whole seconds, so a run of 2.9e9 ns is reported as 2
		// seconds.
		long duration = (System.nanoTime()-startTime)/1000000000; // in seconds
		Logger.INFO("Finished in " + duration+" seconds", this);
		Toolkit.getDefaultToolkit().beep();
	}
	private void doRun(String pProjectName, String pSolutionName){
		// The slot count is set on every call rather than once, so each test passes 4 before
		// runProjects whether it runs alone or inside a group.
		FWSimEngine.setSlotCount(4);
		FWSimEngine.runProjects(pProjectName, pSolutionName);
	}


	@Test
	public void RunGood(){
		// Each test lowers logging to WARN after setUp's INFO message, and tearDown raises it back
		// to INFO for its timing line.
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tRunGood, tSolutionGood);
	}
	@Test
	public void RunModerate(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tRunModerate, tSolutionModerate);
	}
	@Test
	public void RunPoor(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tRunPoor, tSolutionPoor);
	}
	@Test
	public void RunAll(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		// Calls the three single-run tests in sequence inside one test, so setUp and tearDown run
		// once and the logged time covers all three runs.
		RunGood();
		RunModerate();
		RunPoor();
	}
	@Test
	public void RunCalibratedGood(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tRunCalGood, tSolutionGood);
	}
	@Test
	public void RunCalibratedModerate(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tRunCalModerate, tSolutionModerate);
	}
	@Test
	public void RunCalibratedPoor(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tRunCalPoor, tSolutionPoor);
	}
	@Test
	public void RunAllCalibrated(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		RunCalibratedGood();
		RunCalibratedModerate();
		RunCalibratedPoor();
	}
	@Test
	public void SensitivityGood(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		// The sensitivity project is paired with the Good solution only.
		doRun(tSens, tSolutionGood);
	}
	@Test
	public void CalibrateGood(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tCalGood, tSolutionGood);
	}
	@Test
	public void CalibrateModerate(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tCalModerate, tSolutionModerate);
	}
	@Test
	public void CalibratePoor(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		doRun(tCalPoor, tSolutionPoor);
	}
	@Test
	public void CalibrateMP(){
		Logger.setLogLevel(LOGLEVEL.WARN);
		// Runs only the Moderate and Poor calibrations, in that order.
		CalibrateModerate();
		CalibratePoor();
	}
}
