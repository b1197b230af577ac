package net.briberix.core.ui.jfreechart.style;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.XMLHelper;

import org.jdom2.Element;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.ValueAxis;

/**
 * Applies a <code>&lt;domainAxis&gt;</code> or <code>&lt;rangeAxis&gt;</code> element of a chart
 * style to an axis: attributes <code>visible</code>, <code>tickLabelsVisible</code>,
 * <code>labelColor</code>, for value axes also <code>min</code>, <code>max</code> (both needed to
 * fix the range, may hold parameter tokens) and <code>inverted</code>; a child
 * <code>&lt;insets&gt;</code> sets the label insets. The label title itself is read by the style.
 */
public class AxisCustomiser {

	private AxisCustomiser() {
	}

	/**
	 * Customises the axis.
	 * 
	 * @param aAxis
	 *            the axis, may be null (charts without axes)
	 * @param aAxisElement
	 *            the axis element of the style, may be null
	 * @param aObservable
	 *            the parameters for the tokens in min and max, may be null
	 */
	public static void customise(Axis aAxis, Element aAxisElement, FWObservable aObservable) {
		if (aAxis == null || aAxisElement == null) {
			return;
		}
		aAxis.setVisible(XMLHelper.getBooleanAttributeValue(aAxisElement, "visible", aAxis.isVisible()));
		aAxis.setTickLabelsVisible(XMLHelper.getBooleanAttributeValue(aAxisElement, "tickLabelsVisible", aAxis.isTickLabelsVisible()));
		aAxis.setLabelPaint(ChartCustomiser.getColor(aAxisElement, "labelColor", aAxis.getLabelPaint()));
		if (aAxisElement.getChild("insets") != null) {
			aAxis.setLabelInsets(new InsetsDef(aAxisElement.getChild("insets")).getRectangleInsets());
		}

		if (aAxis instanceof ValueAxis) {
			ValueAxis tValueAxis = (ValueAxis) aAxis;
			tValueAxis.setInverted(XMLHelper.getBooleanAttributeValue(aAxisElement, "inverted", tValueAxis.isInverted()));
			String tMin = aAxisElement.getAttributeValue("min");
			String tMax = aAxisElement.getAttributeValue("max");
			if (tMin != null && tMax != null) {
				if (aObservable != null) {
					tMin = aObservable.replaceParamTokens(tMin, tMin);
					tMax = aObservable.replaceParamTokens(tMax, tMax);
				}
				try {
					tValueAxis.setRange(Double.parseDouble(tMin.trim()), Double.parseDouble(tMax.trim()));
				} catch (IllegalArgumentException aException) {
					if (Logger.isWARN()) Logger.WARN("Invalid axis range: " + tMin + " - " + tMax, aException, AxisCustomiser.class);
				}
			}
		}
	}
}
