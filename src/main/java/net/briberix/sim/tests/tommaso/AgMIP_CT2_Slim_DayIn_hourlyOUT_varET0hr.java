/*
 * Runs one simulation as a JUnit test by handing a project file and a solution file, both under
 * the AgMIP_CanopyT2 researcher folder, to FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.tommaso;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_CT2_Slim_DayIn_hourlyOUT_varET0hr extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/AgMIP_CanopyT2/solution/AgMIP_CanT2_Slim_DayIn_hourlyOUT_variableET0hr.sol.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/AgMIP_CanopyT2/project/AgMIP_CanT2_Slim_DayIn_hourlyOUT_variableET0hr.proj.xml";
        // Both paths are passed as written, with the ${_WORKDIR_} token still in them.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
