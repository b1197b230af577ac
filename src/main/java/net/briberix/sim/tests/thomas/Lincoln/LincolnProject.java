/*
 * A single test runs the Lincoln project file together with the improved-soil-water FAO Feddes
 * solution file through FWSimEngine.
 */
package net.briberix.sim.tests.thomas.Lincoln;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class LincolnProject extends SimplacerunStandardUnitTest {
	String folder = System.getProperty("user.home");
	
	
	@Test
	public void testFAO_ImprovedSoilWaterFeddes() {

		String tSolutionFileName =  "simulation/modeller_c/Lincoln/solution/Lincoln_ETLintul_ImprovedSoilWater_FAO_Feddes.sol.xml";
		String tProjectFileName = "simulation/modeller_c/Lincoln/project/Lincoln.proj.xml";

		// The project path is the first argument and the solution path the second.
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
	}

}
