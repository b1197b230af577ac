/*
 * The wheat test hands a project file and a solution file to FWSimEngine.runProjects and then logs
 * a debug message.
 */
package net.briberix.sim.tests.grm;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class climate_change_Tuscany_wheat extends SimplacerunStandardUnitTest {

	@Test
	public void testMaize() {
	}
	
	@Test
	public void testWheat() {
		String tProjFileName = "simulation/grm/Tuscany_climate_change/project/CC_proj_Tuscany_wheat.proj.xml";
		String tSolFileName = "simulation/grm/Tuscany_climate_change/solution/CC_Tuscany_wheat.sol.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		// Written only if runProjects returns without throwing; an exception ends the test first.
		Logger.DEBUG("finished Test HeatStress", this);
	}
	
	@Test
public void testWheatSolutionOnly() {
	}
}
