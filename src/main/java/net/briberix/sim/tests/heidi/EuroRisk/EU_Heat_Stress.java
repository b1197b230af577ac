/*
 * JUnit test that sets four base directories, lowers logging to ERROR, runs the Euro_risk
 * heat-stress project and solution, then logs that it finished.
 */
package net.briberix.sim.tests.heidi.EuroRisk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class EU_Heat_Stress extends SimplacerunStandardUnitTest {
	@Test
	public void testEuroRiskscenarios() throws Exception {
		
		setDirectories("D:/briberix/workspace/briberix_run/simulation/", 
					   "E:/BRIBERIX_OUTPUTS/heidi/", 
					   "Z:/Zalf-Projects/",
					   "//fileserver.example/share/FOR/FPM/data/climate/" );
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
        String tSolFileName  = "simulation/heidi/Euro_risk/solution/EU_Heat_Stress.sol.xml";
        String tProjFileName = "simulation/heidi/Euro_risk/project/EU_Heat_Stress.proj.xml";
		// runSimulation takes the solution path first, the reverse of the argument order of
		// FWSimEngine.runProjects.
		runSimulation(tSolFileName, tProjFileName);
		// Written with Logger.ERROR, matching the ERROR level set above.
		Logger.ERROR("finished Test Euro Risk", null, this);
	}
}
