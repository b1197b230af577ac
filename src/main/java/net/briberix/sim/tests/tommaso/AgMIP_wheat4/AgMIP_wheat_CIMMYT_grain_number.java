/*
 * Runs the AgMIP_wheat_CIMMYT grain_number solution through FWSimEngine.runProjects as a JUnit
 * test.
 */
package net.briberix.sim.tests.tommaso.AgMIP_wheat4;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_wheat_CIMMYT_grain_number extends SimplacerunStandardUnitTest {


    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_CIMMYT/solution/AgMIP_wheat_CIMMYT_grain_number.sol.xml";
        // The project file is the Slim_DayIn_hourlyOUT_variableET0hr one, the same one the CIMMYT
        // hourly test uses; only the solution file differs.
        String tProjFileName = "${_WORKDIR_}/researcher/AgMIP_wheat_CIMMYT/project/AgMIP_wheat_CIMMYT_Slim_DayIn_hourlyOUT_variableET0hr.proj.xml";
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }


}
