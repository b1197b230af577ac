/*
 * Builds JFreeChart line, area or bar charts from the first dataset of a list. It picks the
 * factory method by whether the dataset is XY or category data, then swaps in stacked or stepped
 * renderers according to two flags. The setters keep the flags consistent with the type: line
 * charts are never stacked, bar charts are always stepped, and an area chart is never both.
 * Because each rule checks the current type, the full constructor sets the type first and the
 * flags after it. applyToDataset then reads the fields as they stand.
 */
package net.briberix.core.ui.jfreechart;

import java.util.List;

import net.briberix.core.logging.Logger;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryStepRenderer;
import org.jfree.chart.renderer.category.StackedAreaRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.TableXYDataset;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYDataset;

public class BasicChartStyle extends AbstractChartStyle
{
  /**
   * Passed unchanged to every factory call.
   */
  protected PlotOrientation   iOrientation  = PlotOrientation.VERTICAL;
  protected boolean           iStacked      = false;
  protected boolean           iStepped      = false;
  
  
  public BasicChartStyle()
    {
      this( ChartType.LINE );
    }
    
    
    
  public BasicChartStyle( ChartType aType )
    {
      this( aType, false, false, PlotOrientation.VERTICAL);
    }
    
    
    
  public BasicChartStyle( ChartType aType, boolean aStacked, boolean aStepped, PlotOrientation aOrientation )
    {
      this( aType, aStacked, aStepped, aOrientation, null, null, null, true, true, true);
    }
    
    
    
  public BasicChartStyle( ChartType aType, boolean aStacked, boolean aStepped, PlotOrientation aOrientation, 
                                                   String aTitle, String aXTitle, String aYTitle, 
                                                                  boolean aLegend, boolean aTooltips, boolean aURLs )
    {
      // super() calls the overridden setType before this class's field initializers run, and those
      // initializers then reset iStacked, iStepped and iOrientation. The three setters below
      // therefore reapply the type rules with iType already set. Example: for BAR with aStepped
      // false, setStepped logs a warning and stores true.
      super( aType, aTitle, aXTitle, aYTitle, aLegend, aTooltips, aURLs );
      setStacked( aStacked );
      setStepped( aStepped );
      setOrientation( aOrientation );
    }
    
    
    
  @Override
  public void setType( ChartType aType )  
    {
      // A null type makes this switch throw NullPointerException. Any type other than the three
      // cases throws IllegalArgumentException before iType changes.
      switch ( aType )
        {
          case BAR:
              // Bars are always drawn stepped, so switching to BAR forces the flag on.
              iStepped = true; 
              break;
          case LINE:
              iStacked = false; 
              break;
          case AREA:
              // When an area chart would be both stacked and stepped, stacked is kept.
              if ( iStacked && iStepped )
                iStepped = false;
              break;
          default:
              throw new IllegalArgumentException( "Only ChartType.LINE, ChartType.AREA or ChartType.BAR allowed for BasicChartStyle!" );
        }
        
        
      super.setType( aType );
    }

  
  
  public boolean isStacked()
    {
      return iStacked;
    }

  public void setStacked( boolean aStacked )
    {
      boolean tStacked = aStacked;
      
      // A request to stack a line chart is dropped with a warning instead of being rejected, so
      // this call never throws.
      if ( ( iType == ChartType.LINE ) && tStacked )
        {
          if ( Logger.isWARN() )
            Logger.WARN( "Stacked property can not be enabled for line charts! Command ignored...", this );
          tStacked = false;
        }

      iStacked = tStacked;
      
      // For area charts the later setter wins: turning stacked on here clears stepped.
      if ( iType == ChartType.AREA )
        if ( iStepped && tStacked)
          {
            if ( Logger.isWARN() )
              Logger.WARN( "Area chart style can not be stepped and stacked at the same time. Stepped property automatically disabled...", this );
            iStepped = false;
          }
    }

  
  
  public boolean isStepped()
    {
      return iStepped;
    }

  public void setStepped( boolean aStepped )
    {
      boolean tStepped = aStepped;
      
      // Bar charts keep stepped on, so a false argument is replaced by true with a warning.
      if ( ( iType == ChartType.BAR ) && ( !tStepped ) )
        {
          if ( Logger.isWARN() )
            Logger.WARN( "Stepped property can not be disabled for bar charts. Command ignored...", this );
          tStepped = true;
        }
          
      iStepped = tStepped;
      
      // Mirrors the area rule in setStacked, clearing stacked because stepped was set last.
      if ( iType == ChartType.AREA )
        if ( iStacked && tStepped)
          {
            if ( Logger.isWARN() )
              Logger.WARN( "Area chart style can not be stepped and stacked at the same time. Stacked property automatically disabled...", this );
            iStacked = false;
          }
    }

  
  
  public PlotOrientation getOrientation()
    {
      return iOrientation;
    }

  public void setOrientation( PlotOrientation aOrientation )
    {
      iOrientation = aOrientation;
    }

  
  
  @Override
  public JFreeChart applyToDataset( List<Dataset> aDataset )
    {
      JFreeChart tChart = null;
      
      // Only the first list element is charted, and an empty list makes get(0) throw
      // IndexOutOfBoundsException. Any other type falls to the default branch and returns null.
      switch ( iType )
        {
          case BAR:
              tChart = createBarChart( aDataset.get( 0 ) );
              break;
          case LINE:
              tChart = createLineChart( aDataset.get( 0 ) );
              break;
          case AREA:
              tChart = createAreaChart( aDataset.get( 0 ) );
              break;
          default:
              break;
        }
      
      return tChart;
    }
  
  
  
  private JFreeChart createLineChart( Dataset aDataset )
    {
      JFreeChart tChart = null;
      
      // A dataset that is neither XY nor category data leaves tChart null, and the caller receives
      // that null.
      if ( aDataset instanceof XYDataset )
        {
          tChart = ChartFactory.createXYLineChart( iTitle, iXAxisTitle, iYAxisTitle, (XYDataset) aDataset, iOrientation, iLegend, iTooltips, iURLs );
          // A stepped line keeps the factory's plot and only replaces its renderer.
          if ( iStepped )
            tChart.getXYPlot().setRenderer( new XYStepRenderer() );
        }
        
      if ( aDataset instanceof CategoryDataset )
        {
          tChart = ChartFactory.createLineChart( iTitle, iXAxisTitle, iYAxisTitle, (CategoryDataset) aDataset, iOrientation, iLegend, iTooltips, iURLs );
          if ( iStepped )
            tChart.getCategoryPlot().setRenderer( new CategoryStepRenderer() );
        }
      
      return tChart;
    }
  
  
  
  private JFreeChart createAreaChart( Dataset aDataset )
    {
      JFreeChart tChart = null;
      
      if ( aDataset instanceof XYDataset )
        {
          tChart = ChartFactory.createXYAreaChart( iTitle, iXAxisTitle, iYAxisTitle, (XYDataset) aDataset, iOrientation, iLegend, iTooltips, iURLs );
          // Stacking XY areas needs a TableXYDataset, whose series share their x values. Any other
          // XY dataset throws UnsupportedOperationException after the chart has been built.
          if (iStacked)
            if ( aDataset instanceof TableXYDataset )
              {
                tChart.getXYPlot().setRenderer( new StackedXYAreaRenderer2() );
                // The setters keep an area style from being both stacked and stepped, so this
                // throw is reached only when the fields were set directly.
                if (iStepped)
                  throw new UnsupportedOperationException( "Chart creation: A stacked area chart can not be stepped the same time. Use a stacked bar chart instead!" );
              }
            else
              throw new UnsupportedOperationException( "Chart creation: Stacked area charts can not be applied on XYDataset. TableXYDataset needed!" );
          else
            if ( iStepped )
              tChart.getXYPlot().setRenderer( new XYStepAreaRenderer( XYStepAreaRenderer.AREA ) );
        }
        
      if ( aDataset instanceof CategoryDataset )
        {
          tChart = ChartFactory.createAreaChart( iTitle, iXAxisTitle, iYAxisTitle, (CategoryDataset) aDataset, iOrientation, iLegend, iTooltips, iURLs );
          // Category area charts have no stepped form, so a stepped style throws here before
          // stacking is considered.
          if ( iStepped )
            throw new UnsupportedOperationException( "Chart creation: Stepped area style can not be applied on CategoryDataset. Use a bar chart instead!" );
          if ( iStacked )
            tChart.getCategoryPlot().setRenderer( new StackedAreaRenderer( false ) );
        }
      
      return tChart;
    }
  
  
  
  private JFreeChart createBarChart( Dataset aDataset )
    {
      JFreeChart tChart = null;
      
      if ( aDataset instanceof XYDataset )
        {
          // The false argument selects a numeric rather than a date X axis. A plain XYDataset is
          // wrapped in an XYBarDataset with bars 0.5 x-units wide. The orientation and the legend,
          // tooltip and URL flags are taken from the style.
          tChart = ChartFactory.createXYBarChart( iTitle, iXAxisTitle, false, iYAxisTitle, 
                                                  (IntervalXYDataset) ( ( aDataset instanceof TableXYDataset ) ? (TableXYDataset) aDataset : new XYBarDataset( (XYDataset) aDataset, 0.5 ) ), 
                                                  iOrientation, iLegend, iTooltips, iURLs );
          // Stacked XY bars need a TableXYDataset, the same type that the factory call above
          // passes through without wrapping.
          if ( iStacked )
            if ( aDataset instanceof TableXYDataset )
              tChart.getXYPlot().setRenderer( new StackedXYBarRenderer() );
            else
              throw new UnsupportedOperationException( "Chart creation: Stacked bar charts can not be applied on XYDataset. TableXYDataset needed!" );
        }
        
      if ( aDataset instanceof CategoryDataset )
        {
          tChart = ChartFactory.createBarChart( iTitle, iXAxisTitle, iYAxisTitle, (CategoryDataset) aDataset, iOrientation, iLegend, iTooltips, iURLs );
          // As with areas, false stacks the raw values rather than percentages. The stepped flag
          // is not read for bars.
          if ( iStacked )
            tChart.getCategoryPlot().setRenderer( new StackedBarRenderer( false ) );
        }
            
      return tChart;
    }
  
}
