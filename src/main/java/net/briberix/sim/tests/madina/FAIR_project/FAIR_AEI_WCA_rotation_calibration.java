/*
 * Runs a rotation solution against a calibration project as a JUnit test through
 * FWSimEngine.runProjects, with logging set to debug level first.
 */
package net.briberix.sim.tests.madina.FAIR_project;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class FAIR_AEI_WCA_rotation_calibration extends SimplacerunStandardUnitTest {

    @Test
    public void test_ImprSW_TWRHRZ() {
        Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

        String tSolFileName = "simulation/erin/FAIR_project/solution/FAIR_AEI_WCA_rotation_LE3.sol.xml";
        // The project file name adds a calibration suffix that the solution file name lacks.
        String tProjFileName = "simulation/erin/FAIR_project/project/FAIR_AEI_WCA_rotation_LE3_calibration.proj.xml";

        FWSimEngine.runProjects(tProjFileName, tSolFileName);

    }
}
