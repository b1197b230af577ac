/*
 * Runs project p5 with solution s5 as a JUnit test; with no assertions, the test fails only on an
 * exception from the engine.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r5_CIMMTY_Tsens_L5_rueCan extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/s5_CIMMYT_T_sens_L5_rueCan.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/p5_CIMMYT_T_sens_L5_rueCan.proj.xml";
		// Argument order is project, then solution.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
