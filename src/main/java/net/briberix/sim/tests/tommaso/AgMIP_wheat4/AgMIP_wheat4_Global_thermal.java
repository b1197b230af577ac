/*
 * Runs the AgMIP wheat4 global thermal project through a session the test prepares and drives
 * itself, so logging can be quieted during the run and the engine shut down afterwards.
 */
package net.briberix.sim.tests.tommaso.AgMIP_wheat4;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat4_Global_thermal extends SimplacerunStandardUnitTest {

	@Test
	public void testAllPointsIndividualIterated() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/researcher/AgMIP_wheat4_global/solution/AgMIP_wheat4_global_thermal.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/researcher/AgMIP_wheat4_global/project/AgMIP_wheat4_global_thermal.proj.xml";
		// retrieve a new session for individual control of the execution
		FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectFileName, tSolutionFileName);
		// Only ERROR messages are logged while the session runs. If run throws, the level stays at
		// ERROR and shutDown is never reached.
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		tPreparedSession.run();
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		FWSimEngine.getInstance().shutDown();
		Logger.INFO("finished AgMIP Wheat 4 Global sims\r\n", this);
	}

}
