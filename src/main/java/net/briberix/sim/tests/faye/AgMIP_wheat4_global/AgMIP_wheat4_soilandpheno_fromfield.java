/*
 * Runs wheat simulations using soil and phenology taken from field data as JUnit tests. There are
 * four tests: one on a plain field file pair, and one each at 25 km, 50 km and 1 km resolution.
 * Every test sets the four base directories, sets logging to ERROR, runs its solution and project
 * pair through the inherited runSimulation helper and then calls showMessage. No test reads
 * another's results or any shared field, so their order does not matter, and only an exception
 * fails a test.
 */
package net.briberix.sim.tests.faye.AgMIP_wheat4_global;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat4_soilandpheno_fromfield extends SimplacerunStandardUnitTest {
  @Test
  public void test_ImprSW_TWRHRZ() throws Exception {
    // This setup is repeated at the start of each test so that no test depends on another having
    // set the directories.
    setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

    // This pair carries no resolution in its name, unlike the other three tests in this class.
    String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/field.sol.xml";
    String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/field.proj.xml";
    // The solution path is passed before the project path, the reverse of runProjects.
    runSimulation(tSolFileName, tProjFileName);
    // showMessage runs only after runSimulation returns, so a run that throws never reaches it.
    showMessage("finished Test SUSTAg");
  }
  @Test
  public void test_ImprSW_TWRHRZ_EU25() throws Exception {
    setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

    String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/germanEU_25km_soilandpheno_fromfield.sol.xml";
    String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/germanEU_25km_soilandpheno_fromfield.proj.xml";
    runSimulation(tSolFileName, tProjFileName);
    showMessage("finished Test SUSTAg");
  }
  @Test
  public void test_ImprSW_TWRHRZ_GLOBAL50() throws Exception {
    setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

    String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/germanGLOBAL_50km_soilandpheno_fromfield.sol.xml";
    String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/germanGLOBAL_50km_soilandpheno_fromfield.proj.xml";
    runSimulation(tSolFileName, tProjFileName);
    showMessage("finished Test SUSTAg");
  }

  /**
   * This test uses the 1 km file pair and is otherwise the same as the other tests.
   */
  @Test
  public void test_ImprSW_TWRHRZ_germ() throws Exception {
    setDirectories("D:/BRIBERIX/workspace/briberix_run/simulation/","D:/BRIBERIX/workspace/briberix_run/output/","Z:/FOR/","Z:/FOR/FOR-Projects/");
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

    String tSolFileName ="simulation/jdoe/AgMIP_wheat4_global/solution/german_1km_soilandpheno_fromfield.sol.xml";
    String tProjFileName ="simulation/jdoe/AgMIP_wheat4_global/project/german_1km_soilandpheno_fromfield.proj.xml";
    runSimulation(tSolFileName, tProjFileName);
    showMessage("finished Test SUSTAg");
  }

}
