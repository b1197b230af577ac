/*
 * Runs one simulation as a JUnit test by passing a solution file and its matching project file,
 * both under the ${_WORKDIR_} token, to the engine in a single call.
 */
package net.briberix.sim.tests.diane;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

  /**
 *
 * Run a simulation
 *
 */
public class CT_model  extends SimplacerunStandardUnitTest {


	@Test	
	public void test_ImprSW_TWRHRZ() {
		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/usere//CT_model_dev/solution/CT_model.sol.xml";
		String tProjFileName = "${_WORKDIR_}/usere/CT_model_dev/project/CT_model.proj.xml";

		// runProjects takes the project file name first and the solution second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);

	}

}
