package net.briberix.sim.util.statistics;

/**
 * <p>Abstract class that provides methods used to calculate different error measurements</p>
 * <p>Implemented methods:</p>
 * <p>{@link Bias}, {@link SignedBias}, {@link MRE}, {@link MAE}, {@link RMAE}, {@link MSE}, {@link RMSE}, {@link RRMSE},
 * 		{@link EF}, {@link CorrelationCoefficient}, {@link AgreementIndex}, {@link ConcordanceCorrelationCoefficient}, {@link SMAPE}</p>
 *
 * @see VoidErrorCalculator
 */
public abstract class ErrorCalculationMethod {

	/**
	 * Pairs added since the last init; subclasses treat zero as no data.
	 */
	protected int count = 0;
	/**
	 * Running total whose meaning each subclass defines, such as squared residuals in MSE or
	 * signed residuals in Bias.
	 */
	protected double sum = 0;

	/**
	 * <p>initialize method, has to be called before value calculation and
	 * initializes correct state via setting of fields to zero or creating empty field objects</p>
	 * <p>can be overwritten and then called in implementation through super.init()</p>
	 */
	public void init(){
		// Fields also start at zero, so a new instance works without init. init is needed to reuse
		// an instance for another data set, and overriding classes must call it to clear their own
		// state too.
		count = 0;
		sum = 0;
	}


	/**
	 * <p>returns the worst possible value of the calculated value, can be overridden</p>
	 * <p>might depend on kind of calculated error, correlation, model efficiency, etc., default is {@link Double#MAX_VALUE}</p>
	 */
	public double getWorstValue(){ return Double.MAX_VALUE; }

	/**
	 * <p>method to add observed and calculated value pair to the state</p>
	 * <p>must be implemented</p>
	 * @param observed numerical value
	 * @param calculated numerical value
	 */
	public abstract void addDataPair(double observed, double calculated);

	/**
	 * <p>to be implemented to calculate and return current error measure</p>
	 * @return error measure
	 */
	public abstract double getValue();

	
    /**
     * <p>to be implemented to check, if new local value is better</p>
     *
	 * @param better numerical value or local best value to be evaluated
     * @param worse numerical worse value to be evaluated against
     * @return true if better is better
     */
    public abstract boolean isBetter(double better, double worse);
    
	/**
	 * <p>returns label of calculated value of the error measure method,
	 * label from corresponding {@link ErrorCalculationFactory.ERROR_CALCULATION_MODE}</p>
	 * <p>must be implemented</p>
	 * @return label name of the particular error calculation method
	 */
	public abstract String getLabel();

    /**
     * <p>returns detailed name of calculated value of the error measure method,
	 * empty by default</p>
     * @return name of the particular error calculation method
     */
	public String getDescription(){
		// Empty text rather than null for subclasses that give no description.
		return "";
	}
	
}
