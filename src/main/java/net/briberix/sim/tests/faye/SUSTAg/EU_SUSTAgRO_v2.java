package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Same solution and project files as EU_SUSTAgRO, but every simulation runs instead of 1 to 6,
 * with INFO logging.
 */
public class EU_SUSTAgRO_v2  	extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_RO() throws Exception {
		
		setLogLevel("INFO");
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/Rotation/solution/EU_SUSTAg_macsurClimateRO_v2.sol.xml";
		String tProjFileName = "simulation/modeler/Rotation/project/EU_SUSTAgRO.proj.xml";
		// No range argument, so the run is not limited to simulations 1 to 6.
		runSimulation(tSolFileName, tProjFileName);

		showMessage("finished Test SUSTAg");
	}

}
