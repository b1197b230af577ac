/*
 * Runs one soil-nutrient solution file as a JUnit test with no project file, then writes a debug
 * log line once the engine call returns.
 */
package net.briberix.sim.tests.dikopshof;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Dikopshof_with_soilP_Lintul5_soilCN_smart extends SimplacerunStandardUnitTest {

	
	@Test
	public void Cefittest_calOnlySolution_Cal() {				
			
		//solution file name, no project file
		String tSolFileName = "simulation/Dikopshof/Dikopshof_N_dynamics_smart/solution/Diko_FAO56_Lintul5_Slim_P_SoilCNP_smart.sol.xml";
	
		// Null is passed as the project file name, so the solution file is the only input.
		FWSimEngine.runProjects(null, tSolFileName);
		
		// Reached only if runProjects returns without throwing.
		Logger.DEBUG("finished Test cefittest", this);		
	}	
	
	
}
