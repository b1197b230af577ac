package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Same files as EU_SUSTAgRO_WL, but without setDirectories, so the run depends on the directories
 * already in effect.
 */
public class EU_SUSTAgRO_WL_v2 extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_RO_WL() throws Exception {

		// set the log level
		setLogLevel("INFO");
		String tSolFileName = "simulation/modeler/Rotation/solution/EU_SUSTAg_macsurClimateRO_WL.sol.xml";
		String tProjFileName = "simulation/modeler/Rotation/project/EU_SUSTAgRO_WL.proj.xml";
		runSimulation(tSolFileName, tProjFileName);

		showMessage("finished Test SUSTAg");
	}

}
