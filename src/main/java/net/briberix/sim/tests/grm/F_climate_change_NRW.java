/*
 * Logs a debug message, then runs one job through FWSimEngine.runProjects with a project file and
 * a solution file.
 */
package net.briberix.sim.tests.grm;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class F_climate_change_NRW extends SimplacerunStandardUnitTest {

	@Test
	public void testHeatStress() {
		
		Logger.DEBUG("finished Test HeatStress", this);
		String tSolFileName = "simulation/grm/NRW_climate_change/solution/AF_CC_NRW_wheat.sol.xml";
		String tProjFileName = "simulation/grm/NRW_climate_change/project/F_proj_CC_NRW_wheat.proj.xml";
		// The project path goes first in runProjects, the solution path second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}

}
