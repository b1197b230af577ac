package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * The method declares no throws clause, so FWSimEngine.runProjects throws no checked exception.
 */
public class EU_SUSTAg_thermal extends SimplacerunStandardUnitTest {
	
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testSUSTAg_thermal() {
		
		// set the log level
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/SUSTAg/solution/EU_SUSTAg_thermal_macsurClimate.sol.xml";
		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/SUSTAg/project/EU_SUSTAg_thermal.proj.xml";
		// Project file first and solution file second, the reverse of the runSimulation order used
		// elsewhere.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);	
	}
	
}
