/*
 * JUnit tests that each run one solution file with no project file and then show a message. None
 * of them makes an assertion, so a test fails only if the run or the message throws, through the
 * declared throws Exception.
 */
package net.briberix.sim.tests.ahsan;

import net.briberix.sim.tests.SimplacerunStandardUnitTestLocal;

import org.junit.Test;

public class APSIM_Erosion extends SimplacerunStandardUnitTestLocal {
	
	@Test
	public void testErosion() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/sasha/APSIM_Erosion/solution/CoverAndErosion.sol.xml";
		// The path is passed as written, with the ${_WORKDIR_} placeholder still in it.
		runSimulation(tSolutionFileName);
		showMessage("finished Test Erosion");
	}
	
	
	@Test
	public void testRunoff() throws Exception {
		// Runoff alone, while the third test runs the combined runoff, cover and erosion solution.
		String tSolutionFileName = "${_WORKDIR_}/sasha/APSIM_Erosion/solution/Runoff.sol.xml";
		runSimulation(tSolutionFileName);
		showMessage("finished Test Runoff");
	}
	
	@Test
	public void testRunoffErosion() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/sasha/APSIM_Erosion/solution/RunoffCoverErosion.sol.xml";
		runSimulation(tSolutionFileName);
		showMessage("finished Test Runoff-Cover-Erosion");
	}
}
