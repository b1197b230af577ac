/*
 * Single test that calls FWSimEngine.runProjects with a project file followed by a solution file.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class IT_WP1_MACSUR_WP1_stepc_CR2 extends SimplacerunStandardUnitTest {

	@Test
	public void testHeatStress() {
	    String tSolFileName = "simulation/grm/MACSUR_WP1/stepc/solution/IT_WP1_stepc_CR.sol.xml";
	    String tProjFileName = "simulation/grm/MACSUR_WP1/stepc/project/IT_MACSUR_WP1_stepc_CR.proj.xml";
	    // The test passes whenever this call returns without an exception.
	    FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}

}
