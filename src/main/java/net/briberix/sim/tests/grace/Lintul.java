/*
 * Three tests hand a solution file to FWSimEngine.runProjects, two with the same project file,
 * each setting its own log level first.
 */
package net.briberix.sim.tests.grace;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTestLocal;

import org.junit.Test;

public class Lintul extends SimplacerunStandardUnitTestLocal {
	@Test
	public void testLintulPotentialGrowth() throws Exception {
		// Each test sets the level itself because JUnit does not guarantee test order.
		setLogLevel("DEBUG");
		String tFileName = "${_WORKDIR_}/grace/solution/Lintul5_Ghana_Maize_Calibration.sol.xml";
		// null stands where the other tests pass a project file, so only the solution is named.
		FWSimEngine.runProjects(null, tFileName);
	}

	@Test
	public void testAllCombinations() throws Exception {
		setLogLevel("INFO");
		String tFileName = "${_WORKDIR_}/grace/solution/Lintul5_Ghana_Maize_Calibration.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/grace/project/ghana_all_combinations.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

	@Test
	public void testAllCombinationsValidation() throws Exception {
		setLogLevel("INFO");
		String tFileName = "${_WORKDIR_}/grace/solution/Lintul5_Ghana_Maize_Validation.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/grace/project/ghana_all_combinations.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
}
