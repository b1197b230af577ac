/*
 * Holds three JUnit tests, each running one high-input project and its matching solution through
 * FWSimEngine.runProjects. The three differ only in file names, which carry no suffix, an NM
 * suffix or a BS suffix. Each test sets logging to error level itself, so it does not depend on
 * the tests running in any order.
 */
package net.briberix.sim.tests.madina.FAIR_project;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_HighInput_high_SA extends SimplacerunStandardUnitTest {

    @Test
    public void test_ImprSW_TWRHRZ() {
        // The level is set before the run, so it applies during the simulation.
        Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

        String tSolFileName = "simulation/dave/AgMIP_low_input_phase2/solution/AgMIP_HighInput_high_SA.sol.xml";
        String tProjFileName = "simulation/dave/AgMIP_low_input_phase2/project/AgMIP_HighInput_high_SA.proj.xml";

        FWSimEngine.runProjects(tProjFileName, tSolFileName);

    }

    @Test
    public void test_ImprSW_TWRHRZ_NM() {
        Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

        // The NM solution is paired with the NM project; both files share a suffix.
        String tSolFileName = "simulation/dave/AgMIP_low_input_phase2/solution/AgMIP_HighInput_high_SA_NM.sol.xml";
        String tProjFileName = "simulation/dave/AgMIP_low_input_phase2/project/AgMIP_HighInput_high_SA_NM.proj.xml";

        FWSimEngine.runProjects(tProjFileName, tSolFileName);

    }

    @Test
    public void test_ImprSW_TWRHRZ_BS() {
        Logger.setLogLevel(Logger.LOGLEVEL.ERROR);

        // The BS solution and project pair follow the same pattern as the NM test.
        String tSolFileName = "simulation/dave/AgMIP_low_input_phase2/solution/AgMIP_HighInput_high_SA_BS.sol.xml";
        String tProjFileName = "simulation/dave/AgMIP_low_input_phase2/project/AgMIP_HighInput_high_SA_BS.proj.xml";

        FWSimEngine.runProjects(tProjFileName, tSolFileName);

    }
}
