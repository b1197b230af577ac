/*
 * JUnit test that runs project p8 against solution s8 through the engine; nothing is asserted, so
 * only a thrown exception fails it.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r8_CIMMTY_Tsens_L5_HSGrainCan extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/s8_CIMMYT_T_sens_L5_HSGrainCan.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/p8_CIMMYT_T_sens_L5_HSGrainCan.proj.xml";
		// Argument order is project, then solution.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
