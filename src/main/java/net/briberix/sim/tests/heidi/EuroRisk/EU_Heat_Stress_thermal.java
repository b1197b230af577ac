/*
 * JUnit test that sets four base directories, lowers logging to ERROR and hands the thermal
 * heat-stress project and solution to the engine directly.
 */
package net.briberix.sim.tests.heidi.EuroRisk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class EU_Heat_Stress_thermal extends SimplacerunStandardUnitTest {	
	@Test
	public void testWASCALscenarios() {
		setDirectories("D:/briberix/workspace/briberix_run/simulation/", 
					   "E:/BRIBERIX_OUTPUTS/heidi/", 
					   "Z:/Zalf-Projects/",
					   "//fileserver.example/share/FOR/FPM/data/climate/" );
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
        String tSolFileName  = "simulation/heidi/Euro_risk/solution/EU_Heat_Stress_thermal.sol.xml";
        String tProjFileName = "simulation/heidi/Euro_risk/project/EU_Heat_Stress_Thermal.proj.xml";
		// Unlike the runSimulation call in the other heat-stress test, this call takes the project
		// path first; nothing is logged afterwards.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}

}
