/*
 * Runs three simulations as separate JUnit tests, each giving one solution and project XML pair to
 * the engine with logging at ERROR. The three differ only in the file-name suffix: none, NM or BS.
 * Each test sets the log level itself and shares no state with the others, so JUnit may run them
 * in any order.
 */
package net.briberix.sim.tests.faye.AgMIP_low_input_phase2;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_HighInput_high_SA extends SimplacerunStandardUnitTest {
  @Test
  public void test_ImprSW_TWRHRZ() {
    // Logger.setLogLevel is a static call, so it goes through the class and not this test
    // instance, and each test repeats it.
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
    String tSolFileName ="simulation/jdoe/AgMIP_low_input_phase2/solution/AgMIP_HighInput_high_SA.sol.xml";
    String tProjFileName = "simulation/jdoe/AgMIP_low_input_phase2/project/AgMIP_HighInput_high_SA.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tSolFileName);
  }
  @Test
  public void test_ImprSW_TWRHRZ_NM() {
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
    String tSolFileName ="simulation/jdoe/AgMIP_low_input_phase2/solution/AgMIP_HighInput_high_SA_NM.sol.xml";
    String tProjFileName = "simulation/jdoe/AgMIP_low_input_phase2/project/AgMIP_HighInput_high_SA_NM.proj.xml";
    // The project path is the first argument and the solution path the second, in that order.
    FWSimEngine.runProjects(tProjFileName, tSolFileName);
  }
  @Test
  public void test_ImprSW_TWRHRZ_BS() {
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
    String tSolFileName ="simulation/jdoe/AgMIP_low_input_phase2/solution/AgMIP_HighInput_high_SA_BS.sol.xml";
    String tProjFileName = "simulation/jdoe/AgMIP_low_input_phase2/project/AgMIP_HighInput_high_SA_BS.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tSolFileName);
  }
}
