/*
 * Runs the GGCMI minimal solution file through the inherited runSimulation helper, with no project
 * file, and then reports completion through showMessage.
 */
package net.briberix.sim.tests.tommaso.GGCMI;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class GGCMI_test_nc_minimal extends SimplacerunStandardUnitTest {

	@Test
	public void testNetCDFGroupedLintul2() throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/researcher/GGCMI/solution/GGCMI_sol_minimal.xml";
		runSimulation(tSolutionFileName);
		showMessage("Finished test of NetCDF_GroupedLintul");
	}

}
