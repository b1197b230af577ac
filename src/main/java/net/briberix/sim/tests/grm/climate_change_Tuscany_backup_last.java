/*
 * The maize test runs a climate-change project file and solution file through
 * FWSimEngine.runProjects and then logs a debug message.
 */
package net.briberix.sim.tests.grm;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class climate_change_Tuscany_backup_last extends SimplacerunStandardUnitTest {

	@Test
	public void testMaize() {
		// Passed first to runProjects; the solution path goes second.
		String tProjFileName = "simulation/grm/Tuscany_climate_change/project/CC_proj_Tuscany_maize.proj.xml";
		String tSolFileName = "simulation/grm/Tuscany_climate_change/solution/CC_Tuscany_maize.sol.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		// Reached only when the run returns.
		Logger.DEBUG("finished Test HeatStress", this);
	}

	@Test
	public void testWheat() {
	}
	
	@Test
	public void testWheatSolutionOnly() {
	}
}
