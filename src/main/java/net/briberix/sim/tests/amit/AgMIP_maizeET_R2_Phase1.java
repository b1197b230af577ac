/*
 * JUnit tests that each run one solution file with its matching project file for two phases of the
 * maize evapotranspiration study. Neither test makes an assertion, so only an exception thrown by
 * the run fails either one.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_maizeET_R2_Phase1 extends SimplacerunStandardUnitTest {
	@Test
	public void AgMIP_maizeET_R2_Phase1() {
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_maize_ET_R2_Phase1/solution/AgMIP_maizeET_R2_Phase1.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_maize_ET_R2_Phase1/project/AgMIP_maizeET_R2_Phase1.proj.xml";
		// runProjects takes the project path first, then the solution path.
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

	@Test
	public void AgMIP_maizeET_R2_Phase4() {
		// Same folder as the Phase1 test, but with the Phase4 solution and project files.
		String tFileName = "${_WORKDIR_}/rowan/AgMIP_maize_ET_R2_Phase1/solution/AgMIP_maizeET_R2_Phase4.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/rowan/AgMIP_maize_ET_R2_Phase1/project/AgMIP_maizeET_R2_Phase4.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
	

}
