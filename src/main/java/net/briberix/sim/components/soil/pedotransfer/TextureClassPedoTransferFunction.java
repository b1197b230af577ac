package net.briberix.sim.components.soil.pedotransfer;

/**
 * A class pedotransfer function: the soil layer is first put into a texture class (from clay and
 * silt), the class gets an index (which may also depend on bulk density), and the hydraulic
 * parameters are read for that index. Units: alpha in 1/m, Ks in cm/d, water contents in m3/m3.
 */
public interface TextureClassPedoTransferFunction {

	/**
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @return the name of the texture class
	 */
	String textureClass(double aClay, double aSilt);

	/**
	 * @param aTextureClass a name returned by {@link #textureClass(double, double)}
	 * @param aBulkDensity bulk density (g/cm3)
	 * @return the index used by the parameter methods
	 */
	int getTextureClassIndex(String aTextureClass, double aBulkDensity);

	/**
	 * @param aClassIndex index from {@link #getTextureClassIndex(String, double)}
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return van Genuchten alpha (1/m)
	 */
	double alpha(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClassIndex index from {@link #getTextureClassIndex(String, double)}
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return Mualem parameter l (-)
	 */
	double l(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClassIndex index from {@link #getTextureClassIndex(String, double)}
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return van Genuchten m (-), 1 - 1/n
	 */
	double m(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClassIndex index from {@link #getTextureClassIndex(String, double)}
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return van Genuchten n (-)
	 */
	double n(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClassIndex index from {@link #getTextureClassIndex(String, double)}
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return saturated hydraulic conductivity (cm/d)
	 */
	double Ks(int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aPF the suction as pF (log10 of the suction in cm); 0 or less gives the saturated
	 *            content
	 * @param aClassIndex index from {@link #getTextureClassIndex(String, double)}
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return volumetric water content (m3/m3)
	 */
	double WaterContent(double aPF, int aClassIndex, double aBulkDensity, double aOrganic, boolean aTopsoil);
}
