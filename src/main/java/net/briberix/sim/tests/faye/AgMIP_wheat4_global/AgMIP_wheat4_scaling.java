/*
 * Runs the scaling variant of the wheat simulation at three resolutions (25 km, 50 km and 1 km) as
 * JUnit tests. Each test sets the base directories, sets logging to ERROR, passes a solution and
 * project pair to the inherited runSimulation helper and then calls showMessage. The tests hold no
 * shared state, and because nothing is asserted, a test fails only when one of these calls throws.
 */
package net.briberix.sim.tests.faye.AgMIP_wheat4_global;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat4_scaling extends SimplacerunStandardUnitTest {
	@Test
	public void test_ImprSW_TWRHRZ_EU25() throws Exception {
		// The directories are set again in every test so that each one can run alone or in any
		// order.
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/germanEU_25km_scaling.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/germanEU_25km_scaling.proj.xml";
		// The argument order is solution first, then project.
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}
	@Test
	public void test_ImprSW_TWRHRZ_GLOBAL50() throws Exception {
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/germanGLOBAL_50km_scaling.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/germanGLOBAL_50km_scaling.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}
	/**
	 * This test runs the 1 km pair and is otherwise the same as the two before it.
	 */
	@Test
	public void test_ImprSW_TWRHRZ_germ() throws Exception {
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/german_1km_scaling.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/german_1km_scaling.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}

}
