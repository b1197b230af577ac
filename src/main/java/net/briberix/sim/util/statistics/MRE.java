package net.briberix.sim.util.statistics;

/**
 * <p>class to calculate error measure mean relative error MRE</p>
 */
public class MRE extends ErrorCalculationMethod {

	public MRE() {}

	@Override
	public void addDataPair(double observed, double calculated)
	{
		// Once sum is pinned at the largest double, later pairs leave it there.
		if (observed!=0 && sum<Double.MAX_VALUE)
		{
			// Signed relative residual: observed 4 and calculated 3 add 0.25.
			sum += (observed-calculated)/observed;

		} else if((observed-calculated)!=0) /* i.e.: if slice in actual calculation resulted in division by 0 */{
			// A zero observation with a different calculated value has no finite ratio. A zero
			// matched exactly adds nothing but is still counted.
			sum = Double.MAX_VALUE;
		}
		count++;
	}

	@Override
	public double getValue() {
		if (count>0) {
			return(sum/count);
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
		return "MRE";
	}

	@Override
	public String getDescription() {
		return "mean relative error";
	}

}
