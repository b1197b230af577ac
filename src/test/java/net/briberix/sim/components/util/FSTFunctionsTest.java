/*
 * Checks two helpers of FSTFunctions: INTGRL adds rate times step to a state's value, with the
 * rate given either as a variable or as a plain double, and NOTNUL maps exactly zero to 1 and
 * returns any other value unchanged.
 */
package net.briberix.sim.components.util;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.junit.Test;

/**
 * The Euler step INTGRL and the divisor guard NOTNUL.
 */
public class FSTFunctionsTest
{
	@SuppressWarnings("unchecked")
	private static FWSimVariable<Double> variable(CONTENT_TYPE aType, double aValue)
	{
		return (FWSimVariable<Double>) FWSimVariable.createSimVariable("v", "v", DATA_TYPE.DOUBLE, aType, "", null, null, aValue, null);
	}

	/** State 10 with rate 2.5 over a step of 2 gives 15, then rate -1 over 0.5 gives 14.5. */
	@Test
	public void integratesStateByRateTimesStep()
	{
		FWSimVariable<Double> tState = variable(CONTENT_TYPE.state, 10.0);
		FSTFunctions.INTGRL(tState, variable(CONTENT_TYPE.rate, 2.5), 2.0);
		assertEquals(15.0, tState.getValue(), 1e-12);
		// Here the rate is a plain double, and the state carries on from the 15 left by the step
		// before: 15 + (-1) * 0.5 = 14.5.
		FSTFunctions.INTGRL(tState, -1.0, 0.5);
		assertEquals(14.5, tState.getValue(), 1e-12);
	}

	@Test
	public void notnulReplacesOnlyZero()
	{
		assertEquals(1.0, FSTFunctions.NOTNUL(0.0), 0.0);
		assertEquals(-0.3, FSTFunctions.NOTNUL(-0.3), 0.0);
	}
}
