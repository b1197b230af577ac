/*
 * A single test hands FWSimEngine only a solution file for the Braunschweig setup, passing null as
 * the project argument.
 */
package net.briberix.sim.tests.thomas.AgMIP;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Braunschweig extends SimplacerunStandardUnitTest {
	String folder = System.getProperty("user.home");

	@Test
	public void testFAO_ImprovedSoilWaterTWRHRZ() {

		String tSolutionFileName =  "simulation/modeller_c/AgMIP_Braunschweig/solution/Lintul5_ImprSW_FAO_Feddes_ETFAO_NetRadiation.sol.xml";

		FWSimEngine.runProjects(null, tSolutionFileName);
		
	}

}
