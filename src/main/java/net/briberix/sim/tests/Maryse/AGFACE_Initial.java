/*
 * JUnit test that runs one solution file together with its project file; with no assertions, the
 * test fails only if the run throws.
 */
package net.briberix.sim.tests.Maryse;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AGFACE_Initial extends SimplacerunStandardUnitTest {

	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "simulation/robin/AGFACE_Initial/solution/AGFACE_Initial-SW3.sol.xml";
		String tProjFileName = "simulation/robin/AGFACE_Initial/project/AGFACE_Initial.proj.xml";
	
		// The project path is the first argument and the solution path the second, the reverse of
		// the order in which they are declared above.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}
}
