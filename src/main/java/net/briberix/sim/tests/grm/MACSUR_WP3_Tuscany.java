/*
 * Runs a maize project and solution through FWSimEngine.runProjects and logs a debug message once
 * the run returns.
 */
package net.briberix.sim.tests.grm;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class MACSUR_WP3_Tuscany extends SimplacerunStandardUnitTest {

	@Test
	public void testMaize() {
		// The project path is declared first here, matching its position in the runProjects call.
		String tProjFileName = "simulation/grm/Tuscany/project/Tuscany_maize.proj.xml";
		String tSolFileName = "simulation/grm/Tuscany/solution/Tuscany_maize.sol.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test HeatStress", this);
	}

	@Test
	public void testWheat() {
	}
}
