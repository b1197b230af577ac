package net.briberix.core.ui.jfreechart.style;

import java.awt.Color;
import java.awt.Paint;
import java.io.Serializable;

import org.jfree.chart.renderer.PaintScale;

/**
 * A paint scale running linearly in RGB (and alpha) from a low colour at the lower bound to a high
 * colour at the upper bound. Values outside the bounds get the colour of the nearer bound.
 */
public class ColorPaintScale implements PaintScale, Serializable {

	private static final long serialVersionUID = 1L;

	private final Color iLowColor;
	private final double iLowerBound;
	private final Color iHighColor;
	private final double iUpperBound;

	/**
	 * @param aLowColor
	 *            colour at (and below) the lower bound
	 * @param aLowerBound
	 *            the lower bound
	 * @param aHighColor
	 *            colour at (and above) the upper bound
	 * @param aUpperBound
	 *            the upper bound, greater than the lower bound
	 */
	public ColorPaintScale(Color aLowColor, double aLowerBound, Color aHighColor, double aUpperBound) {
		if (aLowerBound >= aUpperBound) {
			throw new IllegalArgumentException("Lower bound " + aLowerBound + " must be less than upper bound " + aUpperBound + ".");
		}
		iLowColor = aLowColor;
		iLowerBound = aLowerBound;
		iHighColor = aHighColor;
		iUpperBound = aUpperBound;
	}

	@Override
	public double getLowerBound() {
		return iLowerBound;
	}

	@Override
	public double getUpperBound() {
		return iUpperBound;
	}

	/**
	 * Returns the interpolated colour for the value.
	 */
	@Override
	public Paint getPaint(double aValue) {
		double tFraction = (aValue - iLowerBound) / (iUpperBound - iLowerBound);
		if (Double.isNaN(tFraction) || tFraction < 0) {
			tFraction = 0;
		} else if (tFraction > 1) {
			tFraction = 1;
		}
		return new Color(interpolate(iLowColor.getRed(), iHighColor.getRed(), tFraction),
				interpolate(iLowColor.getGreen(), iHighColor.getGreen(), tFraction),
				interpolate(iLowColor.getBlue(), iHighColor.getBlue(), tFraction),
				interpolate(iLowColor.getAlpha(), iHighColor.getAlpha(), tFraction));
	}

	private static int interpolate(int aLow, int aHigh, double aFraction) {
		return (int) Math.round(aLow + (aHigh - aLow) * aFraction);
	}
}
