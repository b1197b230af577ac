/*
 * Runs the standard LintulSlim solution with the standard-run project file and logs completion.
 * Nothing inspects the simulation output.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class RunLintulSlim extends SimplacerunStandardUnitTest
{
	/**
	 * Run Lintul Slim
	 */
    @Test
	public void testLintulSlim()
	{
		String tProjectFileName = "simulation/mk/StandardrunsP3/project/LintulSlimP31_P38.proj.xml";
		// LintulSlimP3 runs the same project file with the calibrated solution instead.
		String tSolutionFileName = "simulation/mk/StandardrunsP3/solution/LintulSlimStandard.sol.xml";
		
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
		Logger.DEBUG("finished Test LintulSlim",this);		
	}
}
