/*
 * Two tests run cefit setups through FWSimEngine: one joins a modeller_d solution with the
 * modeller_c cefit project, and the other gives a calibrated solution with null for the project.
 */
package net.briberix.sim.tests.thomas.cefittest;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Cefittest extends SimplacerunStandardUnitTest {

	@Test 
	public void testCefittest() {

		String tSolFileName =  "simulation/modeller_d/solution/WP1_FAO56_hillflow_v7.sol.xml";
		// The project file comes from a different modeller folder than the solution file.
		String tProjFileName = "simulation/modeller_c/cefittest/project/cefit.proj.xml";
		

		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test cefittest",this);
	}
	@Test 
	public void testCefittestOnlySolution() {

		String tSolFileName = "simulation/Modeller_C/cefitvonModeller_C_lintul5_cal/solution/cefit_ETLintul_hillflow_Lintul5_soilCN_SlimNitrogen_cal.sol.xml";
		
		FWSimEngine.runProjects(null, tSolFileName);
		Logger.DEBUG("finished Test cefittest",this);
	}
	
	
	
}
