/*
 * Two JUnit tests each pass a project file and a solution file to FWSimEngine.runProjects; the
 * second takes both from the MNFSC directory instead of UPSCALERS.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class BADJAM extends SimplacerunStandardUnitTest {

	@Test
	public void testBADJAM() {
		String tFileName = "${_WORKDIR_}/kira/UPSCALERS/solution/BADJAM_step1.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/UPSCALERS/project/AgMIP_BADJAM.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

	@Test
	public void MNFSC_Soybean() {
		// Same MNFSC directory as the MNFSC test in AgMIP_wheat_ET_Phase1, but with different
		// files.
		String tFileName = "${_WORKDIR_}/kira/MNFSC/solution/AgMIP_Soybean_full.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/kira/MNFSC/project/AgMIP_Soybean_cal.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

}
