/*
 * Runs one simulation from a solution file and a project file via the inherited runSimulation
 * helper, with DEBUG logging.
 */
package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class ISIMIP_SUSTAgRO extends SimplacerunStandardUnitTest {

	@Test
	public void testISIMIP_SUSTAg_RO() throws Exception {
		
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		// runSimulation takes the solution path before the project path, the reverse of
		// FWSimEngine.runProjects.
		String tSolFileName = "simulation/faye/Rotation/solution/EU_SUSTAg_isimipClimateRO.sol.xml";
		String tProjFileName = "simulation/faye/Rotation/project/ISIMIP_SUSTAgRO.proj.xml";
		//run climate scenarios
		runSimulation(tSolFileName, tProjFileName);
		
		Logger.ERROR("finished Test SUSTAg", null, this);
	}

}
