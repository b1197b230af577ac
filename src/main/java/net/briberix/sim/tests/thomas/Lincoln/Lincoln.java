/*
 * A single test runs the Lincoln slim FAO-extract solution file through FWSimEngine with null for
 * the project argument, then logs a debug line.
 */
package net.briberix.sim.tests.thomas.Lincoln;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Lincoln extends SimplacerunStandardUnitTest {
	
	
	@Test
	public void testFAO_ImprovedSoilWaterFeddes() {

		String tSolutionFileName =  "simulation/modeller_c/Lincoln/solution/Lincoln_ETLintul_Slim_FAOextract.sol.xml";

		FWSimEngine.runProjects(null, tSolutionFileName);
		Logger.DEBUG("finished Test cefittest",this);
	}
}
