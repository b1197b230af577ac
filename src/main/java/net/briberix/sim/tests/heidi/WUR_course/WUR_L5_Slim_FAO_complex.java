/*
 * JUnit test that runs a solution file with its project file through FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.heidi.WUR_course;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WUR_L5_Slim_FAO_complex extends SimplacerunStandardUnitTest{

	@Test
	public void test_ImprSW_TWRHRZ() {

			String tSolFileName = "${_WORKDIR_}/greta/WUR_course/solution/WUR_L5_Slim_FAO_complex.sol.xml";
			String tProjFileName = "${_WORKDIR_}/greta/WUR_course/project/WUR_L5_Slim_FAO_complex.proj.xml";

			// The project path comes first and the solution path second, the reverse of
			// runSimulation's order.
			FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
	
	}
