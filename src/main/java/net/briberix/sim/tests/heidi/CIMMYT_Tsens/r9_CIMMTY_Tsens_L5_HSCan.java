/*
 * Runs project p9 with solution s9 as a JUnit test; with no assertions, it fails only when the
 * engine call throws.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r9_CIMMTY_Tsens_L5_HSCan extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/s9_CIMMYT_T_sens_L5_HSCan.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/p9_CIMMYT_T_sens_L5_HSCan.proj.xml";
		// Project path first, then solution path.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
