/*
 * Runs the SucrosSlim solution with the standard-run project file and logs a fixed message,
 * without checking output.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Sucros extends SimplacerunStandardUnitTest
{
	@Test
	public void testSucrosSlim()
	{
		String tProjectFileName = "simulation/mk/StandardrunsP3/project/SucrosSlimP31_P38.proj.xml";
		// The project file is shared with RunSucrosSlim; only the solution differs.
		String tSolutionFileName = "simulation/mk/StandardrunsP3/solution/SucrosSlim.sol.xml";
		
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);	

		Logger.DEBUG("finished Test GecrosSlim",this);
	}
}
