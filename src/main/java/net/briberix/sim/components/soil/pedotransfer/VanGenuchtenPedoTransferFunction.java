package net.briberix.sim.components.soil.pedotransfer;

/**
 * A pedotransfer function that estimates the van Genuchten / Mualem parameters of a soil layer
 * from its texture, bulk density and organic matter. Units: alpha in 1/m (so that heads in m
 * can be used), Ks in cm/d, water contents in m3/m3.
 */
public interface VanGenuchtenPedoTransferFunction {

	/**
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return van Genuchten alpha (1/m)
	 */
	double alpha(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return Mualem tortuosity / pore connectivity parameter l (-)
	 */
	double l(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return van Genuchten m (-), 1 - 1/n
	 */
	double m(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return van Genuchten n (-)
	 */
	double n(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return saturated hydraulic conductivity (cm/d)
	 */
	double Ks(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return saturated water content theta s (m3/m3)
	 */
	double ts(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);

	/**
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return residual water content theta r (m3/m3)
	 */
	double tr(double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);
}
