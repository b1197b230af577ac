/*
 * Divides the root mean squared error by the mean observed value. A running observed sum is kept
 * next to the inherited squared-error sum, and init resets both. Results are ranked by magnitude.
 */
package net.briberix.sim.util.statistics;

/**
 * <p>class to calculate error measure Relative root mean squared error (RMSE / mean observed)</p>
 */
public class RRMSE extends ErrorCalculationMethod {

	double sum_observed = 0;

	public RRMSE() {}

	@Override
	public void init() {
		super.init();
		sum_observed = 0;
	}

	@Override
	public void addDataPair(double observed, double calculated) {

		sum += StrictMath.pow((observed-calculated),2);
		sum_observed += observed;
		count++;
	}

	@Override
	public double getValue() {
		// A zero observed sum returns Double.MAX_VALUE instead of dividing. Example: observed 2,4
		// and calculated 2,6 give sqrt(4/2), about 1.41, over mean 3, which is about 0.47.
		if (count>0 && sum_observed!=0) {
			return StrictMath.pow(sum/count,0.5) / (	sum_observed / count );
		} else {
			return Double.MAX_VALUE;
		}
	}

	@Override
	public boolean isBetter(double better, double worse) {
		if(StrictMath.abs(better)<StrictMath.abs(worse)) return true;
		else return false;
	}

	@Override
	public String getLabel() {
		return "RRMSE";
	}

	@Override
	public String getDescription() {
		return "relative root mean squared error";
	}
}
