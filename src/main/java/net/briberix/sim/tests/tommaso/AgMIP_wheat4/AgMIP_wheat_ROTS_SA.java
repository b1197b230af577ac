/*
 * Runs the AgMIP_wheat_ROTS_SA project and solution files from the AgMIP_wheat_ROTS folder through
 * FWSimEngine.runProjects as a single JUnit test.
 */
package net.briberix.sim.tests.tommaso.AgMIP_wheat4;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat_ROTS_SA extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_ROTS/solution/AgMIP_wheat_ROTS_SA.sol.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_ROTS/project/AgMIP_wheat_ROTS_SA.proj.xml";
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
