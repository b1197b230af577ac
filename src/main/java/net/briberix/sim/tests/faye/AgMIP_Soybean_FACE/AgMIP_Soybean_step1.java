/*
 * Runs a soybean simulation as a JUnit test at DEBUG logging. runProjects takes the project file
 * first and the solution second, and the test fails only if that call throws.
 */
package net.briberix.sim.tests.faye.AgMIP_Soybean_FACE;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Soybean_step1 extends SimplacerunStandardUnitTest {
  

  @Test
    public void AgMIP_Soybean() {
        setLogLevel ("DEBUG");
        String tFileName = "${_WORKDIR_}/jdoe/AgMIP_SoybeanFACE/solution/AgMIP_Soybean_step1.sol.xml";
        String tProjectFileName = "${_WORKDIR_}/jdoe/AgMIP_SoybeanFACE/project/AgMIP_Soybean_step1.proj.xml";
        FWSimEngine.runProjects(tProjectFileName, tFileName);
    }


}
