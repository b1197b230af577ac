/*
 * Runs one low-input simulation as a JUnit test at DEBUG logging. The project file and then the
 * solution file are passed to runProjects, and success means only that no exception escaped.
 */
package net.briberix.sim.tests.faye.AgMIP_low_input_phase2;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_LowInput_low extends SimplacerunStandardUnitTest {
  @Test
  public void test_ImprSW_TWRHRZ() {
    Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
    String tSolFileName ="simulation/jdoe/AgMIP_low_input_phase2/solution/AgMIP_LowInput_low.sol.xml";
    String tProjFileName = "simulation/jdoe/AgMIP_low_input_phase2/project/AgMIP_LowInput_low.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tSolFileName);
  }
}
