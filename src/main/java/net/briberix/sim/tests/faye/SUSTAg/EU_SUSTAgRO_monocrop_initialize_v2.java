package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Same files as EU_SUSTAgRO_monocrop_initialize, but uses the directories already in effect
 * instead of setting them.
 */
public class EU_SUSTAgRO_monocrop_initialize_v2 extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_RO() throws Exception {

		// set the log level
		setLogLevel("INFO");
		String tSolFileName = "simulation/modeler/Rotation_monocrop/solution/EU_SUSTAg_macsurClimateRO_initialize.sol.xml";
		String tProjFileName = "simulation/modeler/Rotation_monocrop/project/EU_SUSTAgRO_initialize.proj.xml";
		runSimulation(tSolFileName, tProjFileName);

		showMessage("finished Test SUSTAg");
	}

}
