/*
 * Runs the AgMIP_wheat_ROTS hourly-output project with variable ET0hr through
 * FWSimEngine.runProjects, using project and solution files of the same name from that folder.
 */
package net.briberix.sim.tests.tommaso.AgMIP_wheat4;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat_ROTS_Slim_DayIn_hourlyOUT_varET0hr extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_ROTS/solution/AgMIP_wheat_ROTS_Slim_DayIn_hourlyOUT_variableET0hr.sol.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_ROTS/project/AgMIP_wheat_ROTS_Slim_DayIn_hourlyOUT_variableET0hr.proj.xml";
        // The project path goes first and the solution path second.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
