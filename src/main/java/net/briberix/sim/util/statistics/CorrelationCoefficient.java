/*
 * Computes a Pearson correlation between paired observed and calculated values. addDataPair stores
 * every pair and the running sums. getValue derives both means, then makes one pass over the lists
 * to build the covariance and the two squared-deviation sums. init resets the lists and sums
 * between series. Larger results rank better, and -Double.MAX_VALUE is the worst value.
 */
package net.briberix.sim.util.statistics;

import java.util.ArrayList;

/**
 * <p>class to calculate error measure simple correlation coefficient</p>
 */
public class CorrelationCoefficient extends ErrorCalculationMethod {

	double sum_observed = 0;
	double sum_calculated = 0;
	ArrayList<Double> observedlist = new ArrayList<Double>();
	ArrayList<Double> calculatedlist = new ArrayList<Double>();

	public CorrelationCoefficient() {}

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

			// A constant series on either side makes the product zero, so the worst value is
			// returned instead of dividing by zero.
			if (variance_observed * variance_calculated == 0)
				return getWorstValue();
			else
				return (covariance / StrictMath.sqrt(variance_observed * variance_calculated));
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
		return "r";
	}

	@Override
	public String getDescription() {
		return "correlation coefficient";
	}
}
