/*
 * Builds JFreeChart charts and datasets in one shared look: fuzzyChart turns two to four x
 * positions into the corners of a membership curve with y 0 or 1, pads them into an XY series and
 * wraps a styled line chart in a ChartPanel, while createCatagoryDataset fills a category dataset
 * from rows of numbers. fuzzyChart must store the type in the static field before
 * getJunctionPoints reads it, and that field holds the type of the most recent call.
 */
package net.briberix.core.ui.jfreechart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.util.Vector;

import net.briberix.core.FWApplication;
import net.briberix.core.service.LocaleProvider;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Several methods for easier and more consistent handling of JFreeChart-Charts
 */
public class JFreeChartHelper {

	/**
	 * DOWN falls from 1 to 0, UP rises from 0 to 1, UP_DOWN rises then falls, and DOWN_UP falls
	 * then rises.
	 */
	public enum FuzzyType {
		
		DOWN,
		UP,
		UP_DOWN,
		DOWN_UP
		
	}

	private static FuzzyType iFuzzyType;

	/**
	 * aX1 to aX4 must be ascending; aX3 is needed only by UP_DOWN and DOWN_UP, and aX4 only turns
	 * the peak or dip into a flat top or bottom.
	 */
	public static ChartPanel fuzzyChart(FuzzyType aType, Integer aX1, Integer aX2, Integer aX3, Integer aX4, String aAxisLabelX) {
		
		if (aType == null) {
			throw new IllegalArgumentException("Fuzzy chart type cannot be null.");
		}
		iFuzzyType = aType;

		Vector<Point> points = getJunctionPoints(aX1, aX2, aX3, aX4);
		
        final String tYAxisLabel = LocaleProvider.getInstance().getString(FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()+".fuzzy.YAxisLabel");  
        final String tXAxisLabel = LocaleProvider.getInstance().getString(FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()+"."+aAxisLabelX, aAxisLabelX);  
        final XYDataset tDataset = createDataset(points);  
        final JFreeChart tChart = ChartFactory.createXYLineChart(  
       		"",           // chart title  
            tXAxisLabel,        		   // x axis label  
            tYAxisLabel,        		   // y axis label  
            tDataset,                 	   // data  
            PlotOrientation.VERTICAL,  
            false,                        // include legend  
            true,                        // tooltips  
            false                        // urls  
        );  

        final XYLineAndShapeRenderer renderer = ((XYLineAndShapeRenderer) (tChart.getXYPlot().getRenderer()));
	    renderer.setSeriesPaint(0, Color.BLACK);
	    renderer.setSeriesStroke(0, new BasicStroke(3.0f));
	    renderer.setSeriesShapesVisible(0, true);
	    renderer.setSeriesShapesFilled(0, true);
	    // A full pie in a 10 by 10 box centred on the origin, so each point shows as a filled
	    // circle of radius 5.
	    final Arc2D arc2d = new Arc2D.Double(-5.0, -5.0, 10.0, 10.0, 0.0, 360.0, Arc2D.PIE);
	    renderer.setSeriesShape(0, arc2d);

	    final XYPlot tPlot = tChart.getXYPlot();  	    
        tPlot.setAxisOffset(new RectangleInsets(3.0, 3.0, 3.0, 3.0));
		// The first and last dataset items are the padded ends, so the x axis spans exactly that
		// range, 4 to 46 for corners 10 and 40.
		final double tMaxXValue = tDataset.getXValue(0, tDataset.getItemCount(0)-1);
		final double tMinXValue = tDataset.getXValue(0, 0);
		tPlot.getDomainAxis().setUpperBound(tMaxXValue);
		tPlot.getDomainAxis().setLowerBound(tMinXValue);
		// The range reaches slightly beyond 0 and 1 so the thick line and markers at those heights
		// are not clipped.
		tPlot.getRangeAxis().setUpperMargin(0.007);
		tPlot.getRangeAxis().setLowerBound(-0.007);
        
		return new ChartPanel(tChart);
		
	}
	
	/**
	 * Returns the corners in x order. Example: UP_DOWN with 10, 20, 30 and no x4 gives (10,0),
	 * (20,1), (30,0); with x4 = 40 it gives (10,0), (20,1), (30,1), (40,0). Equal neighbours are
	 * allowed, giving a vertical step; any descending pair reaches the final else and throws.
	 */
	private static Vector<Point> getJunctionPoints(Integer aX1, Integer aX2, Integer aX3, Integer aX4) {
		
		if ((aX1 == null) || (aX2 == null)) {
			throw new IllegalStateException("There must be at least two points (x1 and x2) specified.");
		}
		
		final Vector<Point> tJunctionPoints = new Vector<Point>();

		// Checking x3 here keeps the comparisons below from unboxing a null aX3.
		if (((iFuzzyType == FuzzyType.UP_DOWN) 	|| (iFuzzyType == FuzzyType.DOWN_UP)) &&
			((aX1 == null) 						|| (aX2 == null) 					  || (aX3 == null))) {
			throw new IllegalStateException("Fuzzy type (" + iFuzzyType + ") requires points " + "x1 (" + aX1 + "), x2 (" + aX2 + "), x3 (" + aX3 + ") (and optionally x4 (" + aX4 + "))."); 
		}
		
		if ((iFuzzyType == FuzzyType.DOWN) && (aX1 <= aX2)) {
			tJunctionPoints.add(new Point(aX1, 1));			
			tJunctionPoints.add(new Point(aX2, 0));						
		} else if ((iFuzzyType == FuzzyType.UP) && (aX1 <= aX2)) {
			tJunctionPoints.add(new Point(aX1, 0));			
			tJunctionPoints.add(new Point(aX2, 1));						
		} else if ((iFuzzyType == FuzzyType.UP_DOWN) && (aX1 <= aX2) && (aX2 <= aX3) && ((aX4 == null) || (aX3 <= aX4))) {
			tJunctionPoints.add(new Point(aX1, 0));			
			tJunctionPoints.add(new Point(aX2, 1));
			if (aX4 == null) {
				tJunctionPoints.add(new Point(aX3, 0));					
			} else {
				tJunctionPoints.add(new Point(aX3, 1));
				tJunctionPoints.add(new Point(aX4, 0));					
			}
		} else if ((iFuzzyType == FuzzyType.DOWN_UP) && (aX1 <= aX2) && (aX2 <= aX3) && ((aX4 == null) || (aX3 <= aX4))) {
			tJunctionPoints.add(new Point(aX1, 1));			
			tJunctionPoints.add(new Point(aX2, 0));
			if (aX4 == null) {
				tJunctionPoints.add(new Point(aX3, 1));					
			} else {
				tJunctionPoints.add(new Point(aX3, 0));
				tJunctionPoints.add(new Point(aX4, 1));					
			}
		} else {
			throw new IllegalStateException("Improper combination of fuzzy chart type (" + iFuzzyType + ") and given values x1 (" + aX1 + "), x2 (" + aX2 + "), x3 (" + aX3 + "), x4 (" + aX4 + ").");
		}

		return tJunctionPoints;
		
	}

	/**
	 * Pads each side by 20% of the corner span with a point holding the end y value: corners 10 to
	 * 40 span 30, so (4, y at 10) goes first and (46, y at 40) last. Equal first and last x give a
	 * shift of 0, so the padding points repeat the corner x.
	 */
	private static XYDataset createDataset(Vector<Point> aPoints) {  
		
		// some space left and right from the points by adding 20% to the width on each side 
		final double tShift = (aPoints.lastElement().getX() - aPoints.firstElement().getX()) * 0.2;
		
		final double tXAxisStartValue = aPoints.firstElement().getX() - tShift;
		final double tXAxisEndValue   = aPoints.lastElement().getX()  + tShift;
		
		final XYSeriesCollection dataset = new XYSeriesCollection();
        final XYSeries series = new XYSeries("Serie");
        
        series.add(tXAxisStartValue, aPoints.firstElement().getY());
        for (Point p: aPoints) {
        	series.add(p.getX(), p.getY());        	
        }
        series.add(tXAxisEndValue, aPoints.lastElement().getY());
        
        dataset.addSeries(series);
        
        return dataset;
        
    }	

	/**
	 * Each data array becomes one row; value col of a row is stored under row key dataDesc[row]
	 * and column key category[col], or under the plain index when either array is null. A null or
	 * non-numeric value throws, and a repeated key pair keeps the last value.
	 */
	public static CategoryDataset createCatagoryDataset(Comparable[] category, Comparable[] dataDesc, Object[]...	 data) {
	   
	    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	    
	    for(int row=0; row<data.length; row++) {
	    	Comparable rowKey = (dataDesc != null ? dataDesc[row] : row);
		    for(int col=0; col<data[row].length; col++) {
		    	Comparable colKey = (category != null ? category[col] : col);
		    	Object value = data[row][col];
		    	if (value instanceof Number) {
		    		dataset.addValue((Number)data[row][col], rowKey, colKey);	    		
		    	} else {
		    		throw new UnsupportedOperationException("Numeric value required for Dataset: "+value);
		    	}
		    }
	    }
	    
	    return dataset;
	}

	/**
	 * Numbers the columns catOffset, catOffset + catFactor and so on, with one key per value
	 * across all rows; each row takes its keys from the start of that array, so one row of three
	 * values with offset 1 and factor 2 gets keys 1.0, 3.0 and 5.0.
	 */
	public static CategoryDataset createCatagoryDataset(double catOffset, double catFactor, Comparable[] dataDesc, Object[]... data) {
		Vector<Double> category = new Vector<Double>();
		for (Object[] dataSet : data) {
			for (int i = 0; i < dataSet.length; i++)
				category.add(catOffset + category.size() * catFactor);
		}
		return createCatagoryDataset(category.toArray(new Double[0]), dataDesc, data);
	}
}
