/*
 * Hands a project file and a solution file straight to FWSimEngine.runProjects, with DEBUG
 * logging.
 */
package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class ISIMIP_SUSTAg_thermal extends SimplacerunStandardUnitTest {

	@Test
	public void testSUSTAg_thermal() {
		
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		
		String tSolFileName = "simulation/faye/SUSTAg/solution/EU_SUSTAg_thermal_isimipClimate.sol.xml";
		// runProjects takes the project path first and declares no checked exception, hence no
		// throws clause.
		String tProjFileName = "simulation/faye/SUSTAg/project/EU_SUSTAg_isimipthermal.proj.xml";
		//run climate scenarios
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
