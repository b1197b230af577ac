/*
 * JUnit test that runs project p4 against solution s4 through the engine, failing only if the run
 * throws, since nothing is asserted.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r4_CIMMTY_Tsens_L5_Dev_Can extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/s4_CIMMYT_T_sens_L5_Dev_Can.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/p4_CIMMYT_T_sens_L5_Dev_Can.proj.xml";
		// Project path first, solution path second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
