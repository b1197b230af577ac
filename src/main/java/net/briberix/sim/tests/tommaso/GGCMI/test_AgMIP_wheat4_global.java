/*
 * Runs the AgMIP_wheat4_global project and solution files taken from the GGCMI folder, not from
 * the AgMIP_wheat4_global folder, through FWSimEngine.runProjects as one JUnit test.
 */
package net.briberix.sim.tests.tommaso.GGCMI;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class test_AgMIP_wheat4_global extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/GGCMI/solution/AgMIP_wheat4_global.sol.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/GGCMI/project/AgMIP_wheat4_global.proj.xml";
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
