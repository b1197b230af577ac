package net.briberix.sim.util.statistics;

/**
 * <p>class to create error calculation object of selected method</p>
 */
public class ErrorCalculationFactory {

	/**
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#Bias} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#SignedBias} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#MRE} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#MAE} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#RMAE} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#MSE} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#RMSE} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#RRMSE} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#EF} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#r} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#index} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#rc} <br>
	 * {@link net.briberix.sim.util.statistics.ErrorCalculationFactory.ERROR_CALCULATION_MODE#SMAPE}
	 * @param errorlabel of desired method to obtain from its {@link ERROR_CALCULATION_MODE}
	 * @return instance of ErrorCalculation class of type of the required method, {@link VoidErrorCalculator} for NONE
	 * @see VoidErrorCalculator
	 */
	public static ErrorCalculationMethod getErrorCalculator(String errorlabel) {

		// valueOf needs the exact, case-sensitive constant name. It throws
		// IllegalArgumentException for an unknown label and NullPointerException for null.
		ERROR_CALCULATION_MODE mode = ERROR_CALCULATION_MODE.valueOf(errorlabel);

		// Each call builds a fresh instance, so separate callers never share accumulated state.
		switch (mode) {
			case Bias: return new Bias();
			case SignedBias: return new SignedBias();
			case MRE: return new MRE();
			case MAE: return new MAE();
			case RMAE: return new RMAE();
			case MSE: return new MSE();
			case RMSE: return new RMSE();
			case RRMSE: return new RRMSE();
			case EF: return new EF();
			// Each class's getLabel returns the same text as its constant here, so a label read
			// from a calculator can be passed back in.
			case r: return new CorrelationCoefficient();
			case index: return new AgreementIndex();
			case rc: return new ConcordanceCorrelationCoefficient();
			case SMAPE: return new SMAPE();
			// Reached for NONE. A constant added to the enum without a case here also lands on the
			// void calculator.
			default: return new VoidErrorCalculator();
		}
	}

	/**
	 * <p>Enum to label all available error calculation methods</p>
	 */
	public enum ERROR_CALCULATION_MODE { Bias, SignedBias, MRE, MAE, RMAE, MSE,	RMSE, RRMSE, EF, r, index, rc, SMAPE, NONE}
}
