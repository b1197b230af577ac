package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Sets all four directories before the run, so the relative paths below resolve against them.
 */
public class EU_SUSTAgRO_monocrop extends SimplacerunStandardUnitTest {
	/**
	 * set the directories
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_RO() throws Exception {

		// set the work, output, project and data directories
		setDirectories("D:/briberix/workspace/briberix_run/simulation/",
				"E:/BRIBERIX_OUTPUTS/",
				"D:/projects/",
				"//archive.example/share/FOR/FPM/data/");

		// set the log level
		setLogLevel("INFO");
		String tSolFileName = "simulation/modeler/Rotation_monocrop/solution/EU_SUSTAg_macsurClimateRO.sol.xml";
		String tProjFileName = "simulation/modeler/Rotation_monocrop/project/EU_SUSTAgRO.proj.xml";
		// Runs the same solution and project files as EU_SUSTAgRO_monocrop_v2, which does not set
		// directories.
		runSimulation(tSolFileName, tProjFileName);

		showMessage("finished Test SUSTAg");
	}

}
