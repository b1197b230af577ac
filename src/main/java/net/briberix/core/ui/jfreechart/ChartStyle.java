/*
 * Declares what a chart style exposes: its type, its titles, its legend, tooltip and URL flags, a
 * way to turn a list of datasets into a JFreeChart, and an observable it can be given.
 */
package net.briberix.core.ui.jfreechart;

import java.util.List;

import net.briberix.core.FWObservable;

import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

public interface ChartStyle
{
    enum ChartType     { BAR, LINE, AREA, POINT, PIE, GANTT, 
                         TIMESERIES, SPIDER, SCATTER, ARRAY
                       }

  
    
     ChartType getType();
  
     String  getTitle();
     void    setTitle( String aTitle );

     String  getXAxisTitle();
     String  getYAxisTitle();
     
    boolean hasLegend();
    boolean hasTooltips();
    boolean hasURLs();

    
    JFreeChart applyToDataset( List<Dataset> aDataset );
    void       setObservable( FWObservable aObservable );
}
