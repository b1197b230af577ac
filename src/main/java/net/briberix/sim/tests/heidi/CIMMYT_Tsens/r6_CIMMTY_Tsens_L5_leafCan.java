/*
 * JUnit test that runs project p6 against solution s6 through the engine; nothing is asserted, so
 * only a thrown exception fails it.
 */
package net.briberix.sim.tests.heidi.CIMMYT_Tsens;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class r6_CIMMTY_Tsens_L5_leafCan extends SimplacerunStandardUnitTest {
	
	@Test
	public void test_ImprSW_TWRHRZ() {
		String tSolFileName = "${_WORKDIR_}/heidi/CIMMYT_T_sen/solution/s6_CIMMYT_T_sens_L5_leafCan.sol.xml";
		String tProjFileName =  "${_WORKDIR_}/heidi/CIMMYT_T_sen/project/p6_CIMMYT_T_sens_L5_leafCan.proj.xml";
		// runProjects takes the project path before the solution path.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
	}


}
