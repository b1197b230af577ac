/*
 * Runs project p7 with solution s7 as a JUnit test; with nothing asserted, it fails only if the
 * engine call throws.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r7_CIMMTY_Tsens_L5_HSSenCan extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/s7_CIMMYT_T_sens_L5_senHSCan.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/p7_CIMMYT_T_sens_L5_HSSenCan.proj.xml";
		// Project path first, solution path second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
