/*
 * Runs one simulation as a JUnit test at DEBUG logging using the files named LowInput_high.
 * runProjects takes the project first and the solution second, and only a thrown exception fails
 * the test.
 */
package net.briberix.sim.tests.faye.AgMIP_low_input_phase2;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_LowInput_low_high extends SimplacerunStandardUnitTest {
  @Test
  public void test_ImprSW_TWRHRZ() {
    Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
    String tSolFileName ="simulation/jdoe/AgMIP_low_input_phase2/solution/AgMIP_LowInput_high.sol.xml";
    String tProjFileName = "simulation/jdoe/AgMIP_low_input_phase2/project/AgMIP_LowInput_high.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tSolFileName);
  }
}
