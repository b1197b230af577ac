/*
 * Checks each error statistic, got from ErrorCalculationFactory by its label, against values
 * worked by hand. The helper value feeds all four observed and calculated pairs into a new method
 * through addDataPair and reads getValue. The other tests cover an empty method, a zero
 * observation, clearing by init, the direction of isBetter and a label in the wrong case.
 */
package net.briberix.sim.util.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The error statistics, each got by its label, on data whose values are worked out by hand:
 * observed {1,2,3,4}, calculated {2,2,2,6}.
 */
public class ErrorCalculationFactoryTest
{
	private static final double[] OBS = { 1, 2, 3, 4 };
	private static final double[] SIM = { 2, 2, 2, 6 };

	private static double value(String aLabel)
	{
		ErrorCalculationMethod tMethod = ErrorCalculationFactory.getErrorCalculator(aLabel);
		assertEquals(aLabel, tMethod.getLabel());
		for (int i = 0; i < OBS.length; i++)
			tMethod.addDataPair(OBS[i], SIM[i]);
		return tMethod.getValue();
	}

	@Test
	public void everyMethodComputesItsMeasure()
	{
		// Observed minus calculated gives -1, 0, 1, -2, with mean -0.5; absolute and squared
		// values give 4 / 4 = 1 and 6 / 4 = 1.5.
		assertEquals(-0.5, value("Bias"), 1e-9);
		assertEquals(-0.5, value("SignedBias"), 1e-9);
		assertEquals(1.0, value("MAE"), 1e-9);
		assertEquals(1.5, value("MSE"), 1e-9);
		assertEquals(Math.sqrt(1.5), value("RMSE"), 1e-9);
		assertEquals(Math.sqrt(1.5) / 2.5, value("RRMSE"), 1e-9);
		assertEquals((-1 + 1 / 3.0 - 0.5) / 4, value("MRE"), 1e-9);
		assertEquals((1 + 1 / 3.0 + 0.5) / 4, value("RMAE"), 1e-9);
		// The squared error sum 6 is set against the spread of the observed values about their
		// mean 2.5, which is 5; index divides by (|sim - 2.5| + |obs - 2.5|)^2 summed, 4 + 1 + 1 +
		// 25 = 31.
		assertEquals(1 - 6 / 5.0, value("EF"), 1e-9);
		assertEquals(6 / Math.sqrt(60), value("r"), 1e-9);
		assertEquals(1 - 6 / 31.0, value("index"), 1e-9);
		assertEquals(12 / 18.0, value("rc"), 1e-9);
		assertEquals((1 / 3.0 + 0.2 + 0.2) / 4, value("SMAPE"), 1e-9);
		assertEquals(0, value("NONE"), 0);
	}

	@Test
	public void noDataGivesTheWorstValue()
	{
		// With no pairs added, the error measures give Double.MAX_VALUE and the four agreement
		// measures give -Double.MAX_VALUE.
		for (String tLabel : new String[] { "Bias", "MAE", "MSE", "RMSE", "RRMSE", "MRE", "RMAE", "SMAPE" })
			assertEquals(tLabel, Double.MAX_VALUE, ErrorCalculationFactory.getErrorCalculator(tLabel).getValue(), 0);
		for (String tLabel : new String[] { "EF", "r", "index", "rc" })
			assertEquals(tLabel, -Double.MAX_VALUE, ErrorCalculationFactory.getErrorCalculator(tLabel).getValue(), 0);
	}

	@Test
	public void relativeErrorOnZeroObservationIsHuge()
	{
		ErrorCalculationMethod tMRE = ErrorCalculationFactory.getErrorCalculator("MRE");
		tMRE.addDataPair(0, 1);
		tMRE.addDataPair(2, 1);
		// The observation 0 drives the mean relative error above 1e300 rather than throwing.
		assertTrue(tMRE.getValue() > 1e300);
	}

	@Test
	public void initClearsAndIsBetterFollowsTheMeasure()
	{
		ErrorCalculationMethod tEF = ErrorCalculationFactory.getErrorCalculator("EF");
		tEF.addDataPair(1, 5);
		// init drops the pair (1, 5), so EF sees only exact pairs and gives 1.
		tEF.init();
		tEF.addDataPair(1, 1);
		tEF.addDataPair(3, 3);
		assertEquals(1.0, tEF.getValue(), 1e-12);
		assertTrue(tEF.isBetter(0.9, 0.1));
		assertTrue(ErrorCalculationFactory.getErrorCalculator("Bias").isBetter(-1, 2));
		// For Bias -1 counts as better than 2; for SignedBias 1 does not count as better than -3.
		assertFalse(ErrorCalculationFactory.getErrorCalculator("SignedBias").isBetter(1, -3));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownLabelIsRefused()
	{
		// Labels match by case: "rmse" is refused although "RMSE" exists.
		ErrorCalculationFactory.getErrorCalculator("rmse");
	}
}
