package net.briberix.sim.components.util;

import net.briberix.sim.util.FWSimVariable;

/**
 * Static helpers in the style of the FORTRAN Simulation Translator (FST) library, as used by the
 * ported crop models: a division guard and the Euler integration of a state variable.
 */
public class FSTFunctions {

	/**
	 * Guards a divisor against zero.
	 *
	 * @param aValue the value to use as divisor
	 * @return aValue, or 1.0 when aValue is exactly 0
	 */
	public static double NOTNUL(double aValue) {
		if (aValue == 0.0) {
			return 1.0;
		}
		return aValue;
	}

	/**
	 * Euler step of a state variable: state = state + rate * delt. The new value is written with
	 * the owner of the state variable as source.
	 *
	 * @param aState the state variable, updated in place
	 * @param aRate the rate variable (per time unit)
	 * @param aDelt the time step
	 */
	public static void INTGRL(FWSimVariable<Double> aState, FWSimVariable<Double> aRate, double aDelt) {
		INTGRL(aState, aRate.getValue().doubleValue(), aDelt);
	}

	/**
	 * Euler step of a state variable with a plain rate: state = state + rate * delt. The new value
	 * is written with the owner of the state variable as source.
	 *
	 * @param aState the state variable, updated in place
	 * @param aRate the rate (per time unit)
	 * @param aDelt the time step
	 */
	public static void INTGRL(FWSimVariable<Double> aState, double aRate, double aDelt) {
		aState.setValue(aState.getValue() + aRate * aDelt, aState.getSource());
	}
}
