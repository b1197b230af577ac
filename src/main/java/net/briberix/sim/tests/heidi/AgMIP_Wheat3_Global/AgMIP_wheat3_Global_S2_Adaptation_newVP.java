/*
 * Prepares a session pairing the S2 adaptation newVP project with the S1 solution file, runs it
 * with logging at ERROR, restores INFO, shuts the engine down and logs completion.
 */
package net.briberix.sim.tests.heidi.AgMIP_Wheat3_Global;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat3_Global_S2_Adaptation_newVP extends SimplacerunStandardUnitTest {
	
	@Test
	public void testAllPointsIndividualIterated() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/user_two/AgMIP_wheat3_Global/solution/AgMIP_wheat3_global_S1.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/user_two/AgMIP_wheat3_Global/project/AgMIP_wheat3_global_S2_adaptation_newVP.proj.xml";

		FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectFileName, tSolutionFileName);
		
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		// An exception from run skips both the INFO reset and shutDown, leaving the level at
		// ERROR.
		tPreparedSession.run();
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
	
		FWSimEngine.getInstance().shutDown();	
		Logger.INFO("finished AgMIP3 GS1 sims\r\n", this);
	}
}
