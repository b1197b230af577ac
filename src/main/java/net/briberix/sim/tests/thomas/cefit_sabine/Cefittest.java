/*
 * Two tests run cefit setups through FWSimEngine: one pairs the cefit project with a modeller_c
 * solution, and the other passes null for the project with a modeller_e calibrated solution.
 */
package net.briberix.sim.tests.thomas.cefit_sabine;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Cefittest extends SimplacerunStandardUnitTest{
	
	
	@Test
	public void testCefittest() {

		String tSolFileName =  "simulation/modeller_c/cefittest/solution/cefit_ETLintul_hillflow.sol.xml";
		String tProjFileName = "simulation/modeller_c/cefittest/project/cefit.proj.xml";
		

		FWSimEngine.runProjects( tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test cefittest",this);
	}
	@Test
	public void CefittestOnlySolution() {

		String tSolFileName = "simulation/modeller_e/cefitvonModeller_C_lintul5_cal/solution/cefit_FAO56_hillflow_Lintul5_soilCN_SlimNitrogen_cal.sol.xml";
		
		// null takes the project argument's place, so only the solution path is given.
		FWSimEngine.runProjects(null, tSolFileName);
		Logger.DEBUG("finished Test cefittest",this);
	}
	
	
	
	
}
