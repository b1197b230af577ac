/*
 * A single test runs the Lincoln hillflow indexed solution file through FWSimEngine, passing null
 * in place of a project file.
 */
package net.briberix.sim.tests.thomas.Lincoln;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Lincoln_ImprovedSoilWaterTWRHRZ extends SimplacerunStandardUnitTest {
	
	String folder = System.getProperty("user.home");

	@Test
	public void testFAO_ImprovedSoilWaterTWRHRZ() {

		String tSolutionFileName =  "simulation/modeller_c/Lincoln/solution/Lincoln_ETLintul_hillflow_indexed.sol.xml";

		FWSimEngine.runProjects(null, tSolutionFileName);
		
	}

}
