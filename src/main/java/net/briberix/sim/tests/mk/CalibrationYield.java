/*
 * Prepares a session from a yield calibration project and a LintulSlim solution, runs it and shuts
 * the engine down. There are no assertions, and an exception from run() leaves the test before
 * shutDown is reached.
 */
package net.briberix.sim.tests.mk;

import java.util.ArrayList;
import java.util.List;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class CalibrationYield extends SimplacerunStandardUnitTest
{
	List<AssertionError> iErrorList = new ArrayList<AssertionError>();
	
	@Test
	public void YieldCalibration() throws Exception
	{
		String tProjectName="simulation/mk/CalibrationTotalP3/project/YieldCalibration.proj.xml";
		String tSolutionFileName="simulation/mk/CalibrationTotalP3/solution/LintulSlimP3Calib.sol.xml";

		FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectName, tSolutionFileName);
	
		tPreparedSession.run();
		
		FWSimEngine.getInstance().shutDown();
	}
}
