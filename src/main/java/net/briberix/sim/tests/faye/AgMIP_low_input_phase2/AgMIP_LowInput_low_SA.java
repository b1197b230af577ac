/*
 * Runs three low-input simulations as separate JUnit tests, each at ERROR logging, giving the
 * engine one solution and project pair per test. The file names differ only by suffix: none, NM or
 * BS. The tests keep no shared fields, so their order does not matter.
 */
package net.briberix.sim.tests.faye.AgMIP_low_input_phase2;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_LowInput_low_SA extends SimplacerunStandardUnitTest {
  @Test
  public void test_ImprSW_TWRHRZ() {
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
    String tSolFileName ="simulation/jdoe/AgMIP_low_input_phase2/solution/AgMIP_LowInput_low_SA.sol.xml";
    String tProjFileName = "simulation/jdoe/AgMIP_low_input_phase2/project/AgMIP_LowInput_low_SA.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tSolFileName);
  }
  /**
   * This test matches the one above except that both file names carry the NM suffix.
   */
  @Test
  public void test_ImprSW_TWRHRZ_NM() {
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
    String tSolFileName ="simulation/jdoe/AgMIP_low_input_phase2/solution/AgMIP_LowInput_low_SA_NM.sol.xml";
    String tProjFileName = "simulation/jdoe/AgMIP_low_input_phase2/project/AgMIP_LowInput_low_SA_NM.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tSolFileName);
  }
  /**
   * This one uses the BS suffix and is otherwise the same as the first test.
   */
  @Test
  public void test_ImprSW_TWRHRZ_BS() {
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
    String tSolFileName ="simulation/jdoe/AgMIP_low_input_phase2/solution/AgMIP_LowInput_low_SA_BS.sol.xml";
    String tProjFileName = "simulation/jdoe/AgMIP_low_input_phase2/project/AgMIP_LowInput_low_SA_BS.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tSolFileName);
  }


}
