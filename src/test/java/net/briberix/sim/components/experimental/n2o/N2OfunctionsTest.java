package net.briberix.sim.components.experimental.n2o;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.junit.Test;

/**
 * The denitrification limit factors and their use per layer.
 */
public class N2OfunctionsTest
{
	/**
	 * Hand values: temperature e^((T - 20) 0.072) from 11 °C on (20 gives 1, 11 gives 0.523091),
	 * below e^((T - 11) 0.449 - 0.668) (10 gives 0.327260); nitrate N / (Km + N); water: WFPS =
	 * 0.4 / (1 - 1.3 / 2.65) = 0.785185, ((WFPS - 0.62) / 0.38)^1.74 = 0.234664, none below WFPS 0.62.
	 */
	@Test
	public void limitFactors()
	{
		assertEquals(1.0, N2Ofunctions.calculateTemperatureLimitFactor(20.0), 1e-12);
		assertEquals(0.523091, N2Ofunctions.calculateTemperatureLimitFactor(11.0), 1e-6);
		assertEquals(0.327260, N2Ofunctions.calculateTemperatureLimitFactor(10.0), 1e-6);
		assertEquals(0.5, N2Ofunctions.calculateNitrateLimitFactor(22.0, 22.0), 1e-12);
		assertEquals(0.2, N2Ofunctions.calculateNitrateLimitFactor(8.0, 2.0), 1e-12);
		assertEquals(0.234664, N2Ofunctions.calculateWaterLimitFactor(2.65, 0.4, 1.3), 1e-6);
		assertEquals(0.0, N2Ofunctions.calculateWaterLimitFactor(2.65, 0.3, 1.3), 0.0);
	}

	/**
	 * Two layers (bottoms 0.1 and 0.3 m, top soil 0.2 m), 20 °C, saturated (water 0.5 at bulk
	 * density 1.325 of particle density 2.65), nitrate = Km: the first layer has factors 1, 0.5, 1
	 * and 0.1 m * 1.325 g/cm3 = 132.5 kg soil per m2, so 132.5 * 2 * 0.5 = 132.5; the second lies
	 * below the top soil and gives 0.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void layersBelowTheTopSoilDoNotDenitrify()
	{
		FWSimVariable<Double[]> tTemperature = array(null), tNitrate = array(null), tWater = array(null), tDenitrification = array(null);
		FWSimVariable<Double> tTotal = (FWSimVariable<Double>) FWSimVariable.createSimVariable("d", "d", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "", null, null, 0.0, null);
		N2Ofunctions.calculateN2O(array(new Double[] { 0.1, 0.3 }), scalar(0.2), scalar(2.65), scalar(5.0), scalar(2.0),
				array(new Double[] { 20.0, 20.0 }), array(new Double[] { 5.0, 5.0 }), array(new Double[] { 0.5, 0.5 }), array(new Double[] { 1.325, 1.325 }),
				tTemperature, tNitrate, tWater, tDenitrification, tTotal);
		assertArrayEquals(new Double[] { 1.0, 0.0 }, tTemperature.getValue());
		assertArrayEquals(new Double[] { 0.5, 0.0 }, tNitrate.getValue());
		assertEquals(1.0, tWater.getValue()[0], 1e-12);
		assertEquals(132.5, tDenitrification.getValue()[0], 1e-9);
		assertEquals(0.0, tDenitrification.getValue()[1], 0.0);
		assertEquals(132.5, tTotal.getValue(), 1e-9);
	}

	@SuppressWarnings("unchecked")
	private static FWSimVariable<Double[]> array(Double[] aValues)
	{
		return (FWSimVariable<Double[]>) FWSimVariable.createSimVariable("a", "a", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "", null, null, aValues, null);
	}

	@SuppressWarnings("unchecked")
	private static FWSimVariable<Double> scalar(double aValue)
	{
		return (FWSimVariable<Double>) FWSimVariable.createSimVariable("s", "s", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, aValue, null);
	}
}
