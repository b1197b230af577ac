/*
 * Runs the GGCMI simplified solution together with its simplified project file through
 * FWSimEngine.runProjects. GGCMI_test_nc_simplified runs the same solution without a project.
 */
package net.briberix.sim.tests.tommaso.GGCMI;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class GGCMI_test_nc_proj extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/GGCMI/solution/GGCMI_sol_simplified.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/GGCMI/project/GGCMI_proj_simplified.xml";
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
