/*
 * The wheat test passes a project file and a solution file to FWSimEngine.runProjects, then writes
 * a debug message.
 */
package net.briberix.sim.tests.grm;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Management_Tuscany_all_sets extends SimplacerunStandardUnitTest {

	@Test
	public void testMaize() {
	}
	
	@Test
	public void testWheat() {
		String tProjFileName = "simulation/grm/Tuscany_Mgt/project/Tuscany_wheat_4.proj.xml";
		String tSolFileName = "simulation/grm/Tuscany_Mgt/solution/Management_Tuscany_wheat_4.sol.xml";
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		// Skipped if runProjects throws, since the exception leaves the method first.
		Logger.DEBUG("finished Test HeatStress", this);
	}
}
