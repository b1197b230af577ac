/*
 * JUnit test that runs one solution file with no project file and then logs a debug message; it
 * has no assertions, so only an exception fails it.
 */
package net.briberix.sim.tests.Lingzhe.cefit;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Cefittest extends SimplacerunStandardUnitTest {
@Test
public void CefittestOnlySolution() {
	
	String tSolFileName = "simulation/jules/cefit_wrape_2012/solution/cefit_ETLintul_hillflow_Lintul5_soilCN_SlimNitrogen_2012_cal.sol.xml";
     // runProjects takes the project path first and the solution second; null is passed as the
     // project, so only the solution file is given.
     FWSimEngine.runProjects(null, tSolFileName);
	Logger.DEBUG("finished Test cefittest", this);
	}	
}
