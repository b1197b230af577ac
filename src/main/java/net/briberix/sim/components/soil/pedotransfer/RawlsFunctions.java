package net.briberix.sim.components.soil.pedotransfer;

/**
 * The pedotransfer functions of Rawls and Brakensiek (1985) for the Brooks-Corey parameters
 * (bubbling pressure, pore size distribution index, residual water content) and the saturated
 * conductivity, from sand and clay (%) and the porosity. The porosity is taken as the saturated
 * water content, 1 - bulk density / 2.65. Sand is 100 - clay - silt; organic matter and the
 * topsoil flag are not used by these equations.
 * <p>
 * The van Genuchten parameters follow the usual conversion: n = lambda + 1, m = 1 - 1/n,
 * alpha = 1 / bubbling pressure (returned per m), l = 0.5 (Mualem). Ks is returned in cm/d.
 * The water content at a head uses the Brooks-Corey curve itself.
 */
public class RawlsFunctions implements VanGenuchtenPedoTransferFunction, WaterContentPedoTransferFunction {

	/** Particle density used for the porosity (g/cm3). */
	private static final double PARTICLE_DENSITY = 2.65;

	/**
	 * Creates the function set; it holds no state.
	 */
	public RawlsFunctions() {
	}

	private static double porosity(double aBulkDensity) {
		return 1.0 - aBulkDensity / PARTICLE_DENSITY;
	}

	/**
	 * Bubbling (air entry) pressure in cm.
	 */
	private static double bubblingPressure(double aClay, double aSilt, double aBulkDensity) {
		double C = aClay, S = 100.0 - aClay - aSilt, P = porosity(aBulkDensity);
		return StrictMath.exp(5.3396738 + 0.1845038 * C - 2.48394546 * P - 0.00213853 * C * C
				- 0.04356349 * S * P - 0.61745089 * C * P + 0.00143598 * S * S * P * P
				- 0.00855375 * C * C * P * P - 0.00001282 * S * S * C + 0.00895359 * C * C * P
				- 0.00072472 * S * S * P + 0.0000054 * C * C * S + 0.50028060 * P * P * C);
	}

	/**
	 * Pore size distribution index lambda (-).
	 */
	private static double lambda(double aClay, double aSilt, double aBulkDensity) {
		double C = aClay, S = 100.0 - aClay - aSilt, P = porosity(aBulkDensity);
		return StrictMath.exp(-0.7842831 + 0.0177544 * S - 1.062498 * P - 0.00005304 * S * S
				- 0.00273493 * C * C + 1.11134946 * P * P - 0.03088295 * S * P
				+ 0.00026587 * S * S * P * P - 0.00610522 * C * C * P * P - 0.00000235 * S * S * C
				+ 0.00798746 * C * C * P - 0.00674491 * P * P * C);
	}

	/** {@inheritDoc} */
	@Override
	public double alpha(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		// 1/cm -> 1/m
		return 100.0 / bubblingPressure(aClay, aSilt, aBulkDensity);
	}

	/** {@inheritDoc} */
	@Override
	public double l(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return 0.5;
	}

	/** {@inheritDoc} */
	@Override
	public double m(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return 1.0 - 1.0 / n(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil);
	}

	/** {@inheritDoc} */
	@Override
	public double n(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return lambda(aClay, aSilt, aBulkDensity) + 1.0;
	}

	/** {@inheritDoc} */
	@Override
	public double Ks(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double C = aClay, S = 100.0 - aClay - aSilt, P = porosity(aBulkDensity);
		double tKsCmPerHour = StrictMath.exp(19.52348 * P - 8.96847 - 0.028212 * C + 0.00018107 * S * S
				- 0.0094125 * C * C - 8.395215 * P * P + 0.077718 * S * P - 0.00298 * S * S * P * P
				- 0.019492 * C * C * P * P + 0.0000173 * S * S * C + 0.02733 * C * C * P
				+ 0.001434 * S * S * P - 0.0000035 * C * C * S);
		return tKsCmPerHour * 24.0;
	}

	/** {@inheritDoc} */
	@Override
	public double ts(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return porosity(aBulkDensity);
	}

	/** {@inheritDoc} */
	@Override
	public double tr(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double C = aClay, S = 100.0 - aClay - aSilt, P = porosity(aBulkDensity);
		return -0.0182482 + 0.00087269 * S + 0.00513488 * C + 0.02939286 * P - 0.00015395 * C * C
				- 0.0010827 * S * P - 0.00018233 * C * C * P * P + 0.00030703 * C * C * P
				- 0.0023584 * P * P * C;
	}

	/**
	 * Water content from the Brooks-Corey curve: theta s up to the bubbling pressure, then
	 * theta r + (theta s - theta r) * (hb / |h|)^lambda.
	 * {@inheritDoc}
	 */
	@Override
	public double WaterContent(double aHead, double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double tTs = ts(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil);
		double tTr = tr(aClay, aSilt, aBulkDensity, aOrganic, aTopsoil);
		double tHeadCm = StrictMath.abs(aHead) * 100.0;
		double tHb = bubblingPressure(aClay, aSilt, aBulkDensity);
		if (tHeadCm <= tHb) {
			return tTs;
		}
		return tTr + (tTs - tTr) * StrictMath.pow(tHb / tHeadCm, lambda(aClay, aSilt, aBulkDensity));
	}
}
