/*
 * Computes an index of agreement between paired observed and calculated values. addDataPair keeps
 * every pair in two parallel lists plus a running observed sum, and getValue walks the lists again
 * on each call. Larger results rank better, and -Double.MAX_VALUE is the worst value.
 */
package net.briberix.sim.util.statistics;

import java.util.ArrayList;

/**
 * <p>class to calculate error measure Agreement index</p>
 */
public class AgreementIndex extends ErrorCalculationMethod {

	double sum_observed = 0;
	double sum_calculated = 0;
	/**
	 * Parallel to observedlist: index i in both lists holds the same pair, so they must grow
	 * together.
	 */
	ArrayList<Double> observedlist = new ArrayList<Double>();
	ArrayList<Double> calculatedlist = new ArrayList<Double>();

	public AgreementIndex() {}
	
	@Override
	public void init() {
		super.init();
		sum_observed = 0;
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

		if (count>0) {
			double difference = 0, denominator = 0;
			double mean_observed = sum_observed / count;

			// Example: observed 1,3 and calculated 2,2 give mean 2, squared differences 1+1=2 and
			// denominator (0+1)^2+(0+1)^2=2, so the index is 1-2/2=0.
			for (int i = 0; i < count; i++) {
				difference += StrictMath.pow(observedlist.get(i) - calculatedlist.get(i), 2);
				denominator += StrictMath.pow(StrictMath.abs(calculatedlist.get(i) - mean_observed)
										+ StrictMath.abs(observedlist.get(i) - mean_observed), 2);
			}
			// The denominator is zero only when every observed and calculated value equals the
			// observed mean, so the worst value is returned instead of dividing.
			if (denominator == 0)
				return getWorstValue();
			return (1.0 - (difference / denominator));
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
		return "index";
	}

	@Override
	public String getDescription() {
		return "index of agreement";
	}
}
