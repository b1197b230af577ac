/*
 * Runs the phenology solution also used by Calibration.PhenologyCalibration, but pairs it with a
 * project file from lsample instead of gk. No output is checked.
 */
package net.briberix.sim.tests.mk;

import java.util.ArrayList;
import java.util.List;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class GecrosCalibrationPheno extends SimplacerunStandardUnitTest
{
	List<AssertionError> iErrorList = new ArrayList<AssertionError>();
	
	@Test
	public void PhenologyCalibration()
	{
		String tProjectName = "lsample/project/PhenologyCalibration.proj.xml";
		String tSolutionFileName = "gk/solution/calibration/Phenology.sol.xml";
		FWSimEngine.runProjects(tProjectName, tSolutionFileName);
	}
}
