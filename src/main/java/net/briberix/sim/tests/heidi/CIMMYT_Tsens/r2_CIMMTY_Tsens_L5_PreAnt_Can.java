/*
 * JUnit test that runs project p2 against solution s2 through the engine; nothing is asserted, so
 * only a thrown exception fails it.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r2_CIMMTY_Tsens_L5_PreAnt_Can extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/s2_CIMMYT_T_sens_L5_PreAntDev_Can.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/p2_CIMMYT_T_sens_L5_PreAnt_Can.proj.xml";
		// Project path first, solution path second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
