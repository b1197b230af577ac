package net.briberix.sim.components.soil.pedotransfer;

/**
 * Texture classes of the German soil survey guideline (Bodenkundliche Kartieranleitung, 5th
 * edition, KA5): the 31 fine-earth classes (Bodenarten) from clay and silt, combined with the
 * five classes of effective bulk density (Ld1..Ld5). The index is
 * {@code textureIndex * 5 + densityClass}.
 * <p>
 * The hydraulic parameters of an index are those of the continuous HYPRES functions
 * ({@link HypresFunctions}) for the mean clay and silt of the texture class and the middle
 * (effective) bulk density of the density class. The effective bulk density is the bulk density
 * plus 0.009 times the clay content; the class limits are 1.40, 1.60, 1.75 and 1.95 g/cm3.
 * Organic matter below 0.1 % is taken as 0.1 %. Alpha is returned per m, Ks in cm/d.
 */
public class KartierungsanleitungFunctions implements TextureClassPedoTransferFunction {

	/** The KA5 texture classes in index order. */
	private static final String[] CLASSES = { "Ss", "Su2", "Sl2", "Sl3", "St2", "Su3", "Su4", "Slu", "Sl4",
			"St3", "Ls2", "Ls3", "Ls4", "Lt2", "Lt3", "Lts", "Lu", "Uu", "Us", "Uls", "Ut2", "Ut3", "Ut4",
			"Tt", "Tl", "Tu2", "Tu3", "Tu4", "Ts2", "Ts3", "Ts4" };

	/** Upper limits of the effective bulk density classes Ld1..Ld4 (g/cm3). */
	private static final double[] DENSITY_LIMITS = { 1.40, 1.60, 1.75, 1.95 };

	/** Middle effective bulk density of Ld1..Ld5 (g/cm3). */
	private static final double[] DENSITY_MIDDLES = { 1.30, 1.50, 1.675, 1.85, 2.05 };

	/** Smallest organic matter content used (%). */
	private static final double MIN_ORGANIC = 0.1;

	/** Mean clay and silt of each texture class, from a 0.5 % grid of the texture triangle. */
	private static final double[] MEAN_CLAY = new double[CLASSES.length];
	private static final double[] MEAN_SILT = new double[CLASSES.length];

	static {
		int[] tCount = new int[CLASSES.length];
		for (int tC = 0; tC <= 200; tC++) {
			for (int tS = 0; tC + tS <= 200; tS++) {
				double tClay = tC / 2.0;
				double tSilt = tS / 2.0;
				int tI = indexOf(classify(tClay, tSilt));
				MEAN_CLAY[tI] += tClay;
				MEAN_SILT[tI] += tSilt;
				tCount[tI]++;
			}
		}
		for (int tI = 0; tI < CLASSES.length; tI++) {
			MEAN_CLAY[tI] /= tCount[tI];
			MEAN_SILT[tI] /= tCount[tI];
		}
	}

	private final HypresFunctions iHypres = new HypresFunctions();

	/**
	 * Creates the function set.
	 */
	public KartierungsanleitungFunctions() {
	}

	private static int indexOf(String aClass) {
		for (int tI = 0; tI < CLASSES.length; tI++) {
			if (CLASSES[tI].equals(aClass)) {
				return tI;
			}
		}
		return -1;
	}

	/**
	 * KA5 texture class from clay (T) and silt (U) in %.
	 */
	private static String classify(double T, double U) {
		if (T >= 65) {
			return "Tt";
		}
		if (T >= 45) {
			return U < 15 ? "Ts2" : (U < 30 ? "Tl" : "Tu2");
		}
		if (T >= 35) {
			return U < 15 ? "Ts3" : (U < 30 ? "Lts" : (U < 50 ? "Lt3" : "Tu3"));
		}
		if (T >= 25) {
			if (U < 15) {
				return "Ts4";
			}
			if (U < 30) {
				return "Lts";
			}
			if (U < 50) {
				return "Lt2";
			}
			if (U < 65) {
				return T < 30 ? "Lu" : "Tu3";
			}
			return "Tu4";
		}
		if (T >= 17) {
			return U < 15 ? "St3" : (U < 30 ? "Ls4" : (U < 40 ? "Ls3" : (U < 50 ? "Ls2" : (U < 65 ? "Lu" : "Ut4"))));
		}
		if (T >= 12) {
			return U < 10 ? "St2" : (U < 40 ? "Sl4" : (U < 50 ? "Slu" : (U < 65 ? "Uls" : "Ut3")));
		}
		if (T >= 8) {
			return U < 10 ? "St2" : (U < 40 ? "Sl3" : (U < 50 ? "Slu" : (U < 65 ? "Uls" : "Ut2")));
		}
		if (T >= 5) {
			return U < 10 ? "St2" : (U < 25 ? "Sl2" : (U < 40 ? "Su3" : (U < 50 ? "Su4" : (U < 80 ? "Us" : "Uu"))));
		}
		return U < 10 ? "Ss" : (U < 25 ? "Su2" : (U < 40 ? "Su3" : (U < 50 ? "Su4" : (U < 80 ? "Us" : "Uu"))));
	}

	/** {@inheritDoc} */
	@Override
	public String textureClass(double aClay, double aSilt) {
		return classify(aClay, aSilt);
	}

	/**
	 * textureIndex * 5 + density class (0 for Ld1 .. 4 for Ld5), or -1 for an unknown class.
	 * {@inheritDoc}
	 */
	@Override
	public int getTextureClassIndex(String aTextureClass, double aBulkDensity) {
		int tTexture = indexOf(aTextureClass);
		if (tTexture < 0) {
			return -1;
		}
		double tEffective = aBulkDensity + 0.009 * MEAN_CLAY[tTexture];
		int tDensity = 0;
		while (tDensity < DENSITY_LIMITS.length && tEffective >= DENSITY_LIMITS[tDensity]) {
			tDensity++;
		}
		return tTexture * DENSITY_MIDDLES.length + tDensity;
	}

	/** A function of the continuous set, e.g. {@code iHypres::alpha}. */
	private interface HypresFunction {
		double apply(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);
	}

	/**
	 * Evaluates a continuous function for the mean clay and silt of the texture class and the
	 * middle bulk density of the density class.
	 */
	private static double ofClass(HypresFunction aFunction, int aClassIndex, double aOrganic, boolean aTopsoil) {
		double tClay = MEAN_CLAY[aClassIndex / DENSITY_MIDDLES.length];
		return aFunction.apply(tClay, MEAN_SILT[aClassIndex / DENSITY_MIDDLES.length],
				DENSITY_MIDDLES[aClassIndex % DENSITY_MIDDLES.length] - 0.009 * tClay,
				StrictMath.max(MIN_ORGANIC, aOrganic), aTopsoil);
	}

	/** {@inheritDoc} */
	@Override
	public double alpha(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return ofClass(iHypres::alpha, aClassIndex, aOrganic, aTopsoil);
	}

	/** {@inheritDoc} */
	@Override
	public double l(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return ofClass(iHypres::l, aClassIndex, aOrganic, aTopsoil);
	}

	/** {@inheritDoc} */
	@Override
	public double m(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return ofClass(iHypres::m, aClassIndex, aOrganic, aTopsoil);
	}

	/** {@inheritDoc} */
	@Override
	public double n(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return ofClass(iHypres::n, aClassIndex, aOrganic, aTopsoil);
	}

	/** {@inheritDoc} */
	@Override
	public double Ks(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return ofClass(iHypres::Ks, aClassIndex, aOrganic, aTopsoil);
	}

	/**
	 * The HYPRES water content at the suction 10^pF cm (as a head in m); pF 0 or less gives
	 * saturation.
	 * {@inheritDoc}
	 */
	@Override
	public double WaterContent(double aPF, int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double tHead = aPF <= 0 ? 0.0 : -StrictMath.pow(10.0, aPF) / 100.0;
		return ofClass((aClay, aSilt, aBd, aOm, aTop) -> iHypres.WaterContent(tHead, aClay, aSilt, aBd, aOm, aTop),
				aClassIndex, aOrganic, aTopsoil);
	}
}
