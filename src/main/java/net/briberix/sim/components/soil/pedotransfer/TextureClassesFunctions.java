package net.briberix.sim.components.soil.pedotransfer;

import net.briberix.sim.components.soil.hillflow.VanGenuchtenFormulas;

/**
 * The HYPRES class pedotransfer function (Wösten, Lilly, Nemes and Le Bas, 1999): the FAO
 * texture classes Coarse, Medium, Medium fine, Fine and Very fine, each with van Genuchten /
 * Mualem parameters for topsoil and subsoil, plus one class for organic soils. A layer whose
 * organic matter content is at least 35 % uses the organic class.
 * Bulk density does not enter these classes. Alpha is returned per m, Ks in cm/d.
 */
public class TextureClassesFunctions implements TextureClassPedoTransferFunction {

	/** Organic matter content (%) from which the organic soil class is used. */
	private static final double ORGANIC_SOIL_LIMIT = 35.0;

	/** Class names in index order. */
	private static final String[] CLASSES = { "Coarse", "Medium", "Medium fine", "Fine", "Very fine" };

	/** Index of the organic class in the parameter tables. */
	private static final int ORGANIC = 5;

	// Per class (Coarse, Medium, Medium fine, Fine, Very fine, Organic): theta r, theta s,
	// alpha (1/cm), n, l, Ks (cm/d)
	private static final double[][] TOPSOIL = {
			{ 0.025, 0.403, 0.0383, 1.3774, 1.2500, 60.000 },
			{ 0.010, 0.439, 0.0314, 1.1804, -2.3421, 12.061 },
			{ 0.010, 0.430, 0.0083, 1.2539, -0.5884, 2.272 },
			{ 0.010, 0.520, 0.0367, 1.1012, -1.9772, 24.800 },
			{ 0.010, 0.614, 0.0265, 1.1033, 2.5000, 15.000 },
			{ 0.010, 0.766, 0.0130, 1.2039, 0.4000, 8.000 } };
	private static final double[][] SUBSOIL = {
			{ 0.025, 0.366, 0.0430, 1.5206, 1.2500, 70.000 },
			{ 0.010, 0.392, 0.0249, 1.1689, -0.7437, 10.755 },
			{ 0.010, 0.412, 0.0082, 1.2179, 0.5000, 4.000 },
			{ 0.010, 0.481, 0.0198, 1.0861, -3.7124, 8.500 },
			{ 0.010, 0.538, 0.0168, 1.0730, 0.0001, 8.235 },
			{ 0.010, 0.766, 0.0130, 1.2039, 0.4000, 8.000 } };

	/**
	 * Creates the function set; it holds no state.
	 */
	public TextureClassesFunctions() {
	}

	/**
	 * FAO texture class from clay and silt; sand is 100 - clay - silt.
	 * {@inheritDoc}
	 */
	@Override
	public String textureClass(double aClay, double aSilt) {
		double tSand = 100.0 - aClay - aSilt;
		if (aClay >= 60) {
			return CLASSES[4];
		}
		if (aClay >= 35) {
			return CLASSES[3];
		}
		if (tSand < 15) {
			return CLASSES[2];
		}
		if (aClay < 18 && tSand >= 65) {
			return CLASSES[0];
		}
		return CLASSES[1];
	}

	/**
	 * The position of the class in Coarse, Medium, Medium fine, Fine, Very fine; bulk density is
	 * not used. An unknown name gives -1.
	 * {@inheritDoc}
	 */
	@Override
	public int getTextureClassIndex(String aTextureClass, double aBulkDensity) {
		for (int tI = 0; tI < CLASSES.length; tI++) {
			if (CLASSES[tI].equals(aTextureClass)) {
				return tI;
			}
		}
		return -1;
	}

	private static double[] row(int aClassIndex, double aOrganic, boolean aTopsoil) {
		int tIndex = aOrganic >= ORGANIC_SOIL_LIMIT ? ORGANIC : aClassIndex;
		return aTopsoil ? TOPSOIL[tIndex] : SUBSOIL[tIndex];
	}

	/** {@inheritDoc} */
	@Override
	public double alpha(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		// 1/cm -> 1/m
		return row(aClassIndex, aOrganic, aTopsoil)[2] * 100.0;
	}

	/** {@inheritDoc} */
	@Override
	public double l(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return row(aClassIndex, aOrganic, aTopsoil)[4];
	}

	/** {@inheritDoc} */
	@Override
	public double m(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return 1.0 - 1.0 / n(aClassIndex, aBulkDensity, aOrganic, aTopsoil);
	}

	/** {@inheritDoc} */
	@Override
	public double n(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return row(aClassIndex, aOrganic, aTopsoil)[3];
	}

	/** {@inheritDoc} */
	@Override
	public double Ks(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		return row(aClassIndex, aOrganic, aTopsoil)[5];
	}

	/** {@inheritDoc} */
	@Override
	public double WaterContent(double aPF, int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil) {
		double[] tRow = row(aClassIndex, aOrganic, aTopsoil);
		if (aPF <= 0) {
			return tRow[1];
		}
		// suction 10^pF cm, given in m with alpha per m
		return VanGenuchtenFormulas.genuth(tRow[1], StrictMath.pow(10.0, aPF) / 100.0, tRow[0],
				m(aClassIndex, aBulkDensity, aOrganic, aTopsoil), tRow[3], tRow[2] * 100.0);
	}
}
