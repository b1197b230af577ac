package net.briberix.sim.components.soil.hillflow;

/**
 * Van Genuchten (1980) soil water retention.
 */
public class VanGenuchtenFormulas {

	/**
	 * Volumetric water content at a pressure head:
	 * theta = thetaR + (thetaS - thetaR) / (1 + (alpha * |h|)^n)^m.
	 * The head and alpha must use the same length unit (m and 1/m here). A head of 0 gives thetaS.
	 *
	 * @param aThetaS saturated water content (m3/m3)
	 * @param aHead pressure head (m, the sign is ignored)
	 * @param aThetaR residual water content (m3/m3)
	 * @param aM shape parameter m (usually 1 - 1/n)
	 * @param aN shape parameter n
	 * @param aAlpha inverse of the air entry value (1/m)
	 * @return the water content (m3/m3)
	 */
	public static double genuth(double aThetaS, double aHead, double aThetaR, double aM, double aN, double aAlpha) {
		return aThetaR + (aThetaS - aThetaR) / StrictMath.pow(1.0 + StrictMath.pow(aAlpha * StrictMath.abs(aHead), aN), aM);
	}
}
