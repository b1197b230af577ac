package net.briberix.sim.components.soil.pedotransfer;

import net.briberix.sim.components.soil.hillflow.VanGenuchtenFormulas;

/**
 * The continuous HYPRES pedotransfer functions (Wösten, Lilly, Nemes and Le Bas, 1999) for the
 * van Genuchten / Mualem parameters, from clay, silt, organic matter (all %), bulk density
 * (g/cm3) and a topsoil flag. Clay and silt must lie between 0 and 100 and organic matter and
 * bulk density must be above 0, otherwise the logarithms and quotients give NaN or infinity.
 * <p>
 * The published alpha is per cm; it is returned per m here (times 100) so that it fits heads in
 * m. Ks is in cm/d. The residual water content is taken as 0.01 m3/m3, as in HYPRES.
 */
public class HypresFunctions implements VanGenuchtenPedoTransferFunction, WaterContentPedoTransferFunction {

	/** Residual water content used with the HYPRES parameters (m3/m3). */
	private static final double THETA_R = 0.01;

	/**
	 * Creates the function set; it holds no state.
	 */
	public HypresFunctions() {
	}

	private static double topsoil(boolean aTopsoil) {
		return aTopsoil ? 1.0 : 0.0;
	}

	/** {@inheritDoc} */
	@Override
	public double alpha(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double C = aClay, S = aSilt, D = aBulkDensity, OM = aOrganic, T = topsoil(aTopsoil);
		double tAlpha = -14.96 + 0.03135 * C + 0.0351 * S + 0.646 * OM + 15.29 * D - 0.192 * T
				- 4.671 * D * D - 0.000781 * C * C - 0.00687 * OM * OM + 0.0449 / OM
				+ 0.0663 * StrictMath.log(S) + 0.1482 * StrictMath.log(OM) - 0.04546 * D * S
				- 0.4852 * D * OM + 0.00673 * T * C;
		// per cm -> per m
		return StrictMath.exp(tAlpha) * 100.0;
	}

	/** {@inheritDoc} */
	@Override
	public double n(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double C = aClay, S = aSilt, D = aBulkDensity, OM = aOrganic, T = topsoil(aTopsoil);
		double tN = -25.23 - 0.02195 * C + 0.0074 * S - 0.1940 * OM + 45.5 * D - 7.24 * D * D
				+ 0.0003658 * C * C + 0.002885 * OM * OM - 12.81 / D - 0.1524 / S - 0.01958 / OM
				- 0.2876 * StrictMath.log(S) - 0.0709 * StrictMath.log(OM) - 44.6 * StrictMath.log(D)
				- 0.02264 * D * C + 0.0896 * D * OM + 0.00718 * T * C;
		return StrictMath.exp(tN) + 1.0;
	}

	/** {@inheritDoc} */
	@Override
	public double m(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return 1.0 - 1.0 / n(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil);
	}

	/** {@inheritDoc} */
	@Override
	public double l(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double C = aClay, S = aSilt, D = aBulkDensity, OM = aOrganic;
		double tL = 0.0202 + 0.0006193 * C * C - 0.001136 * OM * OM - 0.2316 * StrictMath.log(OM)
				- 0.03544 * D * C + 0.00283 * D * S + 0.0488 * D * OM;
		double tExp = StrictMath.exp(tL);
		return 10.0 * (tExp - 1.0) / (tExp + 1.0);
	}

	/** {@inheritDoc} */
	@Override
	public double Ks(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double C = aClay, S = aSilt, D = aBulkDensity, OM = aOrganic, T = topsoil(aTopsoil);
		double tKs = 7.755 + 0.0352 * S + 0.93 * T - 0.967 * D * D - 0.000484 * C * C
				- 0.000322 * S * S + 0.001 / S - 0.0748 / OM - 0.643 * StrictMath.log(S)
				- 0.01398 * D * C - 0.1673 * D * OM + 0.02986 * T * C - 0.03305 * T * S;
		return StrictMath.exp(tKs);
	}

	/** {@inheritDoc} */
	@Override
	public double ts(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double C = aClay, S = aSilt, D = aBulkDensity, OM = aOrganic, T = topsoil(aTopsoil);
		return 0.7919 + 0.001691 * C - 0.29619 * D - 0.000001491 * S * S + 0.0000821 * OM * OM
				+ 0.02427 / C + 0.01113 / S + 0.01472 * StrictMath.log(S) - 0.0000733 * OM * C
				- 0.000619 * D * C - 0.001183 * D * OM - 0.0001664 * T * S;
	}

	/** {@inheritDoc} */
	@Override
	public double tr(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return THETA_R;
	}

	/**
	 * Water content from the van Genuchten curve with the HYPRES parameters.
	 * {@inheritDoc}
	 */
	@Override
	public double WaterContent(double aHead, double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double tTs = ts(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil);
		if (aHead >= 0) {
			return tTs;
		}
		return VanGenuchtenFormulas.genuth(tTs, aHead, tr(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil),
				m(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil), n(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil),
				alpha(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil));
	}
}
