/*
 * Two independent tests, each running one solution file through the inherited runSimulation and
 * then showMessage.
 */
package net.briberix.sim.tests.gk;

import net.briberix.sim.tests.SimplacerunStandardUnitTestLocal;

import org.junit.Test;

public class Hillflow extends SimplacerunStandardUnitTestLocal {
	@Test
	public void testHillflow() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/gk/solution/hillflow/Hillflow.sol.xml";
		// Only a solution path is passed, with no project file; any exception reaches JUnit
		// through the throws clause.
		runSimulation(tSolutionFileName);
		showMessage("finished Test Hillflow");
	}

	@Test
	public void testHillflowKomplett() throws Exception {
		String tSolutionFileName =
			"${_WORKDIR_}/gk/solution/hillflow/HillflowComplete.sol.xml";
		runSimulation(tSolutionFileName);
		showMessage("finished Test HillflowComplete");
	}
}
