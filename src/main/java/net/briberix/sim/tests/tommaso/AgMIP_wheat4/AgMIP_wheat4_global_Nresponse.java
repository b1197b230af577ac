/*
 * Runs the AgMIP_wheat4_global_Nresponse project and solution files through
 * FWSimEngine.runProjects as one JUnit test.
 */
package net.briberix.sim.tests.tommaso.AgMIP_wheat4;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat4_global_Nresponse extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/AgMIP_wheat4_global/solution/AgMIP_wheat4_global_Nresponse.sol.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/AgMIP_wheat4_global/project/AgMIP_wheat4_global_Nresponse.proj.xml";
        // The project path goes first and the solution path second, the same order every
        // runProjects call here uses.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
