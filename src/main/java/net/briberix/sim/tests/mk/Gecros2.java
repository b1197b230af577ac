/*
 * Runs a calibrated GecrosSlim solution against the standard-run project file and logs completion.
 * Nothing checks the result.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Gecros2 extends SimplacerunStandardUnitTest
{
	@Test
	public void testGecrosSlim()
	{
	
		String tProjectFilename = "simulation/mk/StandardrunsP3/project/GecrosSlimP31_P38.proj.xml";
		// The solution comes from the CalibrationTotalP3 tree, while the project comes from
		// StandardrunsP3.
		String tSolutionFilename = "simulation/mk/CalibrationTotalP3/solution/sol_GecrosSlim_P3_NitrogenFertilCalibFINAL.sol.xml";		
			
		FWSimEngine.runProjects(tProjectFilename, tSolutionFilename);
		
		Logger.DEBUG("finished Test GecrosSlim",this);
	}
}
