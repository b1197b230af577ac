/*
 * Computes model efficiency as one minus the ratio of the summed squared errors to the squared
 * spread of the observed values around their mean. addDataPair adds each squared error to the
 * inherited sum and stores the observed values. getValue derives the mean and the spread when it
 * is called. Larger results rank better.
 */
package net.briberix.sim.util.statistics;

import java.util.ArrayList;

/**
 * <p>class to calculate error measure model efficiency EF (Nash-Sutcliff)</p>
 */
public class EF extends ErrorCalculationMethod {

	double sum_observed = 0;

	ArrayList<Double> observedlist = new ArrayList<Double>();
	ArrayList<Double> calculatedlist = new ArrayList<Double>();

	public EF() {}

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

		sum += StrictMath.pow(observed-calculated, 2);
		sum_observed += observed;
		observedlist.add(observed);
		calculatedlist.add(calculated);

		count++;
	}

	@Override
	public double getValue() {

		if (count>0)
		{
			double denominator = 0;
			double mean_observed = sum_observed / count;

			for (double observed : observedlist) {
				denominator += StrictMath.pow(observed - mean_observed, 2);
			}
			// Example: observed 1,3 and calculated 2,2 give squared errors 2 and spread 2, so EF
			// is 0. A constant observed series has zero spread and yields the worst value.
			if (denominator != 0)
				return 1.0 - ((sum) / (denominator));
			else
				return getWorstValue();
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
		return "EF";
	}

	@Override
	public String getDescription() {
		return "model efficiency";
	}
}
