/*
 * Runs one maize job by giving FWSimEngine.runProjects a project file and a solution file, then
 * logs a debug message once it returns.
 */
package net.briberix.sim.tests.grm;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class GR_MACSUR_WP3_P2_maize extends SimplacerunStandardUnitTest {

	@Test
	public void testHeatStress0() {
		
		String tSolFileName = "simulation/grm/MACSUR_WP3_P2/solution/MACSUR_SLIM_sequential_maize.sol.xml";
		String tProjFileName = "simulation/grm/MACSUR_WP3_P2/project/MACSUR_sequential_P2_S0_maize.proj.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		// Reached only if runProjects returns without throwing.
		Logger.DEBUG("finished Test HeatStress0", this);
	}
	
}
