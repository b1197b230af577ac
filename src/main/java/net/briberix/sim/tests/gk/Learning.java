/*
 * Three independent tests, each passing one solution file to the inherited runSimulation and then
 * calling showMessage; JUnit does not fix the order in which they run.
 */
package net.briberix.sim.tests.gk;

import net.briberix.sim.tests.SimplacerunStandardUnitTestLocal;

import org.junit.Test;

public class Learning extends SimplacerunStandardUnitTestLocal {
	@Test
	public void testDelays() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/gk/solution/learning/Delays.sol.xml";
		// A failure inside runSimulation propagates through throws Exception and marks only this
		// test as failed.
		runSimulation(tSolutionFileName);
		showMessage("finished Test Delays");
	}

	@Test
	public void testSpringPendulum() throws Exception {
		String tSolutionFileName =
			"${_WORKDIR_}/gk/solution/learning/SpringPendulum.sol.xml";
		runSimulation(tSolutionFileName);
		showMessage("finished spring pendulum");
	}

	@Test
	public void testPredatorPrey() throws Exception {
		String tSolutionFileName =
			"${_WORKDIR_}/gk/solution/learning/PredatorPrey.sol.xml";
		runSimulation(tSolutionFileName);
		showMessage("finished predator prey model");
	}
}
