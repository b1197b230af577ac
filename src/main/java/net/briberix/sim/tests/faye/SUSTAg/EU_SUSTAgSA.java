package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * DEBUG logging for the whole run; both files sit under the SA folder.
 */
public class EU_SUSTAgSA extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_SA() throws Exception {

		// set the log level
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/SA/solution/EU_SUSTAg_macsurClimateSA.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/SA/project/EU_SUSTAgSA.proj.xml";
		runSimulation(tSolFileName, tProjFileName);

		// ERROR severity, so the message is logged whatever the threshold.
		Logger.ERROR("finished Test SUSTAg", null, this);
	}

}
