/*
 * Runs the AgMIP_wheat_NZ2020 hourly-output project with variable ET0hr through
 * FWSimEngine.runProjects, pairing project and solution files of the same name from that folder.
 */
package net.briberix.sim.tests.tommaso.AgMIP_wheat4;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat_NZ2020_Slim_DayIn_hourlyOUT_varET0hr extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_NZ2020/solution/AgMIP_wheat_NZ2020_Slim_DayIn_hourlyOUT_variableET0hr.sol.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_NZ2020/project/AgMIP_wheat_NZ2020_Slim_DayIn_hourlyOUT_variableET0hr.proj.xml";
        // Both paths keep the ${_WORKDIR_} token as written.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
