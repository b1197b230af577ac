/*
 * Runs one GecrosSlim sensitivity solution with its sensitivity project file and logs completion.
 * No output is checked, so the test passes whenever runProjects returns.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Gecros2Sens extends SimplacerunStandardUnitTest
{
	@Test
	public void testGecrosSlim()
	{
		String tProjectFileName = "simulation/mk/SensitivityStandard/project/SensitivityGecros.proj.xml";
		String tSolutionFileName = "simulation/mk/SensitivityStandard/solution/sol_GecrosSlim_P3_NitrogenFertilSens.sol.xml";

		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
		Logger.DEBUG("finished Test GecrosSlim",this);
	}
}
