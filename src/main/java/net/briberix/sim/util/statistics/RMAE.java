package net.briberix.sim.util.statistics;

/**
 * <p>class to calculate error measure Relative mean absolute error (mean of absolute error / absolute observed)</p>
 */
public class RMAE extends ErrorCalculationMethod {

	public RMAE() {}

	@Override
	public void addDataPair(double observed, double calculated)
	{
		if (observed!=0 && sum<Double.MAX_VALUE)
		{
			// Each absolute residual is scaled by the absolute observed value: observed -4 and
			// calculated -3 add 0.25.
			sum += StrictMath.abs(observed-calculated)/StrictMath.abs(observed);

		} else if((observed-calculated)!=0) /* i.e.: if slice in actual calculation resulted in division by 0 */{
			// A zero observation with a different calculated value cannot be scaled, so sum pins
			// at the largest double and stays there.
			sum = Double.MAX_VALUE;
		}
		// Counted even when nothing is added, as with an exact match at zero, which pulls the mean
		// down.
		count++;
	}

	@Override
	public double getValue() {
		if (count>0) {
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
		return "RMAE";
	}

	@Override
	public String getDescription() {
		return "relative mean absolute error";
	}
}
