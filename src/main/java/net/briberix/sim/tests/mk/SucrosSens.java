/*
 * Runs the SucrosSlim sensitivity solution with its sensitivity project file and logs a fixed
 * message. No output is checked.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class SucrosSens extends SimplacerunStandardUnitTest
{
	@Test
	public void testSucrosSlim()
	{
		// These paths begin at mk/ rather than simulation/mk/.
		String tProjectFileName = "mk/SensitivityStandard/project/SensitivitySucros.proj.xml";
		String tSolutionFileName = "mk/SensitivityStandard/solution/SucrosSlimSens.sol.xml";
		
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
		Logger.DEBUG("finished Test GecrosSlim",this);
	}
}
