/*
 * Runs the Lintul5 sensitivity solution with its project file through FWSimEngine; with no
 * assertions, the test passes whenever the run completes without throwing.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Sensitivity extends SimplacerunStandardUnitTest {

  @Test
  public void testLintulPotentialGrowth() {
    String tFileName = "simulation/alex/Sensitivity/solution/Lintul5TestSensitivity.sol.xml";
    String tProjFileName = "simulation/alex/Sensitivity/project/Sensitivity.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

}
