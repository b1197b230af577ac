package net.briberix.sim.tests.faye.AgMIP_wheat4_global;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Each test sets its own directories and log level, because JUnit runs test methods in no fixed
 * order and no test can rely on another having run first.
 */
public class AgMIP_wheat4_soilphenoandclimate_fromdataset extends SimplacerunStandardUnitTest {

	@Test
	public void test_ImprSW_TWRHRZ_EU25() throws Exception {
		// Called before runSimulation so the run uses these directories rather than whatever was
		// in effect before.
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/", "D:/BRIBERIX/workspace/briberix_run/output/", "Z:/FOR/", "Z:/FOR/FOR-Projects/");
	
		// Only errors are logged for the simulation run below.
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/AgMIP_wheat4_global/solution/germanEU_25km_soilphenoandclimate_fromdataset.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/AgMIP_wheat4_global/project/germanEU_25km_soilphenoandclimate_fromdataset.proj.xml";
		runSimulation(tSolFileName, tProjFileName);

		showMessage("finished Test SUSTAg");

	}

	@Test
	public void test_ImprSW_TWRHRZ_GLOBAL50() throws Exception {
		// Same setup as the EU25 test; only the solution and project files differ.
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/", "D:/BRIBERIX/workspace/briberix_run/output/", "Z:/FOR/", "Z:/FOR/FOR-Projects/");
	
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/AgMIP_wheat4_global/solution/germanGLOBAL_50km_soilphenoandclimate_fromdataset.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/AgMIP_wheat4_global/project/germanGLOBAL_50km_soilphenoandclimate_fromdataset.proj.xml";
		runSimulation(tSolFileName, tProjFileName);

		showMessage("finished Test SUSTAg");

	}

	@Test
	public void test_ImprSW_TWRHRZ_germ() throws Exception {
		// Same setup as the other two tests; only the solution and project files differ.
		setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/", "D:/BRIBERIX/workspace/briberix_run/output/", "Z:/FOR/", "Z:/FOR/FOR-Projects/");

		
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/AgMIP_wheat4_global/solution/german_1km_soilphenoandclimate_fromdataset.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/AgMIP_wheat4_global/project/german_1km_soilphenoandclimate_fromdataset.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		
		showMessage("finished Test SUSTAg");
	}

}
