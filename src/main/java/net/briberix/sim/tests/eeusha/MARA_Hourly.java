/*
 * Builds a simulation session from a project and solution file, runs it with logging limited to
 * errors, then restores info logging and shuts the engine down. The order matters: the session
 * must exist before run, and shutDown follows the finished run.
 */
package net.briberix.sim.tests.eeusha;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class MARA_Hourly extends SimplacerunStandardUnitTest {
	
	@Test
	public void testAllPointsIndividualIterated() throws Exception{

		String tSolutionFileName = "${_WORKDIR_}/userg/MARA/solution/MARA_Hourly.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/userg/MARA//project/MARA_Hourly.proj.xml";
		
		FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectFileName, tSolutionFileName);

		// The quieter level covers only run; the next line resets it.
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR); 
		tPreparedSession.run();
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		

		// If run throws, neither this call nor the reset above is reached.
		FWSimEngine.getInstance().shutDown();

		Logger.INFO("finished AgMIP3 GS2 sims\r\n", this);
	}
}
