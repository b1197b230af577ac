/*
 * Runs one simulation job by giving FWSimEngine.runProjects a project file and then a solution
 * file.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Debug_WP1_MACSUR_WP1_step1_v7_CR extends SimplacerunStandardUnitTest {

	@Test
	public void testHeatStress() {
	     String tSolFileName = "simulation/grm/MACSUR_WP1/step1/solution/Debug_WP1_v7_CR.sol.xml";
	     String tProjFileName = "simulation/grm/MACSUR_WP1/step1/project/MACSUR_WP1_v7_CR.proj.xml";
	      // Nothing is checked after the call; the test fails only if it throws.
	      FWSimEngine.runProjects(tProjFileName, tSolFileName);
	 	}

	}
