/*
 * Placeholder measure that ignores all data, always reports 0 and accepts every candidate as
 * better. The factory returns it for the NONE label.
 */
package net.briberix.sim.util.statistics;

/**
 * <p>class to serve as default error calculator, which does nothing</p>
 */
public class VoidErrorCalculator extends ErrorCalculationMethod {

	@Override
	public void addDataPair(double observed, double calculated) {
	}

	@Override
	public double getValue() {
		return 0;
	}

	@Override
	public boolean isBetter(double better, double worse) {
		return true;
	}

	@Override
	public String getLabel() {
		return "NONE";
	}

	@Override
	public String getDescription() {
		return "no error calculation method selected";
	}
}
