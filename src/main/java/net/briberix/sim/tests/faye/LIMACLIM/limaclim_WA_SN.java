/*
 * Runs one LIMACLIM simulation from its solution and project files with logging limited to errors,
 * then logs a finish message.
 */
package net.briberix.sim.tests.faye.LIMACLIM;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class limaclim_WA_SN extends SimplacerunStandardUnitTest {
	@Test
	public void limaclimclimate() throws Exception {

		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolFileName = "simulation/modeler/LIMACLIM/solution/limaclim_WA_SN.sol.xml";

		String tProjFileName = "simulation/modeler/LIMACLIM/project/limaclim_WA_SN.proj.xml";
		// launch the simulation by giving a project and solution file
		runSimulation(tSolFileName, tProjFileName);

		// Logged at ERROR so the message still shows under the ERROR level set above.
		Logger.ERROR("finished Test limaclim", null, this);
	}
}
