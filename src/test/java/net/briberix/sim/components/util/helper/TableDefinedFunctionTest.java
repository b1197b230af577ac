/*
 * Checks TableDefinedFunction, which maps a key to a value by linear interpolation between the
 * points of two table variables, one of keys and one of values, and holds the first or last value
 * for keys outside the table. Each test builds both tables as constant array variables and calls
 * apply.
 */
package net.briberix.sim.components.util.helper;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.junit.Test;

/**
 * Linear interpolation over a table, flat outside it.
 */
public class TableDefinedFunctionTest
{
	@SuppressWarnings("unchecked")
	private static <T> FWSimVariable<T> table(DATA_TYPE aType, Object aValues)
	{
		return (FWSimVariable<T>) FWSimVariable.createSimVariable("t", "table", aType, CONTENT_TYPE.constant, "", null, null, aValues, null);
	}

	/** Table 0/0.4, 0.65/0.4, 1/0.6, 2.5/0.6: 0.825 lies halfway between 0.65 and 1. */
	@Test
	public void interpolatesInsideAndStaysFlatOutside()
	{
		TableDefinedFunction<Double, Double> tFunction = new TableDefinedFunction<Double, Double>(
				table(DATA_TYPE.DOUBLEARRAY, new Double[] { 0.0, 0.65, 1.0, 2.5 }), table(DATA_TYPE.DOUBLEARRAY, new Double[] { 0.4, 0.4, 0.6, 0.6 }));
		// 0.825 = 0.65 + 0.5 * (1 - 0.65), so the result is 0.4 + 0.5 * (0.6 - 0.4) = 0.5.
		assertEquals(0.5, tFunction.apply(0.825), 1e-12);
		assertEquals(0.4, tFunction.apply(0.0), 0.0);
		assertEquals(0.6, tFunction.apply(1.0), 0.0);
		assertEquals(0.6, tFunction.apply(2.5), 0.0);
		assertEquals(0.4, tFunction.apply(-3.0), 0.0);
		assertEquals(0.6, tFunction.apply(9.0), 0.0);
	}

	/** Integer keys (days of the year) 100/2 and 200/4: day 150 gives 3; a one-point table is constant. */
	@Test
	public void integerKeysAndOnePointTable()
	{
		TableDefinedFunction<Integer, Double> tDays = new TableDefinedFunction<Integer, Double>(
				table(DATA_TYPE.INTARRAY, new Integer[] { 100, 200 }), table(DATA_TYPE.DOUBLEARRAY, new Double[] { 2.0, 4.0 }));
		// Day 150 lies halfway along 100 to 200, so the result is 2 + 0.5 * (4 - 2) = 3.
		assertEquals(3.0, tDays.apply(150), 1e-12);
		TableDefinedFunction<Double, Double> tOne = new TableDefinedFunction<Double, Double>(
				table(DATA_TYPE.DOUBLEARRAY, new Double[] { 1.0 }), table(DATA_TYPE.DOUBLEARRAY, new Double[] { 0.7 }));
		assertEquals(0.7, tOne.apply(0.0), 0.0);
		assertEquals(0.7, tOne.apply(5.0), 0.0);
	}
}
