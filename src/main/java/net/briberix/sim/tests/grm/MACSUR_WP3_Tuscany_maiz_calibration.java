/*
 * One test runs a maize project file and solution file through FWSimEngine.runProjects, then
 * writes a debug message.
 */
package net.briberix.sim.tests.grm;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class MACSUR_WP3_Tuscany_maiz_calibration extends SimplacerunStandardUnitTest {

	@Test
	public void testMaize() {
		String tProjFileName = "simulation/grm/Tuscany/project/Tuscany_maize.proj.xml";
		String tSolFileName = "simulation/grm/Tuscany/solution/Tuscany_maize.sol.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		// The message is written only when runProjects returns normally; an exception skips it.
		Logger.DEBUG("finished Test HeatStress", this);
	}

	@Test
	public void testWheat() {
	}
}
