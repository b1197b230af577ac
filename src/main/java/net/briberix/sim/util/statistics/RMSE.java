/*
 * Takes the square root of the mean squared difference between observed and calculated values.
 * Smaller results rank better, and an empty series yields Double.MAX_VALUE.
 */
package net.briberix.sim.util.statistics;

/**
 * <p>to calculate error measure Root mean squared error</p>
 */
public class RMSE extends ErrorCalculationMethod {

	public RMSE() {}

	@Override
	public void addDataPair(double observed, double calculated) {

		sum += StrictMath.pow((observed-calculated),2);
		count++;
	}

	@Override
	public double getValue() {
		if (count>0) {
			// Example: errors 3 and 4 give (9+16)/2=12.5, whose square root is about 3.54.
			return StrictMath.pow(sum/count,0.5);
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
		return "RMSE";
	}

	@Override
	public String getDescription() {
		return "root mean squared error";
	}

}
