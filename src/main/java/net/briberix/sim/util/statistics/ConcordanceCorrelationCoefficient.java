/*
 * Computes a concordance correlation coefficient from paired observed and calculated values kept
 * in parallel lists. The sums from addDataPair give the means, and getValue recomputes the
 * deviations over all pairs on each call. init clears this state before a new series, and larger
 * results rank better.
 */
package net.briberix.sim.util.statistics;

import java.util.ArrayList;

/**
 * <p>class to calculate error measure Lin's concordance correlation coefficient (rc)</p>
 */
public class ConcordanceCorrelationCoefficient extends ErrorCalculationMethod {

	double sum_observed = 0;
	double sum_calculated = 0;
	ArrayList<Double> observedlist = new ArrayList<Double>();
	ArrayList<Double> calculatedlist = new ArrayList<Double>();

	public ConcordanceCorrelationCoefficient() {}

	@Override
	public void init() {
		super.init();
		sum_observed = 0;
		sum_calculated = 0;
		observedlist = new ArrayList<Double>();
		calculatedlist = new ArrayList<Double>();
	}

	@Override
	public double getWorstValue() {
		return -Double.MAX_VALUE;
	}
	
	@Override
	public void addDataPair(double observed, double calculated) {
		sum_calculated += calculated;
		sum_observed += observed;
		observedlist.add(observed);
		calculatedlist.add(calculated);
		count++;
	}

	@Override
	public double getValue() {

		if (count>0)
		{
			double covariance = 0, variance_observed = 0, variance_calculated = 0;
			double mean_observed = sum_observed / count, mean_calculated = sum_calculated / count;

			for (int i = 0; i < count; i++) {
				covariance += (observedlist.get(i) - mean_observed) * (calculatedlist.get(i) - mean_calculated);
				variance_observed += StrictMath.pow(observedlist.get(i) - mean_observed, 2);
				variance_calculated += StrictMath.pow(calculatedlist.get(i) - mean_calculated, 2);
			}

			// The denominator adds both squared-deviation sums to count times the squared gap
			// between the means. Example: observed 1,3 and calculated 2,4 give covariance 2,
			// deviation sums 2 and 2, and denominator 2+2+2*1=6, so the result is 4/6, about 0.67.
			double denominator = variance_observed + variance_calculated + count * StrictMath.pow(mean_observed - mean_calculated,2);

			// The denominator is zero only when all values share one common mean, so the worst
			// value is reported instead of dividing by zero.
			if(denominator==0) return getWorstValue();

			return ((2 * covariance) / denominator);
		} else {
			return getWorstValue();
		}

	}

	@Override
	public boolean isBetter(double better, double worse) {
		if(better>worse) return true;
		else return false;
	}

	@Override
	public String getLabel() {
		return "rc";
	}

	@Override
	public String getDescription() {
		return "concordance correlation coefficient";
	}
}
