/*
 * Averages the squared differences between observed and calculated values using the inherited sum
 * and count. Smaller results rank better, and an empty series reports Double.MAX_VALUE.
 */
package net.briberix.sim.util.statistics;

/**
 * <p>class to calculate error measure mean squared error</p>
 */
public class MSE extends ErrorCalculationMethod {

	public MSE() {}

	@Override
	public void addDataPair(double observed, double calculated) {

		sum += StrictMath.pow(observed-calculated, 2);
		count++;
	}

	@Override
	public double getValue() {
		if (count>0) {
			// Example: errors 1 and 3 give (1+9)/2=5.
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
		return "MSE";
	}

	@Override
	public String getDescription() {
		return "mean squared error";
	}
}
