/*
 * Runs a project over a given range of lines through the base class helper at info logging, then
 * shuts the engine down.
 */
package net.briberix.sim.tests.faye;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WASCAL_testcase extends SimplacerunStandardUnitTest {

	@Test
	public void testAllPointsIndividualIterated() throws Exception
	{

		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		
		// define files
 		String tSolutionFileName = "${_WORKDIR_}/faye/WASCAL_testcase/solution/WASCAL_testcase.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/faye/WASCAL_testcase/project/WASCAL_testcase.proj.xml";
		// Passed as the third argument to runSimulation; sibling tests that use runSimulation call
		// the two-argument form without a range.
		String tProjectLines = "1-108000";

		showMessage("starting simulation for all lines: ");
		runSimulation(tSolutionFileName, tProjectFileName, tProjectLines);
		
		// Shutdown runs only after runSimulation returns, followed by the closing message.
		FWSimEngine.getInstance().shutDown();
		showMessage("finished scaling sims\r\n");

	}
}
