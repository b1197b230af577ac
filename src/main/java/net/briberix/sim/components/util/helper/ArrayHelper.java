package net.briberix.sim.components.util.helper;

/**
 * Static helpers for per-layer arrays.
 */
public class ArrayHelper {

	/**
	 * Thickness-weighted mean of layer values from the surface down to a depth. Layer i reaches
	 * from the bottom depth of layer i-1 (0 for the first) to its own bottom depth; the layer that
	 * contains aDepth counts only with its part above aDepth. If aDepth lies below the last layer,
	 * the mean covers the whole profile.
	 *
	 * @param aValues one value per layer
	 * @param aLayerBottomDepths bottom depth of each layer, ascending
	 * @param aDepth the depth down to which the mean is taken (same unit as the depths)
	 * @return the weighted mean, or the first value when aDepth is not above 0
	 */
	public static double averageOfLayerProportions(Double[] aValues, Double[] aLayerBottomDepths, double aDepth) {
		double tSum = 0.0;
		double tThickness = 0.0;
		double tTop = 0.0;
		for (int tI = 0; tI < aLayerBottomDepths.length && tTop < aDepth; tI++) {
			double tBottom = StrictMath.min(aLayerBottomDepths[tI], aDepth);
			double tPart = tBottom - tTop;
			if (tPart > 0) {
				tSum += aValues[tI] * tPart;
				tThickness += tPart;
			}
			tTop = aLayerBottomDepths[tI];
		}
		if (tThickness <= 0.0) {
			return aValues[0];
		}
		return tSum / tThickness;
	}
}
