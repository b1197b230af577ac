/*
 * Single test passing a project file and a solution file, project first, to
 * FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class IT_WP1_MACSUR_WP1_step1_v7_CR extends SimplacerunStandardUnitTest {

	@Test
	public void testHeatStress() {
	    String tSolFileName = "simulation/grm/MACSUR_WP1/step1/solution/IT_WP1_v7_CR.sol.xml";
	    String tProjFileName = "simulation/grm/MACSUR_WP1/step1/project/IT_MACSUR_WP1_v7_CR.proj.xml";
	    // No assertions follow; only an exception from the run fails the test.
	    FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}

}
