/*
 * Runs the same testcase project and solution files as the line-range test, but sets the engine's
 * output directory first and logs only errors.
 */
package net.briberix.sim.tests.faye;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WASCAL_testcase_used_byAndi_Oct23 extends SimplacerunStandardUnitTest {

	@Test
	public void testAllPointsIndividualIterated() throws Exception
	{
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

		String tSolutionFileName = "${_WORKDIR_}/faye/WASCAL_testcase/solution/WASCAL_testcase.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/faye/WASCAL_testcase/project/WASCAL_testcase.proj.xml";
		
		// Called before runSimulation so the setting is already in place when the run starts.
		FWSimEngine.setOutputDir("O:");
		
		showMessage("starting simulation for some lines: ");
		// No line range is passed, unlike the three-argument call in the line-range test.
		runSimulation(tSolutionFileName, tProjectFileName);
		
		FWSimEngine.getInstance().shutDown();
		showMessage("finished scaling sims\r\n");

	}
}
