/*
 * Runs one engine job: FWSimEngine.runProjects receives the project file first and the solution
 * file second.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class DE_WP1_MACSUR_WP1_stepb_v7_CR extends SimplacerunStandardUnitTest {

	@Test
	public void testHeatStress() {
	     String tSolFileName = "simulation/grm/MACSUR_WP1/stepb/solution/DE_WP1_v7_CR_stepb.sol.xml";
	     String tProjFileName = "simulation/grm/MACSUR_WP1/stepb/project/DE_MACSUR_WP1_stepb_CR.proj.xml";
	      // Any runtime exception from the run fails this test.
	      FWSimEngine.runProjects(tProjFileName, tSolFileName);
	 	}

	}
