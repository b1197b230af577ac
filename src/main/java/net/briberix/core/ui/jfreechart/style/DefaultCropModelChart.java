/*
 * Assembles one crop model chart: three XY plots stacked over a shared date axis, the top and
 * center ones drawing lines, shape-only bullets and error bullets on a left and a right value
 * axis, and the bottom one drawing a depth profile as colour blocks under a line and bullets, with
 * a paint scale legend for the block colours at the bottom. createChart does all the building and
 * returns a JFreeChart, which the constructor can wrap as a panel. The colour scale bounds and
 * block height live in static fields that createChart overwrites whenever the matching argument is
 * non-null, so a null argument reuses the value from the previous call.
 */
package net.briberix.core.ui.jfreechart.style;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import net.briberix.core.service.ImageHelper.NamedColor;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.PaintScaleLegend;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYZDataset;

/**
 * Extended ChartPanel to ensure a consistent default design/style for the
 * crop model charts
 */

public class DefaultCropModelChart extends ChartPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Width of one colour block on the date axis, whose values are milliseconds, so 86,400,000
	 * makes each block span one day.
	 */
	private static final long X_AXIS_STEP_WIDTH = 1000L * 60L * 60L * 24L; // msec * sec * min * hours

	public DefaultCropModelChart(JFreeChart aChart) {

		super (aChart);
		
	}

	/**
	 * Value bounds of the block colour scale, paired with LOWER_BOUND_COLOR and UPPER_BOUND_COLOR
	 * when the paint scale is built.
	 */
	private static double LOWER_BOUND_MARGIN = 0.0;
	private static double UPPER_BOUND_MARGIN = 1.0;
	private static final Color LOWER_BOUND_COLOR = NamedColor.white;
	private static final Color UPPER_BOUND_COLOR = NamedColor.darkblue;
	/**
	 * Height of one colour block in depth axis units; also replaced by a non-null aYAxisStepHight.
	 */
	private static double Y_AXIS_STEP_HIGHT = 3.0;

	/**
	 * Any dataset may be null and then leaves its layer empty. aLayerMinValue and aLayerMaxValue
	 * bound the block colour scale and aYAxisStepHight sets the block height. The top renderers
	 * colour series 0 to 4 and the center renderers series 0 to 3 explicitly.
	 */
	public static JFreeChart createChart (
			Double aYAxisStepHight,
			XYDataset    	 TopLine1Dataset,
			XYDataset    	 TopLine2Dataset,
			XYDataset    	 TopBulletDataset,
			XYIntervalSeriesCollection aTopStatisticalBulletDataset,
			
			XYDataset    	 CenterBarDataset,
			XYDataset    	 CenterLineDataset,
			XYDataset    	 CenterBulletDataset,
			XYIntervalSeriesCollection aCenterStatisticalBulletDataset,
			
			XYZDataset   	 BottomLayerDataset,
			Double	 		 aLayerMinValue,
			Double	 		 aLayerMaxValue,
			XYDataset    	 BottomLineDataset,			
			XYDataset    	 BottomBulletDataset,
			
			String			 TopYAxisLabel,
			String			 TopYAxis2Label,
			
			String			 CenterYAxisLabel1,
			String			 CenterYAxisLabel2			
			
		) {
		
		// These writes persist in the static fields, and they must come before the block renderer
		// and paint scale below read them.
		if (aLayerMinValue != null) LOWER_BOUND_MARGIN = aLayerMinValue;
		if (aLayerMaxValue != null) UPPER_BOUND_MARGIN = aLayerMaxValue;
	    if (aYAxisStepHight != null) Y_AXIS_STEP_HIGHT = aYAxisStepHight;
		
        // area meta plot with shared axis that contain 3 plots: upper one, center and bottom one
	    DateAxis   	   xAxis 		    = new DateAxis("Date");
	    // No margins, so the first and last dates sit on the plot edges.
	    xAxis.setLowerMargin(0);
	    xAxis.setUpperMargin(0);
                
        // bottom plot
        NumberAxis ySoilLayerAxis       = new NumberAxis("Layer depth [m]");
	    // Depth axis: zero is not forced into the range, and inverting it puts larger depths lower
	    // down.
	    ySoilLayerAxis.setAutoRangeIncludesZero(false);
	    ySoilLayerAxis.setInverted(true);
	    ySoilLayerAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());    

    	// center plot (owns 2 axis, Rainfall and LAI)
        NumberAxis tRainfallAxis 		= new NumberAxis(CenterYAxisLabel1);		// left
        NumberAxis tLAIAxis 			= new NumberAxis(CenterYAxisLabel2);		// right
        // top plot (owns 2 axis)
        NumberAxis tTopLineAxis 		= new NumberAxis(TopYAxisLabel);		// left

        NumberAxis tTopLine2Axis 		= new NumberAxis(TopYAxis2Label);		// right
	    
	    // -- renderer
        // Top plot
        XYItemRenderer TopLine1Renderer 	= new XYLineAndShapeRenderer(true,false);
        TopLine1Renderer.setSeriesPaint(0, NamedColor.green);
	    TopLine1Renderer.setSeriesPaint(1, NamedColor.yellow);
	    TopLine1Renderer.setSeriesPaint(2, NamedColor.red);
	    TopLine1Renderer.setSeriesPaint(3, NamedColor.blue);
	    TopLine1Renderer.setSeriesPaint(4, NamedColor.gray);
	    // Top plot 2nd axis
        XYItemRenderer TopLine2Renderer 	= new XYLineAndShapeRenderer(true,false);
        TopLine2Renderer.setSeriesPaint(0, NamedColor.darkblue);
	    TopLine2Renderer.setSeriesPaint(1, NamedColor.darkcyan);
	    TopLine2Renderer.setSeriesPaint(2, NamedColor.darkred);
	    TopLine2Renderer.setSeriesPaint(3, NamedColor.darkgreen);
	    TopLine2Renderer.setSeriesPaint(4, NamedColor.darkgray);
        // Top plot - bullets
        XYItemRenderer TopBulletRenderer	= new XYLineAndShapeRenderer(false,true);
        TopBulletRenderer.setSeriesPaint(0, NamedColor.green);
	    TopBulletRenderer.setSeriesPaint(1, NamedColor.yellow);
	    TopBulletRenderer.setSeriesPaint(2, NamedColor.red);
	    TopBulletRenderer.setSeriesPaint(3, NamedColor.blue);
	    TopBulletRenderer.setSeriesPaint(4, NamedColor.gray);
	    // Top plot - statistical bullets
        XYErrorRenderer TopStatisticalBulletRenderer= new XYErrorRenderer();
        TopStatisticalBulletRenderer.setDefaultLinesVisible(false);
        TopStatisticalBulletRenderer.setDefaultShapesVisible(true);
        TopStatisticalBulletRenderer.setSeriesPaint(0, NamedColor.darkgoldenrod);
        TopStatisticalBulletRenderer.setSeriesPaint(1, NamedColor.goldenrod);
        TopStatisticalBulletRenderer.setSeriesPaint(2, NamedColor.orange);
        
        // top plot
        XYPlot topPlot = new XYPlot(TopLine1Dataset, null, tTopLineAxis, TopLine1Renderer);
        topPlot.setRenderer(1, TopBulletRenderer);
        topPlot.setDataset(1, TopBulletDataset);
  	    // 2nd axis
        topPlot.setRangeAxis(1, tTopLine2Axis);	    
        topPlot.setRenderer(2, TopLine2Renderer);
        topPlot.setDataset(2, TopLine2Dataset);
        topPlot.mapDatasetToRangeAxis(2, 1);
		// statistical 
        topPlot.setDataset(3, aTopStatisticalBulletDataset);
        topPlot.setRenderer(3, TopStatisticalBulletRenderer);
        topPlot.mapDatasetToRangeAxis(3, 1);

        // extensions
  	    topPlot.setBackgroundPaint(NamedColor.lightgrey);
  	    topPlot.setDomainGridlinePaint(NamedColor.white);
	    topPlot.setRangeGridlinePaint(NamedColor.white);
	    topPlot.setAxisOffset(new RectangleInsets(5, 5, 0, 5));

        // bottom plot - with Block Rarameter
	    XYBlockRenderer blockRenderer               = new XYBlockRenderer();
	    blockRenderer.setBlockWidth(X_AXIS_STEP_WIDTH);      
	    blockRenderer.setBlockHeight(Y_AXIS_STEP_HIGHT);
	    // The same scale object drives the legend added below, so block colours and legend agree.
	    ColorPaintScale paintScale = new ColorPaintScale (
	    		LOWER_BOUND_COLOR, LOWER_BOUND_MARGIN,
	    		UPPER_BOUND_COLOR, UPPER_BOUND_MARGIN	    		
	    		);
	    blockRenderer.setPaintScale(paintScale);
	    // bottom plot - with individual lines 
        XYItemRenderer bottomLineRenderer 	= new XYLineAndShapeRenderer(true,false);
        bottomLineRenderer.setSeriesPaint(0, NamedColor.black);
        // bottom plot - with individual bullets 
         XYItemRenderer bottomBulletRenderer= new XYLineAndShapeRenderer(false,true);
        bottomBulletRenderer.setSeriesPaint(0, NamedColor.yellow);
        
        // Datasets are drawn in reverse index order by default, so the blocks at index 2 are
        // painted first and the line and bullets stay on top; foreground alpha 0.66 then lets the
        // grid show through.
        XYPlot bottomPlot = new XYPlot(BottomLineDataset, xAxis, ySoilLayerAxis, bottomLineRenderer);
        bottomPlot.setDataset(1, BottomBulletDataset);
        bottomPlot.setRenderer(1, bottomBulletRenderer);
	    bottomPlot.setDataset(2, BottomLayerDataset);
        bottomPlot.setRenderer(2, blockRenderer);
        // extensions
        bottomPlot.setBackgroundPaint(NamedColor.lightgrey);
        bottomPlot.setDomainGridlinePaint(NamedColor.white);
	    bottomPlot.setRangeGridlinePaint(NamedColor.white);
	    bottomPlot.setForegroundAlpha(0.66f);
	    bottomPlot.setAxisOffset(new RectangleInsets(5, 5, 5, 5));

	    // center plot - layer0 (Precipitation water as histogram)
	    XYBarRenderer  barRenderer = new XYBarRenderer();
        barRenderer.setSeriesPaint(0, NamedColor.blue);
        //extensions
        barRenderer.setShadowVisible(false);
        barRenderer.setDrawBarOutline(false);
        // Tooltips read as series key, then the x value as a day date and the y value with two
        // decimals.
        barRenderer.setDefaultToolTipGenerator(new StandardXYToolTipGenerator("{0}: ({1}, {2})", new SimpleDateFormat("d-MMM-yyyy"), new DecimalFormat("0.00")));
        
        // Rainfall bars use the left axis; the LAI layers below all map to the right axis at index
        // 1.
        XYPlot centerPlot = new XYPlot(CenterBarDataset, null, tRainfallAxis, barRenderer);

	    // center plot - layer1 (LAI as line)
        XYItemRenderer CenterLineRenderer 	= new XYLineAndShapeRenderer(true,false);
        CenterLineRenderer.setSeriesPaint(0, NamedColor.blue);
	    CenterLineRenderer.setSeriesPaint(1, NamedColor.magenta);
	    CenterLineRenderer.setSeriesPaint(2, NamedColor.green);
	    CenterLineRenderer.setSeriesPaint(3, NamedColor.red);
        // add center plot 2nd axis
        centerPlot.setRangeAxis(1, tLAIAxis);	    
        centerPlot.setDataset(1, CenterLineDataset);
        centerPlot.setRenderer(1, CenterLineRenderer);
        centerPlot.mapDatasetToRangeAxis(1, 1);

	    // center plot - layer2 (LAI as bullet) 
        XYItemRenderer CenterBulletRenderer	= new XYLineAndShapeRenderer(false,true);
        CenterBulletRenderer.setSeriesPaint(0, NamedColor.blue);
	    CenterBulletRenderer.setSeriesPaint(1, NamedColor.magenta);
	    CenterBulletRenderer.setSeriesPaint(2, NamedColor.green);
	    CenterBulletRenderer.setSeriesPaint(3, NamedColor.red);            
        centerPlot.setDataset(2, CenterBulletDataset);
        centerPlot.setRenderer(2, CenterBulletRenderer);
        centerPlot.mapDatasetToRangeAxis(2, 1);

	    // center plot - layer3 (LAI as statistical bullet) 
        XYErrorRenderer CenterStatisticalBulletRenderer= new XYErrorRenderer();
        CenterStatisticalBulletRenderer.setDefaultLinesVisible(false);
        CenterStatisticalBulletRenderer.setDefaultShapesVisible(true);
        CenterStatisticalBulletRenderer.setSeriesPaint(0, NamedColor.darkblue);
        CenterStatisticalBulletRenderer.setSeriesPaint(1, NamedColor.darkmagenta);
        CenterStatisticalBulletRenderer.setSeriesPaint(2, NamedColor.darkgreen);
        CenterStatisticalBulletRenderer.setSeriesPaint(3, NamedColor.darkred);
        centerPlot.setDataset(3, aCenterStatisticalBulletDataset);
        centerPlot.setRenderer(3, CenterStatisticalBulletRenderer);
        centerPlot.mapDatasetToRangeAxis(3, 1);
        
        // extensions
        centerPlot.setBackgroundPaint(NamedColor.lightgrey);
        centerPlot.setDomainGridlinePaint(NamedColor.white);
	    centerPlot.setRangeGridlinePaint(NamedColor.white);
	    centerPlot.setAxisOffset(new RectangleInsets(5, 5, 0, 5));

        // combined top, center, bottom plots
        CombinedDomainXYPlot cplot = new CombinedDomainXYPlot(xAxis);
        cplot.add(topPlot, 1);
        cplot.add(centerPlot, 1);
        cplot.add(bottomPlot, 3);
        // extensions
  	    cplot.setDomainGridlinePaint(NamedColor.white);
        cplot.setGap(0.0);
      	
        // No title; the paint scale legend is added as a subtitle on the bottom edge, padded 15 on
        // the left and right.
        JFreeChart chart = new JFreeChart(null, cplot);
        chart.setBackgroundPaint(NamedColor.white);
        
        NumberAxis scaleAxis = new NumberAxis("[mm/mm]");
        PaintScaleLegend psl = new PaintScaleLegend(paintScale, scaleAxis);
        psl.setAxisOffset(5.0);
        psl.setPosition(RectangleEdge.BOTTOM);
        psl.setMargin(new RectangleInsets(5, 15, 5, 15));
        psl.setBackgroundPaint(NamedColor.white);
        chart.addSubtitle(psl);
        
        return chart;
    }
}
