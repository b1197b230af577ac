/*
 * Runs a SucrosSlim solution with the standard-run project file and logs a fixed completion
 * message. Nothing inspects the simulation output.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class RunSucrosSlim extends SimplacerunStandardUnitTest
{
	/**
	 * Run Sucros Slim
	 */
    @Test
	public void testSucrosSlim()
	{
		String tProjectFileName = "simulation/mk/StandardrunsP3/project/SucrosSlimP31_P38.proj.xml";
		// Sucros runs the same project file with SucrosSlim.sol.xml as its solution.
		String tSolutionFileName = "simulation/mk/StandardrunsP3/solution/SucrosSlimStandardLintulPartitioning.sol.xml";
			
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
		Logger.DEBUG("finished Test GecrosSlim",this);
	}
}
