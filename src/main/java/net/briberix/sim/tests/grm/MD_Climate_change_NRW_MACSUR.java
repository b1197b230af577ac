/*
 * Runs one wheat job by passing a project file and a solution file to FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class MD_Climate_change_NRW_MACSUR extends SimplacerunStandardUnitTest {

	@Test
public void testHeatStress() {
		
		String tSolFileName = "simulation/grm/NRW_climate_change/solution/MD_NRW_CC_MACSUR_SLIM_sequential_wheat.sol.xml";
		String tProjFileName = "simulation/grm/NRW_climate_change/project/MD_CC_NRW_wheat.proj.xml";
		// runProjects declares no checked exception, so no throws clause is needed.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}

}
