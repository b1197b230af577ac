/*
 * Runs the calibrated LintulSlim solution with the standard-run project file and logs completion,
 * without checking the output.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class LintulSlimP3 extends SimplacerunStandardUnitTest
{
    @Test
	public void testLintulSlim()
	{
    	String tProjectFileName = "simulation/mk/StandardrunsP3/project/LintulSlimP31_P38.proj.xml";
		// RunLintulSlim uses the same project but the LintulSlimStandard solution.
		String tSolutionFileName = "simulation/mk/StandardrunsP3/solution/LintulSlimP3Calib.sol.xml";    	
		
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
		Logger.DEBUG("finished Test LintulSlim",this);
	}
}
