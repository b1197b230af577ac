/*
 * Runs one project with its matching solution file as a JUnit test through
 * FWSimEngine.runProjects, with logging set to debug level first.
 */
package net.briberix.sim.tests.madina.FAIR_project;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class FAIR_AEI_WCA extends SimplacerunStandardUnitTest {

    @Test
    public void test_ImprSW_TWRHRZ() {
        Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

        String tSolFileName = "simulation/erin/FAIR_project/solution/FAIR_AEI_WCA.sol.xml";
        String tProjFileName = "simulation/erin/FAIR_project/project/FAIR_AEI_WCA.proj.xml";

        // The project path goes first and the solution path second.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);

    }
}
