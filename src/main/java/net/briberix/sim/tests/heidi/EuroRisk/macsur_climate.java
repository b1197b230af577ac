package net.briberix.sim.tests.heidi.EuroRisk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class macsur_climate extends SimplacerunStandardUnitTest {
	
	/**
	 * The session is prepared while logging is at INFO, then run, then the engine is shut down.
	 */
	@Test
	public void testAllPointsIndividualIterated() throws Exception {
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		String tSolutionFileName =  "${_WORKDIR_}/heidi/Euro_risk/solution/macsur_climate.sol.xml";
		String tProjectFileName  = "${_WORKDIR_}/heidi/Euro_risk/project/macsur_climate.proj.xml";
		FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectFileName, tSolutionFileName);
		// quieter logging while the prepared session runs
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		tPreparedSession.run();
		FWSimEngine.getInstance().shutDown();
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		// This is logged at INFO after the level is set back from ERROR.
		Logger.INFO("finished Euro Risk sims\r\n", this);
	}
}
