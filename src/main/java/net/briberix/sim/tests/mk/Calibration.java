/*
 * Three independent JUnit tests each pass one project file and one solution file to
 * FWSimEngine.runProjects. None of them checks output, so a test fails only if the run throws.
 */
package net.briberix.sim.tests.mk;

import java.util.ArrayList;
import java.util.List;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Calibration extends SimplacerunStandardUnitTest
{
	List<AssertionError> iErrorList = new ArrayList<AssertionError>();
	
	@Test
	public void PhenologyCalibration()
	{
		// Project and solution files sit in separate trees under gk.
		String tProjectName = "gk/project/calibration/PhenologyCalibration.proj.xml";
		String tSolutionFileName = "gk/solution/calibration/Phenology.sol.xml";
		FWSimEngine.runProjects(tProjectName, tSolutionFileName);
	}
	
	@Test
	public void YieldCalibration()
	{
		String tProjectName = "gk/project/calibration/YieldCalibration.proj.xml";
		String tSolutionFileName = "gk/solution/calibration/Yield.sol.xml";
		FWSimEngine.runProjects(tProjectName, tSolutionFileName);
	}
	
	@Test
	public void RandomParameters()
	{
		// RandomParameters pairs the RandomParameter project with the ParameterGenerator solution.
		String tProjectName = "gk/project/calibration/RandomParameter.proj.xml";
		String tSolutionFileName = "gk/solution/calibration/ParameterGenerator.sol.xml";
		FWSimEngine.runProjects(tProjectName, tSolutionFileName);
	}

}
