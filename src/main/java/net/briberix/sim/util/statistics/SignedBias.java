/*
 * Reuses the Bias accumulation but ranks by the signed value, so a more negative mean error wins:
 * -3 beats 1.
 */
package net.briberix.sim.util.statistics;

/**
 * <p>class to return signed mean error (Bias)</p>
 */
public class SignedBias extends Bias {
	public SignedBias() {}

	@Override
	public boolean isBetter(double better, double worse) {
		if(better<worse) return true;
		else return false;
	}

	@Override
	public String getLabel() {
		return "SignedBias";
	}

	@Override
	public String getDescription() {
		return "selects the signed minimum of bias (mean error), i.e. negative numbers are better";
	}
}
