/*
 * JUnit test that runs the simple solution and project pair through FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.heidi.WUR_course;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WUR_L5_simple extends SimplacerunStandardUnitTest{

	@Test
	public void test_ImprSW_TWRHRZ() {

			String tSolFileName = "${_WORKDIR_}/greta/WUR_course/solution/WUR_L5_simple.sol.xml";
			String tProjFileName = "${_WORKDIR_}/greta/WUR_course/project/WUR_L5_simple.proj.xml";

			// The order is project path first, then solution path.
			FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
	
	}
