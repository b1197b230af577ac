/*
 * Stand-in for a chart utility library that is not served by any package registry: builds XY renderers
 * of JFreeChart.
 */
package de.schmitzm.jfree;

import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;

import de.schmitzm.jfree.chart.style.ChartType;

/**
 * Builds JFreeChart renderers.
 */
public final class JFreeChartUtil
{
	private JFreeChartUtil()
	{
	}

	/**
	 * Creates an XY renderer of the given kind.
	 * @param aType area or line
	 * @param aStepped whether values are drawn as steps
	 * @param aStacked whether series are stacked (areas only)
	 * @return the renderer
	 */
	public static XYItemRenderer createXYRenderer(ChartType aType, boolean aStepped, boolean aStacked)
	{
		if (aType == ChartType.AREA)
		{
			if (aStacked) return new StackedXYAreaRenderer2();
			if (aStepped) return new XYStepAreaRenderer();
			return new XYAreaRenderer();
		}
		if (aStepped) return new XYStepRenderer();
		return new XYLineAndShapeRenderer(true, false);
	}
}
