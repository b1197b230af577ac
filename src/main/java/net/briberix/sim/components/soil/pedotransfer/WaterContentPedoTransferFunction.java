package net.briberix.sim.components.soil.pedotransfer;

/**
 * A pedotransfer function that estimates the volumetric water content of a soil layer at a
 * given pressure head.
 */
public interface WaterContentPedoTransferFunction {

	/**
	 * @param aHead pressure head (m), 0 or negative; 0 gives the saturated content and a very
	 *            large suction (e.g. -1e20) the residual content
	 * @param aClay clay content (%)
	 * @param aSilt silt content (%)
	 * @param aBulkDensity bulk density (g/cm3)
	 * @param aOrganic organic matter content (%)
	 * @param aTopsoil true for a topsoil layer
	 * @return volumetric water content (m3/m3)
	 */
	double WaterContent(double aHead, double aClay, double aSilt, double aBulkDensity, double aOrganic, boolean aTopsoil);
}
