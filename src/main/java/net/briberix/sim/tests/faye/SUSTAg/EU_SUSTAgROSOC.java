package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class EU_SUSTAgROSOC 	extends SimplacerunStandardUnitTest {
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_RO() throws Exception {
		
		// Only errors are logged; no range is passed to runSimulation, unlike in EU_SUSTAgRO.
		setLogLevel("ERROR");
		
		String tSolFileName = "simulation/modeler/Rotation/solution/EU_SUSTAg_macsurClimateROSOC.sol.xml";
		String tProjFileName = "simulation/modeler/Rotation/project/EU_SUSTAgROSOC.proj.xml";
		// Needs the solution and project files under Rotation to exist at these relative paths.
		runSimulation(tSolFileName, tProjFileName);

		showMessage("finished Test SUSTAg");
	}

}
