/*
 * Two JUnit tests run the same CC project file, each paired with its own solution file, and write
 * a debug message once the run returns; neither test changes the log level.
 */
package net.briberix.sim.tests.faye;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Gnut_Senegal_CC extends SimplacerunStandardUnitTest {

	@Test
	public void testGNut_senegal_CCProject()
	{
		String tSolFileName = "${_WORKDIR_}/faye/thesis/solution/GNut_senegal_CC.sol.xml";
		String tProjFileName = "${_WORKDIR_}/faye/thesis/project/GNut_senegal_CC.proj.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		// Written only after runProjects returns, so it marks the end of the run.
		Logger.DEBUG("finished Test GNut_senegal_CC", this);
	}
	
	@Test
	public void testGNut_senegal_CCProject_new()
	{
		// Only the solution file differs from the first test; the project file is shared between
		// both.
		String tSolFileName = "${_WORKDIR_}/faye/thesis/solution/GNut_senegal_CC_new.sol.xml";
		String tProjFileName = "${_WORKDIR_}/faye/thesis/project/GNut_senegal_CC.proj.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test GNut_senegal_CC_new", this);
	}
}
