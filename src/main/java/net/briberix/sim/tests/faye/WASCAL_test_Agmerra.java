/*
 * Runs one project through the base class's runSimulation helper with logging limited to errors,
 * then shuts the engine down; progress goes through showMessage.
 */
package net.briberix.sim.tests.faye;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WASCAL_test_Agmerra extends SimplacerunStandardUnitTest {

	@Test
	public void testAllPointsIndividualIterated() throws Exception
	{
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		
		String tSolutionFileName = "${_WORKDIR_}/faye/WASCAL_test_Agmerra/solution/WASCAL_test_Agmerra.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/faye/WASCAL_test_Agmerra/project/WASCAL_test_Agmerra.proj.xml";
		
		showMessage("starting simulation for all lines: ");
		// Solution path comes first here, the reverse of the argument order of
		// FWSimEngine.runProjects.
		runSimulation(tSolutionFileName, tProjectFileName);
		
		FWSimEngine.getInstance().shutDown();
		showMessage("finished scaling sims\r\n");

	}
}
