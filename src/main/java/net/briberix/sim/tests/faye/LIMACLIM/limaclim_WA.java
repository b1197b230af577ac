package net.briberix.sim.tests.faye.LIMACLIM;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * The directories are fixed local drive paths, so this test runs only where those paths exist.
 */
public class limaclim_WA extends SimplacerunStandardUnitTest {
	@Test
	public void limaclimclimate() throws Exception {
		
		// set the work, output, project and data directories
		setDirectories("D:/briberix/workspace/briberix_run/simulation/",
				"E:/BRIBERIX_OUTPUTS/",
				"D:/projects/",
				"D:/projects/West_Africa_IRD/");

		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		String tSolFileName = "simulation/modeler/LIMACLIM/solution/limaclim_WA.sol.xml";

		String tProjFileName = "simulation/modeler/LIMACLIM/project/limaclim_WA.proj.xml";
		// launch the simulation by giving a project and solution file
		runSimulation(tSolFileName, tProjFileName);

		// Logged with ERROR severity so the message passes the INFO threshold set above.
		Logger.ERROR("finished Test limaclim", null, this);
	}
}
