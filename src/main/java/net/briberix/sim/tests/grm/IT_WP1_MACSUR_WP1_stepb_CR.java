/*
 * Runs one job by handing FWSimEngine.runProjects its project path and then its solution path.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class IT_WP1_MACSUR_WP1_stepb_CR extends SimplacerunStandardUnitTest {

	@Test
	public void testHeatStress() {
	    String tSolFileName = "simulation/grm/MACSUR_WP1/stepb/solution/test_IT_WP1_stepb_CR.sol.xml";
	    String tProjFileName = "simulation/grm/MACSUR_WP1/stepb/project/test_IT_MACSUR_WP1_stepb_CR.proj.xml";
	    // runProjects declares no checked exception, which is why no throws clause appears.
	    FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}

}
