/*
 * Runs one low-input project with its solution file as a JUnit test, passing both to
 * FWSimEngine.runProjects with logging at debug level.
 */
package net.briberix.sim.tests.madina.FAIR_project;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_LowInput_low_high extends SimplacerunStandardUnitTest {

    @Test
    public void test_ImprSW_TWRHRZ() {
        // The level is set before the run, so it is already active during the simulation.
        Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

        String tSolFileName = "simulation/dave/AgMIP_low_input_phase2/solution/AgMIP_LowInput_high.sol.xml";
        String tProjFileName = "simulation/dave/AgMIP_low_input_phase2/project/AgMIP_LowInput_high.proj.xml";

        FWSimEngine.runProjects(tProjFileName, tSolFileName);

    }
}
