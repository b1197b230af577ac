package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class EU_SUSTAgCN extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg() throws Exception {

		// set the log level
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/SUSTAg2/solution/EU_SUSTAg_macsurClimateCN.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/SUSTAg2/project/EU_SUSTAgCN.proj.xml";
		// DEBUG logging for the whole run; these files live under SUSTAg2, while EU_SUSTAg uses
		// SUSTAg.
		runSimulation(tSolFileName, tProjFileName);

		// ERROR severity, so the message is logged under any threshold.
		Logger.ERROR("finished Test SUSTAg", null, this);
	}

}
