/*
 * Runs one soybean simulation as a JUnit test by handing a project file and a solution file to the
 * engine; with no assertion, the test passes whenever runProjects returns without throwing.
 */
package net.briberix.sim.tests.faye.AgMIP_Soybean_FACE;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Soybean_S1SA extends SimplacerunStandardUnitTest {
  

  @Test
    public void AgMIP_Soybean() {
        setLogLevel ("ERROR");
        // The ${_WORKDIR_} placeholder is left unexpanded here and passed as-is to the engine,
        // along with the project path.
        String tFileName = "${_WORKDIR_}/jdoe/AgMIP_SoybeanFACE/solution/Soybean_face_S1SA.sol.xml";
        String tProjectFileName = "${_WORKDIR_}/jdoe/AgMIP_SoybeanFACE/project/Soybean_face_S1SA.proj.xml";
        FWSimEngine.runProjects(tProjectFileName, tFileName);
    }


}
