package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Uses the directories already in effect; the relative solution and project paths below depend on
 * them.
 */
public class EU_SUSTAg extends SimplacerunStandardUnitTest {
	
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg() throws Exception {
		
		// set the log level
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/SUSTAg/solution/EU_SUSTAg_macsurClimate.sol.xml";
		
		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/SUSTAg/project/EU_SUSTAg.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		
		// Logged at ERROR severity, so it passes the INFO threshold and marks the end of the run.
		Logger.ERROR("finished Test SUSTAg", null, this);	
	}
	
}
