/*
 * Runs the sensitivity-analysis version of the wheat evapotranspiration simulation as a JUnit
 * test. It passes its own solution and project pair, both under ${_WORKDIR_}, to the engine in one
 * call.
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
public class Diane_WheatET_Sensitivity_Analysis  extends SimplacerunStandardUnitTest {


	@Test	
	public void test_ImprSW_TWRHRZ() {
		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/usere/AgMIP_Wheat_ET/solution/usere_WheatET_SensAnalysis.sol.xml";
		String tProjFileName = "${_WORKDIR_}/usere/AgMIP_Wheat_ET/project/usere_WheatET_SensAnalysis.proj.xml";

		// The project file name comes first and the solution second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);

	}

}
