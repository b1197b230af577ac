/*
 * Runs one project through an explicitly prepared session instead of the one-call runner, then
 * shuts the engine down and logs completion at info level.
 */
package net.briberix.sim.tests.faye;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WASCAL_climate extends SimplacerunStandardUnitTest {
	
	@Test
	public void testAllPointsIndividualIterated() throws Exception
	{

		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		
		// define files
		String tSolutionFileName = "${_WORKDIR_}/faye/WASCAL_testcase/solution/WASCAL_climate.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/faye/WASCAL_testcase/project/WASCAL_climate.proj.xml";
		
		// prepareSession builds the session from the project and solution files; run() then
		// executes it, so the two calls have to stay in this order.
		FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectFileName, tSolutionFileName);
		tPreparedSession.run();
		
		// Shutdown follows the finished run and precedes the final log line.
		FWSimEngine.getInstance().shutDown();
		Logger.INFO("finished WASCAL climate sims\r\n", this);

	}

}
