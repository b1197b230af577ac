/*
 * Runs wheat simulations using phenology taken from field data at three resolutions (25 km, 50 km
 * and 1 km) as JUnit tests. Each test sets the base directories, sets logging to ERROR, runs a
 * solution and project pair through the inherited runSimulation helper, then calls showMessage.
 * The tests keep no fields of their own, so they can run in any order.
 */
package net.briberix.sim.tests.faye.AgMIP_wheat4_global;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat4_pheno_fromfield extends SimplacerunStandardUnitTest {
	@Test
	public void test_ImprSW_TWRHRZ_EU25() throws Exception {
		// The four directories are set at the start of every test, so each run has them no matter
		// which test JUnit starts with.
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/germanEU_25km_pheno_fromfield.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/germanEU_25km_pheno_fromfield.proj.xml";
		// The solution file is the first argument and the project file the second.
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}
	@Test
	public void test_ImprSW_TWRHRZ_GLOBAL50() throws Exception {
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/germanGLOBAL_50km_pheno_fromfield.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/germanGLOBAL_50km_pheno_fromfield.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}

	/**
	 * This test is the same as the two above except that it uses the 1 km file pair.
	 */
	@Test
	public void test_ImprSW_TWRHRZ_germ() throws Exception {
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/german_1km_pheno_fromfield.sol.xml";
		String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/german_1km_pheno_fromfield.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test SUSTAg");
	}

}
