/*
 * Runs one soybean simulation as a JUnit test with DEBUG logging instead of ERROR; nothing is
 * asserted, so only an exception from runProjects makes the test fail.
 */
package net.briberix.sim.tests.faye.AgMIP_Soybean_FACE;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Soybean_S2SA extends SimplacerunStandardUnitTest {
  

  @Test
    public void AgMIP_Soybean() {
        setLogLevel ("DEBUG");
        String tFileName = "${_WORKDIR_}/jdoe/AgMIP_SoybeanFACE/solution/Soybean_face_S2SA.sol.xml";
        String tProjectFileName = "${_WORKDIR_}/jdoe/AgMIP_SoybeanFACE/project/Soybean_face_S2SA.proj.xml";
        FWSimEngine.runProjects(tProjectFileName, tFileName);
    }


}
