/*
 * Stand-in for a chart utility library that is not served by any package registry.
 */
package de.schmitzm.jfree.chart.style;

/**
 * The kinds of XY renderer that JFreeChartUtil builds.
 */
public enum ChartType
{
	/** filled area under the series */
	AREA,
	/** lines between the points */
	LINE
}
