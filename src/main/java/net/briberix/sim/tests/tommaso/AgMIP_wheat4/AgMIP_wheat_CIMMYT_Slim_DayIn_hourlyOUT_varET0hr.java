/*
 * Runs the AgMIP_wheat_CIMMYT hourly-output project with variable ET0hr through
 * FWSimEngine.runProjects, using matching project and solution files from that folder.
 */
package net.briberix.sim.tests.tommaso.AgMIP_wheat4;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat_CIMMYT_Slim_DayIn_hourlyOUT_varET0hr extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_CIMMYT/solution/AgMIP_wheat_CIMMYT_Slim_DayIn_hourlyOUT_variableET0hr.sol.xml";
        String tProjFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_CIMMYT/project/AgMIP_wheat_CIMMYT_Slim_DayIn_hourlyOUT_variableET0hr.proj.xml";
        // The method declares no checked exceptions, so runProjects cannot throw any checked
        // exception here.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
