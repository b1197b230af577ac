package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Only a solution file is given, so it has to name everything the run needs.
 */
public class EU_SUSTAgSAEurorisksol extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_SA() throws Exception {

		// set the log level
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/SA/solution/EU_SUSTAg_macsurClimateSA_EuroRiskSol.sol.xml";
		// launch the simulation without a project file (null)
		runSimulation(tSolFileName, null);

		// Reached only if runSimulation returns without throwing.
		Logger.ERROR("finished Test SUSTAg", null, this);
	}

}
