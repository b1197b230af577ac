/*
 * Prepares a session from project and solution files, runs it with the log level at ERROR,
 * restores INFO, shuts the engine down, then logs completion.
 */
package net.briberix.sim.tests.heidi.AgMIP_Wheat3_Global;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat3_Global_S1 extends SimplacerunStandardUnitTest {
	
	@Test
	public void testAllPointsIndividualIterated() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/user_two/AgMIP_wheat3_Global/solution/AgMIP_wheat3_global_S1.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/user_two/AgMIP_wheat3_Global/project/AgMIP_wheat3_global_S1.proj.xml";

		FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectFileName, tSolutionFileName);
		
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		// If run throws, the INFO reset and the shutDown call below are both skipped, leaving the
		// level at ERROR.
		tPreparedSession.run();
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
	
		FWSimEngine.getInstance().shutDown();	
		Logger.INFO("finished AgMIP3 GS1 sims\r\n", this);
	}
}
