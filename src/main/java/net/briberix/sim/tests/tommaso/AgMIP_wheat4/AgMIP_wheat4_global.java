/*
 * Runs the AgMIP_wheat4_global project and solution files, both under the AgMIP_wheat4_global
 * folder, through FWSimEngine.runProjects as a single JUnit test.
 */
package net.briberix.sim.tests.tommaso.AgMIP_wheat4;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat4_global extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/AgMIP_wheat4_global/solution/AgMIP_wheat4_global.sol.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/AgMIP_wheat4_global/project/AgMIP_wheat4_global.proj.xml";
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
