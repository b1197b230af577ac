/*
 * Runs the standard GecrosSlim solution with the standard-run project file and logs completion.
 * Nothing inspects the simulation output.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class RunGecrosSlim extends SimplacerunStandardUnitTest
{
	/**
	 * Run Gecros Slim
	 */
    @Test
	public void testGecrosSlim()
	{
		String tProjectFilename = "simulation/mk/StandardrunsP3/project/GecrosSlimP31_P38.proj.xml";
		// Gecros2 runs the same project file with a calibrated solution instead.
		String tSolutionFilename = "simulation/mk/StandardrunsP3/solution/GecrosSlimStandard.sol.xml";
				
		FWSimEngine.runProjects(tProjectFilename, tSolutionFilename);
		
		Logger.DEBUG("finished Test GecrosSlim",this);
	}
}
