/*
 * JUnit test with no assertions: it hands the LINTULCC project and solution files to the engine
 * and fails only if the run throws.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens.LCC;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r1_CIMMTY_Tsens_LCC_allAir extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/LINTULCC/b1_CIMMYT_T_sens_LCC_allAir.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/LINTULCC/b1_CIMMYT_T_sens_LCC_allAir.proj.xml";
		// Project path comes first, solution path second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
