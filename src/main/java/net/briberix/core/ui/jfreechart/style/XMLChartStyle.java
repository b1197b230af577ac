package net.briberix.core.ui.jfreechart.style;

import de.schmitzm.jfree.JFreeChartUtil;
import de.schmitzm.xml.XMLUtil;

import java.util.List;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.ui.jfreechart.AbstractChartStyle;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.core.ui.jfreechart.DefaultSimChartStyle;
import net.briberix.sim.io.FWSimIOAdapter;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.xpath.XPath;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.IntervalCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.TableXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * This class models the style definitions of the XML file. It is the default
 * implementation of the {@link ChartStyle} interface.
 * 
 */
public class XMLChartStyle extends AbstractChartStyle {

	/**
	 * This enumeration defines the dataset interface that is recommended for
	 * objects passed for chart creation. It has nothing to do with the set
	 * object that is explicitly available but with the interface the set object
	 * should preferably implement to match the chart style.
	 * 
	 */
	public enum RecommendedDataset {
		/**
		 * {@link CategoryDataset} is recommended for the chart creation.
		 */
		CategoryDataset,
		/**
		 * {@link PieDataset} is recommended for the chart creation.
		 */
		PieDataset,
		/**
		 * {@link XYDataset} is recommended for the chart creation.
		 */
		XYDataset,
		/**
		 * {@link XYZDataset} is recommended for the chart creation.
		 */
		XYZDataset,
	};

	/**
	 * XML element of the style node.
	 */
	protected Element iStyleElement;

	/**
	 * The chart created by this style object.
	 */
	protected JFreeChart iChart;

	/**
	 * The id of the style.
	 */
	protected String iStyleId;

	/**
	 * The title of the chart.
	 */
	protected String iTitle;

	/**
	 * The label of the domain axis of the chart.
	 */
	protected String iDomainAxisLabel;

	/**
	 * The label of the range axis of the chart.
	 */
	protected String iRangeAxisLabel;

	/**
	 * Plot orientation (default is vertical).
	 */
	protected PlotOrientation iOrientation = PlotOrientation.VERTICAL;

	/**
	 * The information about the legend of plot has to be displayed or not.
	 */
	protected boolean iLegend = true;

	/**
	 * The information about the tooltips of plot has to be displayed or not.
	 */
	protected boolean iTooltips = true;

	/**
	 * The information about the urls of plot has to be displayed or not.
	 */
	protected boolean iURLs = true;

	/**
	 * The type of the chart.
	 */
	protected ChartType iChartType;

	/**
	 * Constructor for the default implementation.
	 * 
	 * @param aStyleElement
	 *            XML element of the style node.
	 * @param aObservable
	 *            The observable interface that will be responsible for
	 *            translations. Mustn't be null.
	 */
	public XMLChartStyle(Element aStyleElement, FWObservable aObservable) throws ChartStyleException {
		this.iObservable = aObservable;
		// Order matters here. iObservable is set first because setLabels passes it to TitleDef for
		// translation. iStyleId is read before setChartType so that its error message can name the
		// id. setChartType must run before setCommonAttributes, whose orientation check reads
		// iChartType.
		if (aStyleElement == null)
			throw new IllegalArgumentException("Parameter aStyleElement is null.");

		// Ensuring the element to be the style node
		if (!"style".equals(aStyleElement.getName()))
			throw new IllegalArgumentException("No style element.");

		// Determining the style id
		this.iStyleId = getRequiredAttributeValue(aStyleElement, "id");

		// Determining the type of the chart
		setChartType(aStyleElement);

		// Determining the labels
		setLabels(aStyleElement);

		// Setting common attributes
		setCommonAttributes(aStyleElement);

		// This is assigned only after every check has passed. A throw leaves no instance, so every
		// method reading iStyleElement sees it set.
		this.iStyleElement = aStyleElement;
	}

	/**
	 * Returns the recommended dataset interface to match the style. If the
	 * style doesn't define any recommended dataset, the interface is derived
	 * from the chart type; for an unknown type null is returned.
	 * 
	 * @return Recommended dataset interface.
	 */
	public RecommendedDataset getRecommendedDataset() {
		// Returning the recommended dataset if it is declared
		String tAttValue = this.iStyleElement.getAttributeValue("recommendedDataset");
		// Enum names are matched case-insensitively, so "xydataset" selects XYDataset. A missing
		// or unmatched value falls through to the type-derived default below.
		if (tAttValue != null) {
			for (RecommendedDataset recDataset : RecommendedDataset.values())
				if (recDataset.name().equalsIgnoreCase(tAttValue)) {
					return recDataset;
				}
		}

		// This is also logged when the attribute is absent, with the value "null".
		if (Logger.isDEBUG()) {
			Logger.DEBUG("Undefined recommended dataset: " + tAttValue, this);
		}

		// Looking for the best interface corresponding to the type of style
		RecommendedDataset tAux = null;
		// These mappings mirror what the create methods accept, for example SPIDER needs a
		// CategoryDataset and ARRAY is paired with XYZDataset. The result stays null when the type
		// matches none of them.
		if (getType() == ChartType.AREA) {
			tAux = RecommendedDataset.XYDataset;
		} else if (getType() == ChartType.BAR) {
			tAux = RecommendedDataset.CategoryDataset;
		} else if (getType() == ChartType.GANTT) {
			tAux = RecommendedDataset.CategoryDataset;
		} else if (getType() == ChartType.LINE) {
			tAux = RecommendedDataset.XYDataset;
		} else if (getType() == ChartType.POINT) {
			tAux = RecommendedDataset.XYDataset;
		} else if (getType() == ChartType.TIMESERIES) {
			tAux = RecommendedDataset.XYDataset;
		} else if (getType() == ChartType.PIE) {
			tAux = RecommendedDataset.PieDataset;
		} else if (getType() == ChartType.SPIDER) {
			tAux = RecommendedDataset.CategoryDataset;
		} else if (getType() == ChartType.ARRAY) {
			tAux = RecommendedDataset.XYZDataset;
		}

		if (Logger.isDEBUG()) {
			Logger.DEBUG("Returned recommended dataset: " + tAux, this);
		}

		return tAux;
	}

	/**
	 * Determines the attributes for all types of charts that have common
	 * equivalents in the corresponding creation method of JFreeChart.
	 */
	private void setCommonAttributes(Element aStyleElement) throws ChartStyleException {
		// Determining the plot orientation
		String tOrientation = aStyleElement.getAttributeValue("orientation");
		// An unknown orientation is tolerated only for gantt, pie and spider, whose builders take
		// no orientation, so VERTICAL stays. The legend, tooltips and urls flags below are true
		// only when the attribute reads "true" in any case. A missing attribute therefore turns
		// them off, overriding the field defaults of true.
		if (tOrientation != null) {
			if ("horizontal".equalsIgnoreCase(tOrientation))
				iOrientation = PlotOrientation.HORIZONTAL;
			else if ("vertical".equalsIgnoreCase(tOrientation))
				iOrientation = PlotOrientation.VERTICAL;
			else if (iChartType != ChartType.GANTT && iChartType != ChartType.PIE && iChartType != ChartType.SPIDER)
				throw new ChartStyleException("Unsupported chart orientation (" + tOrientation + ").");
		}

		// Determining the information about the legend of plot
		iLegend = "true".equalsIgnoreCase(aStyleElement.getAttributeValue("legend"));

		// Determining the information about the tooltips of plot
		iTooltips = "true".equalsIgnoreCase(aStyleElement.getAttributeValue("tooltips"));

		// Determining the information about the urls of plot
		iURLs = "true".equalsIgnoreCase(aStyleElement.getAttributeValue("urls"));
	}

	/**
	 * Analyses and sets titles of the chart and axis to the translations of the
	 * values given as node contents.
	 */
	@SuppressWarnings("unchecked")
	private void setLabels(Element aStyleElement) throws ChartStyleException {
		// The paths are relative to the style element, and only the first match counts. An absent
		// node leaves its label null, and null is then passed to the chart factories.
		try {
			// Determining the chart title
			Element tChartTitleElement = (Element) XPath.selectSingleNode(aStyleElement, "chart/title");
			if (tChartTitleElement != null)
				iTitle = new TitleDef(tChartTitleElement, iObservable).getTitle();

			// Determining the domain axis label
			Element tDomainAxisTitleElement = (Element) XPath.selectSingleNode(aStyleElement, "domainAxis/label/title");
			if (tDomainAxisTitleElement != null)
				iDomainAxisLabel = new TitleDef(tDomainAxisTitleElement, iObservable).getTitle();

			// Determining the range axis label
			Element tRangeAxisTitleElement = (Element) XPath.selectSingleNode(aStyleElement, "rangeAxis/label/title");
			if (tRangeAxisTitleElement != null)
				iRangeAxisLabel = new TitleDef(tRangeAxisTitleElement, iObservable).getTitle();
		} catch (JDOMException aException) {
			throw new ChartStyleException(aException);
		}
	}

	/**
	 * Sets the chart type defined as <code>type</code> attribute of the style
	 * node.
	 */
	private void setChartType(Element aStyleElement) throws ChartStyleException {
		String tTypeAtt = getRequiredAttributeValue(aStyleElement, "type");

		// Matching is case-insensitive. A new type needs a branch here, in createDefaultChart and
		// in getRecommendedDataset.
		if ("area".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.AREA;
		else if ("bar".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.BAR;
		else if ("line".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.LINE;
		else if ("point".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.POINT;
		else if ("pie".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.PIE;
		else if ("gantt".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.GANTT;
		else if ("timeseries".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.TIMESERIES;
		else if ("spider".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.SPIDER;
		else if ("array".equalsIgnoreCase(tTypeAtt))
			iChartType = ChartType.ARRAY;
		else
			throw new ChartStyleException("Style (id: " + iStyleId + ") has unknown type.");
	}

	/**
	 * This method reads the value of the attribute <code>aAttributeName</code>
	 * and returns it. The method throws a ChartStyleException if the element
	 * has no such attribute (attribute value is null) or if the attribute value
	 * is an empty String.
	 * 
	 * @param aElement
	 *            XML element with searched attribute.
	 * @param aAttributeName
	 *            Attribute name for which the value will be read.
	 * @return The value of the specified attribute
	 * @throws ChartStyleException
	 *             if the element has no such attribute (attribute value is null)
	 *             or the attribute value is an empty String.
	 */
	private static String getRequiredAttributeValue(Element aElement, String aAttributeName) throws ChartStyleException {
		// Only null and "" are refused. A value of blanks passes.
		String tAttributeValue = aElement.getAttributeValue(aAttributeName);

		if (tAttributeValue == null) {
			throw new ChartStyleException("No attribute " + aAttributeName + " found.");
		} else if ("".equals(tAttributeValue)) {
			throw new ChartStyleException("Attribute value of " + aAttributeName + " is empty.");
		}

		return tAttributeValue;
	}

	/**
	 * Applies the style to the dataset and returns new JFreeChart that is
	 * modified to match the style description.
	 * 
	 * @param aDatasets
	 *            The collection that is to be modified with this style.
	 * 
	 * @return new JFreeChart that is modified to match the style description.
	 */
	@Override
	public JFreeChart applyToDataset(List<Dataset> aDatasets) {
		// Only null is rejected. An empty list fails later at get(0) with an
		// IndexOutOfBoundsException. Every type except ARRAY uses only the first dataset.
		if (aDatasets == null)
			throw new IllegalArgumentException("Parameter aDataset is null.");

		// The checked ChartStyleException is rethrown unchecked, with the original as its cause.
		try {
			createDefaultChart(aDatasets);
		} catch (ChartStyleException aException) {
			String tMsg = "Unable to create the chart. Style (id: " + iStyleId + "), dataset "
					+ aDatasets.get(0).getClass().getName() + ".";
			throw new UnsupportedOperationException(tMsg, aException);
		}

		Axis domainAxis = null;
		ValueAxis rangeAxis = null;
		AbstractRenderer tRenderer = null;
		// Pie and spider plots are neither category nor XY plots, so for them both axes and the
		// renderer stay null when handed to the customisers.
		if (iChart.getPlot() instanceof CategoryPlot) {
			domainAxis = iChart.getCategoryPlot().getDomainAxis();
			rangeAxis = iChart.getCategoryPlot().getRangeAxis();
			tRenderer = (AbstractRenderer) iChart.getCategoryPlot().getRenderer();
		} else if (iChart.getPlot() instanceof XYPlot) {
			domainAxis = iChart.getXYPlot().getDomainAxis();
			rangeAxis = iChart.getXYPlot().getRangeAxis();
			tRenderer = (AbstractRenderer) iChart.getXYPlot().getRenderer();
		}

		// Applying all specific customisers
		ChartCustomiser.customise(iChart, iStyleElement.getChild("chart"));
		AxisCustomiser.customise(domainAxis, iStyleElement.getChild("domainAxis"), iObservable);
		AxisCustomiser.customise(rangeAxis, iStyleElement.getChild("rangeAxis"), iObservable);
		PlotCustomiser.customise(iChart.getPlot(), iStyleElement.getChild("plot"));
		RendererCustomiser.customise(tRenderer, iStyleElement.getChild("renderer"));

		// Each call builds a new chart and replaces iChart with it.
		return iChart;
	}

	/**
	 * Creates the default chart that will be stored in the variable
	 * <code>iChart</code>.
	 */
	private void createDefaultChart(List<Dataset> aDatasets) throws ChartStyleException {
		// Each of the nine types accepted by setChartType has a branch here. Any other value
		// creates nothing and leaves iChart unchanged.
		if (iChartType == ChartType.AREA)
			createAreaChart(aDatasets);
		else if (iChartType == ChartType.BAR)
			createBarChart(aDatasets);
		else if (iChartType == ChartType.LINE)
			createLineChart(aDatasets);
		else if (iChartType == ChartType.POINT)
			createPointChart(aDatasets);
		else if (iChartType == ChartType.PIE)
			createPieChart(aDatasets);
		else if (iChartType == ChartType.GANTT)
			createGanttChart(aDatasets);
		else if (iChartType == ChartType.TIMESERIES)
			createTimeSeriesChart(aDatasets);
		else if (iChartType == ChartType.SPIDER)
			createSpiderChart(aDatasets);
		else if (iChartType == ChartType.ARRAY)
			createArrayChart(aDatasets);
	}

	/**
	 * Creates the array chart (that consists of several simple charts) that
	 * will be stored in the variable <code>iChart</code>.
	 */
	private void createArrayChart(List<Dataset> aDatasets) {
		// The whole dataset list is handed over, not only the first entry. The title, axis titles
		// and flags are passed already resolved, so they include the orientation swap.
		DefaultSimChartStyle tStyle = new DefaultSimChartStyle(getType(), getTitle(), getXAxisTitle(), getYAxisTitle(),
				hasLegend(), hasTooltips(), hasURLs(), null, FWSimIOAdapter.FREQUENCE.NON);

		iChart = tStyle.applyToDataset(aDatasets);
	}

	/**
	 * Creates the new spider chart and assigns it to the chart property. This
	 * chart requires the dataset to implement the
	 * org.jfree.data.category.CategoryDataset interface.
	 */
	private void createSpiderChart(List<Dataset> aDatasets) throws ChartStyleException {
		// ChartFactory offers no spider chart, so the plot is built directly. Orientation, axis
		// titles and the legend, tooltip and URL flags of the style are not used here.
		if (aDatasets.get(0) instanceof CategoryDataset) {
			SpiderWebPlot tPlot = new SpiderWebPlot((CategoryDataset) aDatasets.get(0));
			iChart = new JFreeChart(tPlot);
		} else
			throw new ChartStyleException("Dataset of type " + aDatasets.get(0).getClass().getName()
					+ " is not applicable to the style (id: " + iStyleId + ").");
	}

	/**
	 * Creates the new time series chart and assigns it to the chart property.
	 * This chart requires the dataset to implement the org.jfree.data.xy.XYDataset
	 * interface. The orientation setting is ignored (the time axis is always
	 * the domain axis) and no exception is thrown for it. If the style sets
	 * <code>timeSeriesAsArea</code>, an area renderer is used.
	 */
	private void createTimeSeriesChart(List<Dataset> aDatasets) throws ChartStyleException {
		// No orientation is passed, so a horizontal style still yields a vertical time series, and
		// its axis titles are taken directly from the domain and range labels.
		if (aDatasets.get(0) instanceof XYDataset)
			iChart = ChartFactory.createTimeSeriesChart(getTitle(), iDomainAxisLabel, iRangeAxisLabel,
					(XYDataset) aDatasets.get(0), hasLegend(), hasTooltips(), hasURLs());
		else
			throw new ChartStyleException("Dataset of type " + aDatasets.get(0).getClass().getName()
					+ " is not applicable to the style (id: " + iStyleId + ").");

		// Check if the user wants an area chart
		boolean forceArea = XMLUtil.getBooleanAttribute(iStyleElement, "timeSeriesAsArea", false);
		// The renderer is replaced after the factory call, so the factory's renderer is discarded.
		// The renderer customiser in applyToDataset then works on this new one. Unlike
		// createAreaChart, stacked and stepped may both be true here.
		if (forceArea) {
			// if the user wants an area chart, we have to set
			// the renderer
			boolean stepped = XMLUtil.getBooleanAttribute(iStyleElement, "stepped", false);
			boolean stacked = XMLUtil.getBooleanAttribute(iStyleElement, "stacked", false);

			// This is fully qualified because it is a different ChartType from the one used
			// elsewhere in this class.
			iChart.getXYPlot().setRenderer(
					JFreeChartUtil.createXYRenderer(de.schmitzm.jfree.chart.style.ChartType.AREA, stepped, stacked));
		}
	}

	/**
	 * Creates the new chart using either
	 * createBarChart/createStackedBarChart from the JFreeChart package for a
	 * CategoryDataset, or createXYBarChart
	 * for an IntervalXYDataset.
	 * 
	 * @throws ChartStyleException
	 *             if the dataset is of the type, to which this style is not
	 *             applicable.
	 */
	private void createBarChart(List<Dataset> aDatasets) throws ChartStyleException {
		// These are read from the XML on every call. An absent attribute counts as false. The d3
		// attribute is not read: JFreeChart 1.5 has no 3-D bar charts, so they are drawn flat.
		String tStacked = iStyleElement.getAttributeValue("stacked");
		// CategoryDataset is tested before IntervalXYDataset, so a dataset implementing both gets
		// a category bar chart.
		if (aDatasets.get(0) instanceof CategoryDataset) {
			if ("true".equalsIgnoreCase(tStacked)) {
				iChart = ChartFactory.createStackedBarChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(CategoryDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
			} else {
				iChart = ChartFactory.createBarChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(CategoryDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
			}
		} else if (aDatasets.get(0) instanceof IntervalXYDataset) {
			// false disables the date axis, so the domain axis is numeric.
			iChart = ChartFactory.createXYBarChart(getTitle(), getXAxisTitle(),
					false,
					getYAxisTitle(), (IntervalXYDataset) aDatasets.get(0),
					iOrientation, hasLegend(), hasTooltips(), hasURLs());
		} else
			throw new ChartStyleException("Dataset of type " + aDatasets.get(0).getClass().getName()
					+ " is not applicable to the style (id: " + iStyleId + ").");
	}

	/**
	 * Creates the new chart using either
	 * createStackedAreaChart/createAreaChart/createStackedXYAreaChart/
	 * createXYAreaChart/createXYStepAreaChart from the JFreeChart package.
	 * 
	 * @throws ChartStyleException
	 *             if the dataset is of the type, to which this style is not
	 *             applicable.
	 */
	private void createAreaChart(List<Dataset> aDatasets) throws ChartStyleException {
		String tStacked = iStyleElement.getAttributeValue("stacked");
		String tStepped = iStyleElement.getAttributeValue("stepped");

		// The combination is rejected before the dataset is inspected, even for category datasets,
		// where stepped would have no effect.
		if ("true".equalsIgnoreCase(tStacked) && "true".equalsIgnoreCase(tStepped))
			throw new ChartStyleException("Style (id: " + iStyleId + ") cannot be both, stacked and stepped.");

		// TableXYDataset extends XYDataset, so it must be tested before the plain XYDataset
		// branch, or stacked XY areas would never be built. Stepped is honoured in both XY
		// branches.
		if (aDatasets.get(0) instanceof CategoryDataset) {
			if ("true".equalsIgnoreCase(tStacked)) {
				iChart = ChartFactory.createStackedAreaChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(CategoryDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
			} else {
				iChart = ChartFactory.createAreaChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(CategoryDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
			}
		} else if (aDatasets.get(0) instanceof TableXYDataset) {
			if ("true".equalsIgnoreCase(tStacked))
				iChart = ChartFactory.createStackedXYAreaChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(TableXYDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
			else if ("true".equalsIgnoreCase(tStepped))
				iChart = ChartFactory.createXYStepAreaChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(XYDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
			else
				iChart = ChartFactory.createXYAreaChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(XYDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
		} else if (aDatasets.get(0) instanceof XYDataset) {
			if ("true".equalsIgnoreCase(tStepped)) {
				iChart = ChartFactory.createXYStepAreaChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(XYDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
			} else {
				iChart = ChartFactory.createXYAreaChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
						(XYDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
			}
		} else
			throw new ChartStyleException("Style (id: " + iStyleId + ") cannot be applied to the dataset of type "
					+ aDatasets.get(0).getClass().getName() + ".");
	}

	/**
	 * Creates the new pie chart and assigns it to the chart property. This
	 * chart requires the dataset to implement the org.jfree.data.general.PieDataset
	 * interface.
	 */
	private void createPieChart(List<Dataset> aDatasets) throws ChartStyleException {
		// Pie charts take no orientation or axis titles.
		if (aDatasets.get(0) instanceof PieDataset)
			iChart = ChartFactory.createPieChart(getTitle(), (PieDataset) aDatasets.get(0), hasLegend(), hasTooltips(),
					hasURLs());
		else
			throw new ChartStyleException("Dataset of type " + aDatasets.get(0).getClass().getName()
					+ " is not applicable to the style (id: " + iStyleId + ").");
	}

	/**
	 * Creates the new gantt chart and assigns it to the chart property. This
	 * chart requires the dataset to implement the
	 * org.jfree.data.category.IntervalCategoryDataset interface.
	 */
	private void createGanttChart(List<Dataset> aDatasets) throws ChartStyleException {
		// Gantt charts take no orientation from the style.
		if (aDatasets.get(0) instanceof IntervalCategoryDataset)
			iChart = ChartFactory.createGanttChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
					(IntervalCategoryDataset) aDatasets.get(0), hasLegend(), hasTooltips(), hasURLs());
		else
			throw new ChartStyleException("Dataset of type " + aDatasets.get(0).getClass().getName()
					+ " is not applicable to the style (id: " + iStyleId + ").");
	}

	/**
	 * Creates the new point chart and assigns it to the chart property. This
	 * chart requires the dataset to implement the org.jfree.data.xy.XYDataset
	 * interface.
	 */
	private void createPointChart(List<Dataset> aDatasets) throws ChartStyleException {
		if (aDatasets.get(0) instanceof XYDataset)
			iChart = ChartFactory.createScatterPlot(getTitle(), getXAxisTitle(), getYAxisTitle(),
					(XYDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());
		else
			throw new ChartStyleException("Dataset of type " + aDatasets.get(0).getClass().getName()
					+ " is not applicable to the style (id: " + iStyleId + ").");
	}

	/**
	 * Creates the new line chart and assigns it to the chart property. This
	 * chart can be created using the dataset to implement the
	 * org.jfree.data.category.CategoryDataset (default line chart) or
	 * org.jfree.data.xy.XYDataset interface ((time) series line chart).
	 */
	private void createLineChart(List<Dataset> aDatasets) throws ChartStyleException {
		// CategoryDataset wins over XYDataset when a dataset implements both.
		if (aDatasets.get(0) instanceof CategoryDataset) {
			iChart = ChartFactory.createLineChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
					(CategoryDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());

		} else if (aDatasets.get(0) instanceof XYDataset) {
			iChart = ChartFactory.createXYLineChart(getTitle(), getXAxisTitle(), getYAxisTitle(),
					(XYDataset) aDatasets.get(0), iOrientation, hasLegend(), hasTooltips(), hasURLs());

		} else
			throw new ChartStyleException("Dataset of type " + aDatasets.get(0).getClass().getName()
					+ " is not applicable to the style (id: " + iStyleId + ").");
	}

	/**
	 * @see net.briberix.core.ui.jfreechart.ChartStyle#getTitle()
	 */
	@Override
	public String getTitle() {
		return iTitle;
	}

	/**
	 * @see net.briberix.core.ui.jfreechart.ChartStyle#setTitle(java.lang.String)
	 */
	@Override
	public void setTitle(String aTitle) {
		// A null title is ignored, and the previous title is kept.
		if (aTitle == null)
			return;

		iTitle = aTitle;

		// The title is written back so the style element matches iTitle. Without a chart/title
		// node only the field changes. Errors are only logged, so the field is updated regardless.
		try {
			// Determining the chart title
			Element tChartTitleElement = (Element) XPath.selectSingleNode(iStyleElement, "chart/title");
			if (tChartTitleElement != null)
				tChartTitleElement.setText(iTitle);
		} catch (JDOMException aException) {
			Logger.ERROR("Error setting title: ", aException, this);
		}
	}

	/**
	 * @see net.briberix.core.ui.jfreechart.ChartStyle#getType()
	 */
	@Override
	public ChartType getType() {
		return iChartType;
	}

	/**
	 * @see net.briberix.core.ui.jfreechart.ChartStyle#getXAxisTitle()
	 */
	@Override
	public String getXAxisTitle() {
		// The axis titles follow the orientation. With a domain label "Day" and a range label
		// "Yield", vertical gives X = "Day", while horizontal gives X = "Yield" and Y = "Day".
		return iOrientation == PlotOrientation.VERTICAL ? iDomainAxisLabel : iRangeAxisLabel;
	}

	/**
	 * @see net.briberix.core.ui.jfreechart.ChartStyle#getYAxisTitle()
	 */
	@Override
	public String getYAxisTitle() {
		return iOrientation == PlotOrientation.VERTICAL ? iRangeAxisLabel : iDomainAxisLabel;
	}

	/**
	 * @see net.briberix.core.ui.jfreechart.ChartStyle#hasLegend()
	 */
	@Override
	public boolean hasLegend() {
		return iLegend;
	}

	/**
	 * @see net.briberix.core.ui.jfreechart.ChartStyle#hasTooltips()
	 */
	@Override
	public boolean hasTooltips() {
		return iTooltips;
	}

	/**
	 * @see net.briberix.core.ui.jfreechart.ChartStyle#hasURLs()
	 */
	@Override
	public boolean hasURLs() {
		return iURLs;
	}
}
