/*
 * Runs one engine job by passing a project file and a solution file, in that order, to
 * FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Climate_change_NRW_MACSUR extends SimplacerunStandardUnitTest {

	@Test
public void testHeatStress() {
		
		String tSolFileName = "simulation/grm/NRW_climate_change/solution/NRW_CC_MACSUR_SLIM_sequential_wheat.sol.xml";
		String tProjFileName = "simulation/grm/NRW_climate_change/project/CC_NRW_wheat.proj.xml";
		// runProjects declares no checked exception, so no throws clause is needed.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}

}
