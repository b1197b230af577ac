/*
 * JUnit test that runs the b10 project and solution pair through the engine; with nothing
 * asserted, it fails only on a thrown exception.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r10_CIMMTY_Tsens_L5_allCan extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/b10_CIMMYT_T_sens_L5_allCan.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/b10_CIMMYT_T_sens_L5_allCan.proj.xml";
		// Argument order is project, then solution.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
