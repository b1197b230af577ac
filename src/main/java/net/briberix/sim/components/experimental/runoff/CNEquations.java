/*
 * Holds the static curve-number formulas that turn a curve number into a retention parameter S and
 * back, and compute surface runoff from rainfall and S. CN2 can be shifted toward CN3 for slope.
 * Further helpers derive S from soil water, evapotranspiration or frozen soil. All methods are
 * pure functions of their arguments.
 */
package net.briberix.sim.components.experimental.runoff;

public class CNEquations {
	private static final double temp1_slima = 2.533;
	private static final double temp2_slima = 0.0636;
	private static final double CN3_const4 = 2.54;
	private static final double CN_const1 = 100;
	
	private static double CN1 (double CN2) {
		// Lowers CN2 by an amount that shrinks to zero as CN2 approaches 100.
		return CN2 - (20 * (CN_const1-CN2)) / ((CN_const1-CN2) + StrictMath.exp(temp1_slima - (temp2_slima * (CN_const1-CN2))));
	}
	private static double CN3 (double CN2) {
		return CN2 * StrictMath.exp(0.00673 * (CN_const1 - CN2));
	}
	private static double I_a (double S) {
		return 0.2 * S;
	}
	protected static double Q_surf(double P, double S) 
	{
		double Q_surf = 0;
		if (P > I_a(S)) {
			// No runoff until rain exceeds the initial abstraction of 0.2·S: with P 50 and S 100,
			// runoff is 30²/(30+100), about 6.9.
			Q_surf = StrictMath.pow((P - I_a(S)),2) / ((P-I_a(S)) + S);
		}
		return Q_surf;
	}
	protected static double S (double CN) {
		// CN 100 gives S 0, and CN 50 gives S 254.
		return (25.4 * ((1000 / CN) - 10));
	}
	protected static double CN (double S) {
		// Inverse of S: S 254 gives CN 50.
		return CN_const1 * 254 / (254 + S);
	}
	protected static double S_max (double CN2) {
		return S(CN1(CN2));
	}
	protected static double S_3 (double CN2) {
		return S(CN3(CN2));
	}
	protected static double CN2s (double CN2, double slope) {
		double CN3 = CN3(CN2);
		// Slope is a fraction here. At slope 0 the result drops a third of (CN3−CN2) below CN2,
		// and it rises above CN2 once slope exceeds about 0.05.
		return CN2 + (CN3 - CN2) / 3 * (1 - 2 * StrictMath.exp(-13.86 * slope));
	}
	// helper to return a CN2 with or without slope adjustment
	protected static double CN2slope (double CN2, Double slope) {
		double CN2s;
		if (slope != null) {
			// Converts a percent slope to a fraction; a null slope leaves CN2 unchanged.
			CN2s = CN2s(CN2, slope / 100);
		} else {
			CN2s = CN2;
		}
		return CN2s;
	}
	
	protected static double w1(double FC, double S_max, double S_3, double w2) {
		return StrictMath.log (FC / (1 - (S_3 * StrictMath.pow(S_max, -1)))-FC) + (w2 *FC);
	}
	protected static double w2(double FC, double SAT, double S_max, double S_3) { 
		return (StrictMath.log( FC / (1 - (S_3 * StrictMath.pow(S_max, -1))) - FC) - StrictMath.log(SAT / (1 - (CN3_const4 * StrictMath.pow(S_max, -1))) - SAT))/(SAT-FC);
	}
	
	protected static double S_SW(double S_max, double SW, double w1, double w2) { 
		return S_max * ((1 - (SW / (SW + StrictMath.exp(w1 - (w2 * SW))))));
	}
	
	protected static double S_ET (double S_max, double S_prev, 
			double ET0, double CN, double CN2, double P, double Q_surf) { 
		return S_prev + ( ET0 * (StrictMath.exp(- CN * S_prev / S_max))) - P + Q_surf;
	}
	
	protected static double S_frz (double S_max, double S) { 
		return S_max * (1 - StrictMath.exp(- 0.000862 * S));
	}
}
