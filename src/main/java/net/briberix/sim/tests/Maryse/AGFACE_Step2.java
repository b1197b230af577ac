/*
 * JUnit test that runs the step-two solution with its matching project file; there are no
 * assertions, so only an exception thrown by the run fails it.
 */
package net.briberix.sim.tests.Maryse;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AGFACE_Step2 extends SimplacerunStandardUnitTest {


	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "simulation/robin/AGFACE_Step_2/solution/AGFACE_Step_2.sol.xml";
		String tProjFileName = "simulation/robin/AGFACE_Step_2/project/AGFACE_Step_2.proj.xml";
	
		// runProjects expects the project path first, then the solution path.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
