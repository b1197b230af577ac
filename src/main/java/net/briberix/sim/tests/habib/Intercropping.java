/*
 * Runs two intercropping simulations, each test handing one solution file path to the inherited
 * runSimulation and then reporting completion through showMessage.
 */
package net.briberix.sim.tests.habib;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Intercropping extends SimplacerunStandardUnitTest {

	@Test
	public void testIntercropping() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/user_one/intercropping/solution/Lintul5Intercropping.sol.xml";
		runSimulation(tSolutionFileName);
		showMessage("finished Intercropping");
	}

	@Test
	public void testIntercroppingBelowground() throws Exception {
		// Differs from the first test only in the solution file, whose name adds SlimRedistribute.
		String tSolutionFileName = "${_WORKDIR_}/user_one/intercropping/solution/Lintul5IntercroppingSlimRedistribute.sol.xml";
		runSimulation(tSolutionFileName);
		showMessage("finished Intercropping with BelowGroundCompetition for water");
	}
}
