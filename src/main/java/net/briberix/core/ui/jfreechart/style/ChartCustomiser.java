package net.briberix.core.ui.jfreechart.style;

import java.awt.Color;
import java.awt.Paint;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.XMLHelper;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;

/**
 * Applies the <code>&lt;chart&gt;</code> element of a chart style to a chart:
 * <code>&lt;chart backgroundColor="#ffffff" antiAlias="true" borderVisible="false"&gt;&lt;insets top bottom left right/&gt;&lt;/chart&gt;</code>.
 * Absent attributes leave the chart as created. Colours are given as "#RRGGBB".
 */
public class ChartCustomiser {

	private ChartCustomiser() {
	}

	/**
	 * Customises the chart.
	 * 
	 * @param aChart
	 *            the chart
	 * @param aChartElement
	 *            the chart element of the style, may be null
	 */
	public static void customise(JFreeChart aChart, Element aChartElement) {
		if (aChart == null || aChartElement == null) {
			return;
		}
		aChart.setBackgroundPaint(getColor(aChartElement, "backgroundColor", aChart.getBackgroundPaint()));
		aChart.setAntiAlias(XMLHelper.getBooleanAttributeValue(aChartElement, "antiAlias", aChart.getAntiAlias()));
		aChart.setBorderVisible(XMLHelper.getBooleanAttributeValue(aChartElement, "borderVisible", aChart.isBorderVisible()));
		if (aChartElement.getChild("insets") != null) {
			aChart.setPadding(new InsetsDef(aChartElement.getChild("insets")).getRectangleInsets());
		}
	}

	/**
	 * Reads a colour attribute ("#RRGGBB"); returns the default if it is absent or unreadable.
	 */
	static Paint getColor(Element aElement, String aAttribute, Paint aDefault) {
		String tValue = aElement.getAttributeValue(aAttribute);
		if (tValue == null) {
			return aDefault;
		}
		try {
			return Color.decode(tValue.trim());
		} catch (NumberFormatException aException) {
			if (Logger.isWARN()) Logger.WARN("Invalid colour in attribute " + aAttribute + ": " + tValue, aException, ChartCustomiser.class);
			return aDefault;
		}
	}
}
