package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class EU_SUSTAgRO extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_RO() throws Exception {

		// set the log level
		setLogLevel("ERROR");
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/Rotation/solution/EU_SUSTAg_macsurClimateRO_v2.sol.xml";
		String tProjFileName = "simulation/modeler/Rotation/project/EU_SUSTAgRO.proj.xml";

		// Only simulations 1 through 6 run, using a range string of the same form as "1223-1319"
		// in limaclim_cc.
		runSimulation(tSolFileName, tProjFileName, "1-6");

		// Shown only if those six simulations ran without an exception.
		showMessage("finished Test SUSTAg");
	}

}
