/*
 * JUnit test that runs the b1 L5 project and solution pair through the engine; with no assertions
 * it fails only if the run throws.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r1_CIMMTY_Tsens_L5_allAir extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/b1_CIMMYT_T_sens_L5_allAir.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/b1_CIMMYT_T_sens_L5_allAir.proj.xml";
		// Both paths keep the ${_WORKDIR_} token; this method does no substitution.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
