/*
 * Runs wheat simulations using phenology and weather taken from field data at three resolutions
 * (25 km, 50 km and 1 km) as JUnit tests. Each test first sets the four base directories, then
 * sets logging to ERROR and passes a solution and project pair to the inherited runSimulation
 * helper. It then calls showMessage with a fixed text. Nothing is asserted, so a test fails only
 * if one of these calls throws.
 */
package net.briberix.sim.tests.faye.AgMIP_wheat4_global;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat4_phenoandweather_fromfield extends SimplacerunStandardUnitTest {
	@Test
	public void test_ImprSW_TWRHRZ_EU25() throws Exception {
		// Each test repeats this setup, so it does not rely on another test having run before it.
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/germanEU_25km_phenoandweather_fromfield.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/germanEU_25km_phenoandweather_fromfield.proj.xml";
		// runSimulation takes the solution path before the project path.
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}
	@Test
	public void test_ImprSW_TWRHRZ_GLOBAL50() throws Exception {
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/germanGLOBAL_50km_phenoandweather_fromfield.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/germanGLOBAL_50km_phenoandweather_fromfield.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}

	/**
	 * This test differs from the others only in its 1 km file pair.
	 */
	@Test
	public void test_ImprSW_TWRHRZ_germ() throws Exception {
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/german_1km_phenoandweather_fromfield.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/german_1km_phenoandweather_fromfield.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}
}
