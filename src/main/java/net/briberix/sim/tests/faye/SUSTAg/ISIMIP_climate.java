/*
 * Prepares a simulation session from project and solution files, runs it, then shuts the engine
 * down, logging only at ERROR level.
 */
package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class ISIMIP_climate extends SimplacerunStandardUnitTest {

	@Test
	public void ISIMIPclimate() throws Exception {
		
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		
		String tSolutionFileName = "${_WORKDIR_}/faye/SUSTAg/solution/isimip_climate.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/faye/SUSTAg/project/isimip_climate.proj.xml";
		final FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectFileName, tSolutionFileName);
		
		//run climate scenarios
		tPreparedSession.run();
		// Shutdown comes after run returns; with no try/finally, an exception from run skips it
		// and propagates to JUnit.
		FWSimEngine.getInstance().shutDown();
		
		Logger.INFO("finished ISIMIP climate sims\r\n", this);
	}
}
