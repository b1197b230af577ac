/*
 * Two JUnit tests run the same all-sites project file, each paired with a different solution file,
 * and write a debug message once the run returns; neither test changes the log level.
 */
package net.briberix.sim.tests.faye;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Gnut_Senegal2 extends SimplacerunStandardUnitTest {

	@Test
	public void testGNutsenegalProject()
	{
		String tSolFileName = "${_WORKDIR_}/faye/thesis/solution/GNut_senegal.sol.xml";
		String tProjFileName = "${_WORKDIR_}/faye/thesis/project/GNut_senegal_all.proj.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		// Written only after runProjects returns, so it marks the end of the run.
		Logger.DEBUG("finished Test GNutsenegal", this);
	}
	
	@Test
	public void testGNutsenegalProject_new()
	{
		// Only the solution file differs from the first test; the project file is shared between
		// both.
		String tSolFileName = "${_WORKDIR_}/faye/thesis/solution/GNut_senegal_new.sol.xml";
		String tProjFileName = "${_WORKDIR_}/faye/thesis/project/GNut_senegal_all.proj.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test GNutsenegal", this);
	}
	
}
