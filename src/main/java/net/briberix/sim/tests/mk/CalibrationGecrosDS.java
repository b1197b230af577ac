/*
 * Prepares a session from a weighted calibration project and a GecrosSlim solution, then attaches
 * an output listener that checks the best simulation ID, the value count and the best error value.
 * After that it runs the session and shuts the engine down. The checks apply only to events whose
 * WeightedLeastDifference ID is present and non-empty. A failed check is stored in iErrorList and
 * rethrown inside the callback. An Exception escaping run() is logged, the engine is shut down,
 * and the test fails with that exception's text.
 */
package net.briberix.sim.tests.mk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.event.FWSimOutputEvent;
import net.briberix.sim.event.FWSimOutputListener;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Assert;
import org.junit.Test;

public class CalibrationGecrosDS extends SimplacerunStandardUnitTest
{
	List<AssertionError> iErrorList = new ArrayList<AssertionError>();
	
	@Test
	public void testPhenoCalibrationWeighted() throws IOException
	{
		String tProjectName="mk/projects/calibration/CalibrationGecrosDSWeighted.proj.xml";
		String tSolutionFileName="mk/solution/gecros/GecrosSlim_2.sol.xml";

		FWSimSession tPreparedSession = FWSimEngine.prepareSession(tProjectName, tSolutionFileName);
		// The listener is registered on the prepared session before run(), so it is in place for
		// every output event of the run.
		tPreparedSession.getOutputManager().registerOutputListener(new FWSimOutputListener(){
					
			public void update(FWSimOutputEvent aEvent) {
				// Events that lack the ID variable, or carry an empty ID, pass through without any
				// check.
				if(aEvent.getVarMap().getSimVariable("WeightedLeastDifference.SimulationID")!=null &&
						!aEvent.getVarMap().getSimVariable("WeightedLeastDifference.SimulationID").getValue().toString().isEmpty())
				{
					try
					{
						Assert.assertEquals("p1__S1010", aEvent.getVarMap().getSimVariable("WeightedLeastDifference.SimulationID").getValue().toString());
						Assert.assertEquals(21, (int)aEvent.getVarMap().getSimVariable("WeightedLeastDifference.NumberOfValues").getValue(),0.0000001);
						Assert.assertEquals(6.324797152671741, (double)aEvent.getVarMap().getSimVariable("WeightedLeastDifference.BestErrorValue").getValue(), 0.0000001);
					}
					catch(AssertionError anError)
					{
						// The failure is recorded before it is rethrown, so the list keeps it even
						// if the code calling update swallows the thrown error.
						iErrorList.add(anError);
						throw anError;
					}
				}
			}
				
		});

		try
		{
			tPreparedSession.run();
		}
		catch(Exception aException)
		{
			if (Logger.isERROR())
			{
				Logger.ERROR("Error in testPhenoCalibrationWeighted", aException, this);
			}
			// The engine is shut down first because Assert.fail throws and would skip the shutDown
			// at the end of the method.
			FWSimEngine.getInstance().shutDown();
			Assert.fail("Error in testPhenoCalibrationWeighted: " + aException);
		}
		FWSimEngine.getInstance().shutDown();
	}
}
