/*
 * Runs maize and wheat simulations through the inherited runSimulation helper, which takes the
 * solution path before the project path, and shows a finish message after each.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Management_Tuscany extends SimplacerunStandardUnitTest {
	
	@Test
	public void testMaize() throws Exception {
		String tProjFileName = "simulation/grm/Tuscany/project/Tuscany_maize.proj.xml";
		String tSolFileName = "simulation/grm/Tuscany/solution/Tuscany_maize.sol.xml";
		// The extra string argument "1-10" is passed only in the maize test.
		runSimulation(tSolFileName, tProjFileName, "1-10");
		showMessage("finished Test Tuscany Maize");
	}
	
	@Test
	public void testWheat() throws Exception {
		String tProjFileName = "simulation/grm/Tuscany_Mgt/project/Tuscany_wheat.proj.xml";
		String tSolFileName = "simulation/grm/Tuscany_Mgt/solution/Management_Tuscany_wheat.sol.xml";
		// Called with two arguments only.
		runSimulation(tSolFileName, tProjFileName);
		showMessage("finished Test Tuscany Wheat");
	}
	
	@Test
	public void testWheatSolutionOnly() {
	}
}
