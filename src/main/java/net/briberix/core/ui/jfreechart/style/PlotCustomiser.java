package net.briberix.core.ui.jfreechart.style;

import net.briberix.core.service.XMLHelper;

import org.jdom2.Element;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;

/**
 * Applies the <code>&lt;plot&gt;</code> element of a chart style to a plot: attributes
 * <code>backgroundColor</code>, <code>outlineVisible</code>, <code>foregroundAlpha</code> (0..1),
 * for XY and category plots also <code>domainGridlinesVisible</code> and
 * <code>rangeGridlinesVisible</code>; a child <code>&lt;insets&gt;</code> sets the plot insets.
 */
public class PlotCustomiser {

	private PlotCustomiser() {
	}

	/**
	 * Customises the plot.
	 * 
	 * @param aPlot
	 *            the plot
	 * @param aPlotElement
	 *            the plot element of the style, may be null
	 */
	public static void customise(Plot aPlot, Element aPlotElement) {
		if (aPlot == null || aPlotElement == null) {
			return;
		}
		aPlot.setBackgroundPaint(ChartCustomiser.getColor(aPlotElement, "backgroundColor", aPlot.getBackgroundPaint()));
		aPlot.setOutlineVisible(XMLHelper.getBooleanAttributeValue(aPlotElement, "outlineVisible", aPlot.isOutlineVisible()));
		String tAlpha = aPlotElement.getAttributeValue("foregroundAlpha");
		if (tAlpha != null) {
			aPlot.setForegroundAlpha(Float.parseFloat(tAlpha.trim()));
		}
		if (aPlotElement.getChild("insets") != null) {
			aPlot.setInsets(new InsetsDef(aPlotElement.getChild("insets")).getRectangleInsets());
		}

		if (aPlot instanceof XYPlot) {
			XYPlot tPlot = (XYPlot) aPlot;
			tPlot.setDomainGridlinesVisible(XMLHelper.getBooleanAttributeValue(aPlotElement, "domainGridlinesVisible", tPlot.isDomainGridlinesVisible()));
			tPlot.setRangeGridlinesVisible(XMLHelper.getBooleanAttributeValue(aPlotElement, "rangeGridlinesVisible", tPlot.isRangeGridlinesVisible()));
		} else if (aPlot instanceof CategoryPlot) {
			CategoryPlot tPlot = (CategoryPlot) aPlot;
			tPlot.setDomainGridlinesVisible(XMLHelper.getBooleanAttributeValue(aPlotElement, "domainGridlinesVisible", tPlot.isDomainGridlinesVisible()));
			tPlot.setRangeGridlinesVisible(XMLHelper.getBooleanAttributeValue(aPlotElement, "rangeGridlinesVisible", tPlot.isRangeGridlinesVisible()));
		}
	}
}
