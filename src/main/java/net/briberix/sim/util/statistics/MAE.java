/*
 * Averages the absolute differences between observed and calculated values using the inherited sum
 * and count. Smaller results rank better, and an empty series yields Double.MAX_VALUE.
 */
package net.briberix.sim.util.statistics;

/**
 * <p>class to calculate error measure mean absolute error MAE</p>
 */
public class MAE extends ErrorCalculationMethod {

	public MAE() {}

	@Override
	public void addDataPair(double observed, double calculated) {

		sum += StrictMath.abs(observed-calculated);
		count++;
	}

	@Override
	public double getValue() {

		if (count>0) {
			// Example: the pairs (1,2) and (3,5) give 1+2=3, so the result is 1.5.
			return sum/count;
		} else {
			return Double.MAX_VALUE;
		}
	}

	@Override
	public boolean isBetter(double better, double worse) {
		if(better<worse) return true;
		else return false;
	}

	@Override
	public String getLabel() {
		return "MAE";
	}

	@Override
	public String getDescription() {
		return "mean absolute error";
	}

}
