/*
 * Runs wheat simulations at three grid resolutions as JUnit tests with DEBUG logging. The first
 * two call the engine directly with only a solution file. The third goes through the inherited
 * runSimulation helper and then calls showMessage.
 */
package net.briberix.sim.tests.faye.AgMIP_wheat4_global;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat4_Global_thermal extends SimplacerunStandardUnitTest {
	@Test
	public void test_ImprSW_TWRHRZ_EU25() {
		
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		String tSolFileName = "simulation/jdoe/AgMIP_wheat4_global/solution/germanEU_25km_thermal.sol.xml";
		// null is passed in the position where runProjects takes the project file.
		FWSimEngine.runProjects(null, tSolFileName);
	}
	@Test
	public void test_ImprSW_TWRHRZ_GLOBAL50() {
		
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		String tSolFileName = "simulation/jdoe/AgMIP_wheat4_global/solution/germanGLOBAL_50km_thermal.sol.xml";
		FWSimEngine.runProjects(null, tSolFileName);
	}
  @Test
  public void test_ImprSW_TWRHRZ_germ() throws Exception {
  	
    Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

    String tSolFileName = "simulation/jdoe/AgMIP_wheat4_global/solution/german_1km_thermal.sol.xml";

    // runSimulation takes the solution first and the project second, the reverse of runProjects,
    // and here the project is null.
    runSimulation(tSolFileName, null);
    showMessage("finished Test SUSTAg");

  }
}
