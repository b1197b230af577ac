package net.briberix.core.ui.jfreechart.style;

import net.briberix.core.service.XMLHelper;

import org.jdom2.Element;
import org.jfree.chart.renderer.AbstractRenderer;

/**
 * Applies the <code>&lt;renderer&gt;</code> element of a chart style to a renderer: attribute
 * <code>itemLabelsVisible</code> and children <code>&lt;series index="0" color="#RRGGBB"/&gt;</code>
 * giving the paint of a series.
 */
public class RendererCustomiser {

	private RendererCustomiser() {
	}

	/**
	 * Customises the renderer.
	 * 
	 * @param aRenderer
	 *            the renderer, null for pie and spider charts
	 * @param aRendererElement
	 *            the renderer element of the style, may be null
	 */
	public static void customise(AbstractRenderer aRenderer, Element aRendererElement) {
		if (aRenderer == null || aRendererElement == null) {
			return;
		}
		aRenderer.setDefaultItemLabelsVisible(XMLHelper.getBooleanAttributeValue(aRendererElement, "itemLabelsVisible", aRenderer.getDefaultItemLabelsVisible()));
		for (Element tSeries : aRendererElement.getChildren("series")) {
			int tIndex = Integer.parseInt(tSeries.getAttributeValue("index", "0").trim());
			aRenderer.setSeriesPaint(tIndex, ChartCustomiser.getColor(tSeries, "color", aRenderer.getSeriesPaint(tIndex)));
		}
	}
}
