/*
 * Builds a JFreeChart from a list of simulation datasets on one shared date axis. The value plot
 * holds up to two unit groups and one resource bar series, with range axes shared wherever units
 * match. When an XYZ dataset is present, an array plot of coloured blocks with a colour-scale
 * legend is added. Each dataset's variable is looked up in the map given at construction, and its
 * unit decides the plot, renderer and axis. The frequency chosen at construction picks lines or
 * bars.
 */
package net.briberix.core.ui.jfreechart;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.ImageHelper;
import net.briberix.core.ui.jfreechart.style.ColorPaintScale;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.util.FWSimVariable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.PaintScaleLegend;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYIntervalSeriesCollection;

/**
 * Only the dataset map and the frequency persist between calls; applyToDataset builds new
 * renderers, axes and plots each time.
 */
public class DefaultSimChartStyle extends AbstractChartStyle
{

	protected PlotOrientation		iOrientation			= PlotOrientation.VERTICAL;
	/**
	 * Keyed by the dataset objects later passed to applyToDataset; a dataset missing from the map
	 * gets a null variable and is drawn only if it is an XYZ dataset.
	 */
	private Map<Dataset, FWSimVariable<?>>	iDatasetMap				= new HashMap<Dataset, FWSimVariable<?>>();
	/**
	 * DAILY or NON draws both unit groups as lines; any other value draws the first group as
	 * clustered bars and the second as shapes only.
	 */
	private FWSimIOAdapter.FREQUENCE	iFrequence;

	/**
	 * 1000*60*60*24 = 86,400,000, computed in int arithmetic and within int range; used as the
	 * block width on the date axis so each array cell spans one day.
	 */
	private static final long		X_AXIS_STEP_WIDTH		= 1000 * 60 * 60 * 24;										// one day in ms
	/**
	 * Fallback colour-scale range of 0.0 to 1.0, used when the array variable lacks a min or a
	 * max.
	 */
	private static double			LOWER_BOUND_MARGIN		= 0.0D;																// Color
	private static double			UPPER_BOUND_MARGIN		= 1.0D;																// Color
	private static final Color		LOWER_BOUND_COLOR		= ImageHelper.NamedColor.white;
	private static final Color		UPPER_BOUND_COLOR		= ImageHelper.NamedColor.darkblue;
	/**
	 * Block height in the array plot's range-axis units, so each cell covers 0.03 on that axis.
	 */
	private static double			Y_AXIS_STEP_HIGHT		= 0.03D;							// Height

	public DefaultSimChartStyle()
	{
		// ARRAY type with no titles, legend, tooltips or URLs, an empty map and frequency NON,
		// which selects line renderers.
		this(ChartType.ARRAY);
	}

	/**
	 * @param aType
	 */
	public DefaultSimChartStyle(ChartType aType)
	{
		this(aType, null, null, null, false, false, false, null, FWSimIOAdapter.FREQUENCE.NON);
	}

	/**
	 * @param aType
	 * @param aTitle
	 * @param aXTitle
	 * @param aYTitle
	 * @param aLegend
	 * @param aTooltips
	 * @param aURLs
	 * @param aDatasetMap
	 * @param aFrequence
	 */
	public DefaultSimChartStyle(ChartType aType, String aTitle, String aXTitle, String aYTitle, boolean aLegend, boolean aTooltips, boolean aURLs, Map<Dataset, FWSimVariable<?>> aDatasetMap, FWSimIOAdapter.FREQUENCE aFrequence)
	{
		super(aType, aTitle, aXTitle, aYTitle, aLegend, aTooltips, aURLs);
		// A null or empty argument keeps the default empty map, so iDatasetMap is never null and
		// lookups simply return null.
		if (aDatasetMap != null && !aDatasetMap.isEmpty())
		{

			iDatasetMap = aDatasetMap;
		}
		iFrequence = aFrequence;
	}

	/**
	 * @return the styled chart
	 */
	@Override
	public JFreeChart applyToDataset(List<Dataset> aDataset)
	{

		Plot tPlot = null;

		// The same axis instance goes to both plots and the combined plot, so both sections share
		// one time range; zero margins start the data at the axis edges.
		DateAxis xAxis = new DateAxis(getXAxisTitle());
		xAxis.setLowerMargin(0D);
		xAxis.setUpperMargin(0D);

		/* Value plot */
		boolean tShowValuePlot = false;

		FWSimVariable<?> tResourceSimVar = null;
		Integer tResourceAxisIndex = null;

		XYBarRenderer tBarRenderer = new XYBarRenderer();
		tBarRenderer.setSeriesPaint(0, ImageHelper.NamedColor.blue);
		tBarRenderer.setShadowVisible(false);
		tBarRenderer.setDrawBarOutline(false);
		// Tooltips show the series name, x as a day-month-year date and y with two decimals, e.g.
		// y 1.5 shows as 1.50.
		tBarRenderer.setDefaultToolTipGenerator(new StandardXYToolTipGenerator("{0}: ({1}, {2})", new SimpleDateFormat("d-MMM-yyyy"), new DecimalFormat("0.00")));

		// The axis index and last variable of the first unit group; they stay null until a dataset
		// joins that group.
		Integer tSimValue1AxisIndex = null;
		FWSimVariable<?> tFirstSimVar = null;
		AbstractXYItemRenderer tFirstRenderer = null;
		if (iFrequence == FWSimIOAdapter.FREQUENCE.DAILY || iFrequence == FWSimIOAdapter.FREQUENCE.NON)
		{
			tFirstRenderer = new XYLineAndShapeRenderer(true, false);
		}
		else
		{
			tFirstRenderer = new ClusteredXYBarRenderer(0.0D, false);
			((ClusteredXYBarRenderer) tFirstRenderer).setDrawBarOutline(false);
			((ClusteredXYBarRenderer) tFirstRenderer).setShadowVisible(false);
			((ClusteredXYBarRenderer) tFirstRenderer).setBarAlignmentFactor(2.0D);
		}
		// One renderer serves every dataset of the group, so series 0 of each such dataset is dark
		// cyan; paints are set for series 0 to 4 only.
		tFirstRenderer.setSeriesPaint(0, ImageHelper.NamedColor.darkcyan);
		tFirstRenderer.setSeriesPaint(1, ImageHelper.NamedColor.aquamarine);
		tFirstRenderer.setSeriesPaint(2, ImageHelper.NamedColor.darkmagenta);
		tFirstRenderer.setSeriesPaint(3, ImageHelper.NamedColor.blue);
		tFirstRenderer.setSeriesPaint(4, ImageHelper.NamedColor.blueviolet);

		// Non-time-series datasets of the first group are drawn as shapes with error bars and no
		// connecting lines.
		AbstractXYItemRenderer tStatistical1BulletRenderer = new XYErrorRenderer();
		((XYErrorRenderer) tStatistical1BulletRenderer).setDefaultLinesVisible(false);
		((XYErrorRenderer) tStatistical1BulletRenderer).setDefaultShapesVisible(true);
		tStatistical1BulletRenderer.setSeriesPaint(0, ImageHelper.NamedColor.darkcyan);
		tStatistical1BulletRenderer.setSeriesPaint(1, ImageHelper.NamedColor.aquamarine);
		tStatistical1BulletRenderer.setSeriesPaint(2, ImageHelper.NamedColor.darkmagenta);

		Integer tSimValue2AxisIndex = null;
		FWSimVariable<?> tSecondSimVar = null;
		AbstractXYItemRenderer tSecondRenderer = null;
		if (iFrequence == FWSimIOAdapter.FREQUENCE.DAILY || iFrequence == FWSimIOAdapter.FREQUENCE.NON)
		{
			tSecondRenderer = new XYLineAndShapeRenderer(true, false);
		}
		else
		{
			// For non-daily frequencies the second group shows points only.
			tSecondRenderer = new XYLineAndShapeRenderer(false, true);
		}
		tSecondRenderer.setSeriesPaint(0, ImageHelper.NamedColor.green);
		tSecondRenderer.setSeriesPaint(1, ImageHelper.NamedColor.goldenrod);
		tSecondRenderer.setSeriesPaint(2, ImageHelper.NamedColor.darkgoldenrod);
		tSecondRenderer.setSeriesPaint(3, ImageHelper.NamedColor.orangered);
		tSecondRenderer.setSeriesPaint(4, ImageHelper.NamedColor.red);

		AbstractXYItemRenderer tStatistical2BulletRenderer = new XYErrorRenderer();
		((XYErrorRenderer) tStatistical2BulletRenderer).setDefaultLinesVisible(false);
		((XYErrorRenderer) tStatistical2BulletRenderer).setDefaultShapesVisible(true);
		tStatistical2BulletRenderer.setSeriesPaint(0, ImageHelper.NamedColor.green);
		tStatistical2BulletRenderer.setSeriesPaint(1, ImageHelper.NamedColor.goldenrod);
		tStatistical2BulletRenderer.setSeriesPaint(2, ImageHelper.NamedColor.darkgoldenrod);

		// Always created, so it is the plot used when nothing else is shown, even if empty.
		XYPlot tXYPlot1 = new XYPlot();
		tXYPlot1.setDomainAxis(xAxis);

		/* Array plot */
		boolean tShowArrayPlot = false;
		FWSimVariable<?> tArraySimVar = null;
		// Decides only whether an array plot is needed; with several XYZ datasets, the last one's
		// variable supplies the colour-scale range and label.
		for (Dataset tDataset : aDataset)
		{
			if (tDataset instanceof DefaultXYZDataset)
			{
				tArraySimVar = iDatasetMap.get(tDataset);
				tShowArrayPlot = true;
			}
		}
		XYPlot tXYPlot2 = null;
		XYBlockRenderer tArrayBlockRenderer = null;
		XYItemRenderer tArrayLineRenderer = null;
		if (tShowArrayPlot)
		{
			// Inverted so larger values appear lower; the range is not forced to include zero.
			NumberAxis ySoilLayerAxis = new NumberAxis(getYAxisTitle());
			ySoilLayerAxis.setAutoRangeIncludesZero(false);
			ySoilLayerAxis.setInverted(true);
			ySoilLayerAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());

			tArrayBlockRenderer = new XYBlockRenderer();
			tArrayBlockRenderer.setBlockWidth(X_AXIS_STEP_WIDTH);
			tArrayBlockRenderer.setBlockHeight(Y_AXIS_STEP_HIGHT);

			// Draws matching time series as lines over the coloured blocks in the same plot.
			tArrayLineRenderer = new XYLineAndShapeRenderer(true, false);
			tArrayLineRenderer.setSeriesPaint(0, ImageHelper.NamedColor.black);
			tArrayLineRenderer.setSeriesPaint(1, ImageHelper.NamedColor.white);
			tArrayLineRenderer.setSeriesPaint(2, ImageHelper.NamedColor.turquoise);
			tArrayLineRenderer.setSeriesPaint(3, ImageHelper.NamedColor.purple);
			tArrayLineRenderer.setSeriesPaint(4, ImageHelper.NamedColor.lightgrey);

			tXYPlot2 = new XYPlot();
			tXYPlot2.setDomainAxis(xAxis);
			tXYPlot2.setRangeAxis(ySoilLayerAxis);
			tXYPlot2.setBackgroundPaint(ImageHelper.NamedColor.lightgrey);
			tXYPlot2.setDomainGridlinePaint(ImageHelper.NamedColor.white);
			tXYPlot2.setRangeGridlinePaint(ImageHelper.NamedColor.white);
			// Partly transparent content so lines and blocks stay visible where they overlap.
			tXYPlot2.setForegroundAlpha(0.66F);
			tXYPlot2.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		}

		// Next free dataset index in the value plot, raised only for datasets placed there; an
		// axis created for a group takes the index of that group's first dataset.
		int tDatasetCount = 0;
		/* assign datasets to the array plot or the value plot */
		for (Dataset tDataset : aDataset)
		{
			FWSimVariable<?> tSimVar = iDatasetMap.get(tDataset);

			if (tSimVar != null && tSimVar.getUnit() == null)
			{
				Logger.WARN("No Unit given for Variable: " + tSimVar, this);
			}

			// Every XYZ dataset goes to index 1, so a later one replaces an earlier one and only
			// the last is drawn.
			if (tDataset instanceof DefaultXYZDataset)
			{
				tXYPlot2.setRenderer(1, tArrayBlockRenderer);
				tXYPlot2.setDataset(1, (DefaultXYZDataset) tDataset);
			}
			else if (tDataset instanceof TimeSeriesCollection && tSimVar != null && tSimVar.getUnit() != null && (tArraySimVar != null && tSimVar.getStringUnit().equals(getYAxisTitle())))
			{
				// Reached only for a time series whose unit string equals the Y axis title while
				// an array variable exists; index 0 keeps only the last such series.
				tXYPlot2.setRenderer(0, tArrayLineRenderer);
				tXYPlot2.setDataset(0, (TimeSeriesCollection) tDataset);
			}
			/* Resource Plot */
			else if (tDataset instanceof XYIntervalSeriesCollection && tSimVar != null && tResourceSimVar == null && !tDataset.getGroup().getID().equals("SD"))
			{
				// Only the first interval collection with a variable and a group ID other than
				// "SD" becomes the resource; later ones fall through to the value groups.
				tXYPlot1.setRenderer(tDatasetCount, tBarRenderer);
				tXYPlot1.setDataset(tDatasetCount, (XYIntervalSeriesCollection) tDataset);
				// Shares an existing group's axis when units match; e.g. a first group in mm on
				// axis 0 plus an mm resource at index 2 maps the resource to axis 0 instead of
				// adding an axis.
				if (tFirstSimVar != null && (tFirstSimVar.getUnit() != null && tFirstSimVar.getUnit().equals(tSimVar.getUnit())))
				{
					tResourceAxisIndex = tSimValue1AxisIndex;
					tXYPlot1.mapDatasetToRangeAxis(tDatasetCount, tResourceAxisIndex);
				}
				else if (tSecondSimVar != null && (tSecondSimVar.getUnit() != null && tSecondSimVar.getUnit().equals(tSimVar.getUnit())))
				{
					tResourceAxisIndex = tSimValue2AxisIndex;
					tXYPlot1.mapDatasetToRangeAxis(tDatasetCount, tResourceAxisIndex);
				}
				else
				{
					tResourceAxisIndex = tDatasetCount;
					NumberAxis tResourceAxis = new NumberAxis(tSimVar.getStringUnit());
					tXYPlot1.setRangeAxis(tDatasetCount, tResourceAxis);
					tXYPlot1.mapDatasetToRangeAxis(tDatasetCount, tResourceAxisIndex);
				}
				tShowValuePlot = true;

				tResourceSimVar = tSimVar;
				tDatasetCount++;
			}
			else if (tSimVar != null && tSimVar.getUnit() != null && (tFirstSimVar == null || (tSimVar.getUnit().equals(tFirstSimVar.getUnit()))))
			{
				// The first dataset with a unit opens this group, and later datasets join it only
				// with an equal unit; time series get the line or bar renderer, others the bullet
				// renderer.
				tXYPlot1.setRenderer(tDatasetCount, (tDataset instanceof TimeSeriesCollection) ? tFirstRenderer : tStatistical1BulletRenderer);
				tXYPlot1.setDataset(tDatasetCount, (AbstractXYDataset) tDataset);
				// When the resource was placed earlier with the same unit, this group reuses the
				// resource axis instead of making its own.
				if (tResourceSimVar != null && (tResourceSimVar.getUnit() != null && tResourceSimVar.getUnit().equals(tSimVar.getUnit())))
				{
					tSimValue1AxisIndex = tResourceAxisIndex;
					tXYPlot1.mapDatasetToRangeAxis(tDatasetCount, tSimValue1AxisIndex);
				}
				else
				{
					// The axis is made for the first dataset of the group, and every later
					// dataset of that unit is mapped to it.
					if (tSimValue1AxisIndex == null)
					{
						tSimValue1AxisIndex = tDatasetCount;
						NumberAxis tSimValue1Axis = new NumberAxis(tSimVar.getStringUnit());
						tXYPlot1.setRangeAxis(tDatasetCount, tSimValue1Axis);
					}
					tXYPlot1.mapDatasetToRangeAxis(tDatasetCount, tSimValue1AxisIndex);
				}
				tShowValuePlot = true;

				tFirstSimVar = tSimVar;
				tDatasetCount++;
			}
			else if (tSimVar != null && tSimVar.getUnit() != null && (tSecondSimVar == null || (tSimVar.getUnit().equals(tSecondSimVar.getUnit()))))
			{

				// Reached only when the unit differs from the first group's; once both groups
				// exist, a dataset whose unit matches neither falls through every branch and is
				// not drawn.
				tXYPlot1.setRenderer(tDatasetCount, (tDataset instanceof TimeSeriesCollection) ? tSecondRenderer : tStatistical2BulletRenderer);
				tXYPlot1.setDataset(tDatasetCount, (AbstractXYDataset) tDataset);
				// Same axis rule as the first group: reuse the resource axis if units match,
				// otherwise create one axis on the group's first dataset.
				if (tResourceSimVar != null && (tResourceSimVar.getUnit() != null && tResourceSimVar.getUnit().equals(tSimVar.getUnit())))
				{
					tSimValue2AxisIndex = tResourceAxisIndex;
					tXYPlot1.mapDatasetToRangeAxis(tDatasetCount, tSimValue2AxisIndex);
				}
				else
				{
					if (tSimValue2AxisIndex == null)
					{
						tSimValue2AxisIndex = tDatasetCount;
						NumberAxis tSimValue2Axis = new NumberAxis(tSimVar.getStringUnit());
						tXYPlot1.setRangeAxis(tDatasetCount, tSimValue2Axis);
					}
					tXYPlot1.mapDatasetToRangeAxis(tDatasetCount, tSimValue2AxisIndex);
				}
				tShowValuePlot = true;

				tSecondSimVar = tSimVar;
				tDatasetCount++;
			}
		}

		// Weights 2 and 3 give the value plot 2/5 and the array plot 3/5 of the height. If neither
		// plot received a dataset, the empty value plot is shown.
		if (tShowArrayPlot && tShowValuePlot)
		{
			// Built on the same domain axis as its subplots, so both sections stay aligned in
			// time.
			CombinedDomainXYPlot tCombinedPlot = new CombinedDomainXYPlot(xAxis);
			tCombinedPlot.add(tXYPlot1, 2);
			tCombinedPlot.add(tXYPlot2, 3);
			tCombinedPlot.setDomainGridlinePaint(ImageHelper.NamedColor.white);
			tCombinedPlot.setGap(0D); // white gap between the two plots
			tPlot = tCombinedPlot;
		}
		else if (tShowArrayPlot)
		{
			// With no value dataset, the empty value plot is dropped and only the array plot is
			// shown.
			tPlot = tXYPlot2;
		}
		else
		{
			tPlot = tXYPlot1;
		}

		// return the chart
		JFreeChart tChart = new JFreeChart(getTitle(), tPlot);
		tChart.setBackgroundPaint(ImageHelper.NamedColor.white);
		if (tShowArrayPlot)
		{
			ColorPaintScale tPaintScale = null;
			// Maps the variable's min to white and its max to dark blue; e.g. min 0.1 and max 0.45
			// colour a 0.1 cell white and a 0.45 cell dark blue.
			if (tArraySimVar != null && tArraySimVar.getMin() != null && tArraySimVar.getMax() != null)
			{
				tPaintScale = new ColorPaintScale(LOWER_BOUND_COLOR, tArraySimVar.getMin().doubleValue(), UPPER_BOUND_COLOR, tArraySimVar.getMax().doubleValue());
			}
			else
			{
				tPaintScale = new ColorPaintScale(LOWER_BOUND_COLOR, LOWER_BOUND_MARGIN, UPPER_BOUND_COLOR, UPPER_BOUND_MARGIN);
			}
			// The legend axis is labelled with the variable's unit in brackets, or "[mm/mm]" when
			// no array variable is known.
			NumberAxis tScaleAxis = new NumberAxis(tArraySimVar == null ? "[mm/mm]" : "[" + tArraySimVar.getStringUnit() + "]");
			PaintScaleLegend tPaintScaleLegend = new PaintScaleLegend(tPaintScale, tScaleAxis);
			tPaintScaleLegend.setAxisOffset(5D);
			tPaintScaleLegend.setPosition(RectangleEdge.BOTTOM);
			tPaintScaleLegend.setMargin(new RectangleInsets(5D, 15D, 5D, 15D));
			tPaintScaleLegend.setBackgroundPaint(ImageHelper.NamedColor.white);

			// The blocks and the legend use the same scale instance, so legend colours match the
			// drawn cells.
			tArrayBlockRenderer.setPaintScale(tPaintScale);
			tChart.addSubtitle(tPaintScaleLegend);
		}

		return tChart;

	}
}
