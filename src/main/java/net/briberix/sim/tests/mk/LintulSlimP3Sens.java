/*
 * Runs the LintulSlim sensitivity solution with its sensitivity project file and logs completion.
 * No output is checked.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class LintulSlimP3Sens extends SimplacerunStandardUnitTest
{
    @Test
	public void testLintulSlim()
	{
    	// These paths begin at mk/ rather than simulation/mk/ as in LintulSlimP3.
    	String tProjectFileName = "mk/SensitivityStandard/project/SensitivityLintul.proj.xml";
		String tSolutionFileName = "mk/SensitivityStandard/solution/LintulSlimP3Sens.sol.xml";    	
		
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
		Logger.DEBUG("finished Test LintulSlim",this);
	}
}
