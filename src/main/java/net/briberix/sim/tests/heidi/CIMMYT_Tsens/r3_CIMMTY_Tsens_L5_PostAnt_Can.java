/*
 * Runs project p3 with solution s3 as a JUnit test; nothing is asserted, so it fails only when the
 * engine call throws.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r3_CIMMTY_Tsens_L5_PostAnt_Can extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/s3_CIMMYT_T_sens_L5_PostAntDev_Can.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/p3_CIMMYT_T_sens_L5_PostAnt_Can.proj.xml";
		// runProjects takes the project path before the solution path.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
