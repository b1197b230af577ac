/*
 * Accumulates the mean of observed minus calculated values, so a positive result means the
 * calculated values sit below the observed ones on average.
 */
package net.briberix.sim.util.statistics;

/**
 * <p>class to calculate error measure mean error (Bias)</p>
 */
public class Bias extends ErrorCalculationMethod {

	public Bias() {}

	public void addDataPair(double observed, double calculated) {

		sum += observed - calculated;
		count++;
	}

	@Override
	public double getValue() {
		if (count > 0) {
			return sum/count;
		} else {
			return Double.MAX_VALUE;
		}
	}

	@Override
	public boolean isBetter(double better, double worse) {
		// Compares magnitudes only, so -1 ranks better than 2.
		if(StrictMath.abs(better)<StrictMath.abs(worse)) return true;
		else return false;
	}

	@Override
	public String getLabel() {
		return "Bias";
	}

	@Override
	public String getDescription() {
		return "bias, mean error";
	}

}
