/*
 * Runs one canopy simulation as a JUnit test by passing a project file and a solution file
 * straight to FWSimEngine.runProjects. Both paths keep the ${_WORKDIR_} token exactly as written.
 */
package net.briberix.sim.tests.ines;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_CT2_Slim extends SimplacerunStandardUnitTest {

    @Test
    public void test_ImprSW_TWRHRZ() {
        String tSolFileName = "${_WORKDIR_}/bob/AgMIP_CanopyT2/solution/AgMIP_CanT2_Slim.sol.xml";
		
		String tProjFileName = "${_WORKDIR_}/bob/AgMIP_CanopyT2/project/AgMIP_CanT2_Slim.proj.xml";
 
        // The project path goes first and the solution path second.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);

    }
}
