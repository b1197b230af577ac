package net.briberix.sim.util.statistics;

/**
 * <p>class to calculate error measure Symmetric mean absolute percentage error SMAPE</p>
 */
public class SMAPE extends ErrorCalculationMethod {

	public SMAPE() {}

	@Override
	public void addDataPair(double observed, double calculated)
	{
		// The denominator is observed plus calculated without absolute values. Observed 4 and
		// calculated 2 add 2/6 ≈ 0.33.
		if ((observed+calculated)!=0 && sum<Double.MAX_VALUE)
		{
			sum += StrictMath.abs((observed-calculated)/(observed+calculated));
		} else if((observed-calculated)!=0) /* i.e.: if slice in actual calculation resulted in division by 0 */{
			// Opposite values of equal size sum to zero, so sum pins at the largest double. Two
			// zeros add nothing but are counted.
			sum= Double.MAX_VALUE;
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
		// Ranks by distance from zero.
		if(StrictMath.abs(better)<StrictMath.abs(worse)) return true;
		else return false;
	}

	@Override
	public String getLabel() {
		return "SMAPE";
	}

	@Override
	public String getDescription() {
		return "symmetric mean absolute percentage error";
	}
}
