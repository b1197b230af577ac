package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Both tests set the log level themselves, since JUnit fixes no order between them.
 */
public class ISIMIP_SUSTAg extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg() throws Exception {

		// set the log level
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/SUSTAg/solution/EU_SUSTAg_isimipClimate.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/SUSTAg/project/ISIMIP_SUSTAg.proj.xml";
		// Both tests use the same solution file; the project file passed here decides which setup
		// runs.
		runSimulation(tSolFileName, tProjFileName);

		// ERROR severity, so the message is logged under any threshold.
		Logger.ERROR("finished Test SUSTAg", null, this);
	}


	/**
	 * test for simulation start and end dates
	 * 
	 * @throws Exception
	 */
	@Test
	public void testSUSTAgStartEndDateTest() throws Exception {
		// set the log level
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/SUSTAg/solution/EU_SUSTAg_isimipClimate.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/SUSTAg/project/ISIMIP_SUSTAg_test.proj.xml";
		// Same solution file as testSUSTAg; only the project file differs, so that file is what
		// this test exercises.
		runSimulation(tSolFileName, tProjFileName);

		// Reached only if the run ends without an exception.
		Logger.ERROR("finished Test SUSTAg", null, this);
	}
}
