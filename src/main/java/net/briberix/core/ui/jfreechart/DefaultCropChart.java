/*
 * Turns a cache of simulation results into the datasets of a three-part crop chart, then hands
 * them to DefaultCropModelChart to draw. The constructor first walks the cached variables and
 * sorts them by field-name prefix. It creates one series per variable in the top, center or bottom
 * datasets, or claims the first array variable for the layered bottom plot. It then walks the
 * cached rows keyed by LocalDateTime and adds one point per row to each series at the row's
 * millisecond timestamp. createChart only reads the filled datasets, axis labels and layer range.
 */
package net.briberix.core.ui.jfreechart;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.style.DefaultCropModelChart;
import net.briberix.sim.io.output.FWSimResultCache;
import net.briberix.sim.util.FWSimVariable;

import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Series;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class DefaultCropChart
    {
    
    private XYSeriesCollection TopLineDataset = new XYSeriesCollection( ); // biomass
    private XYSeriesCollection TopLine2Dataset = new XYSeriesCollection( );
    private XYSeriesCollection TopBulletDataset = new XYSeriesCollection( ); // biomass
    private XYIntervalSeriesCollection TopStatisticalBulletDataset = new XYIntervalSeriesCollection( ); // biomass
    private XYSeriesCollection CenterLineDataset = new XYSeriesCollection( ); // LAI
    private XYSeriesCollection CenterBulletDataset = new XYSeriesCollection( );
    private XYIntervalSeriesCollection CenterStatisticalBulletDataset = new XYIntervalSeriesCollection( );
    private XYSeriesCollection CenterBarDataset = new XYSeriesCollection( );
    private XYSeriesCollection BottomLineDataset = new XYSeriesCollection( );
    private XYSeriesCollection BottomBulletDataset = new XYSeriesCollection( );
    private DefaultXYZDataset BottomLayerDataset = new DefaultXYZDataset( );
    /**
     * Static, so a construction that finds array data overwrites it for every instance. The value
     * 40 applies until that happens.
     */
    private static int iLayerCount = 40; 
    private static double iLayerHight = 0.03; // Hight of one layer in meter
    /**
     * Smallest and largest layer values seen. Both stay null when no layer value is read.
     */
    private Double iLayerMinValue = null;
    private Double iLayerMaxValue = null;
    /**
     * These defaults are replaced by the unit of the last matching variable that has one.
     */
    private String iTopYAxisLabel = "Biomass [g m**-2]";
    private String iTopYAxis2Label = "Other Data";
    private String iCenterYAxisLabel1 = "Rainfall [mm]";
    private String iCenterYAxisLabel2 = "LAI [m2/m2]";
    /**
     * X values are milliseconds from this local midnight, with no time zone applied.
     */
    private static final LocalDateTime cEpochDate = LocalDateTime.of(1970, 1, 1, 0, 0, 0);

    /**
     * Creates the chart datasets from a simulation result cache.
     *
     * @param aCache the cached simulation results.
     */
    public DefaultCropChart(FWSimResultCache aCache)
    {
        try
        {
          HashMap<Object, Object[]> tCache = aCache.getCache();
          // Every key counts here, so the layer arrays hold one block of iLayerCount slots per
          // cached row.
          int tDatasetCount = tCache.size();
          double [] xvalues = null;
          double [] yvalues = null;
          double [] zvalues = null;
          FWSimVariable<?> tLayerVar = null;
          // Lets the row loop find each variable's series. Variables not in the map get no points.
          Map<FWSimVariable<?>, Series> tSeriesMap = new LinkedHashMap<>( );
          for (FWSimVariable<?> tSimVar : aCache.getFieldMap().values())
            {
            // Only the first array variable becomes layer data, and xvalues stays null until then.
            if(tSimVar.isArray()&&(xvalues==null))
              {
              // Without a count the layers are those of the first cached row.
              iLayerCount = tSimVar.getCount( ) != null ? tSimVar.getCount( ).length
                  : ((Object[]) tCache.values( ).iterator( ).next( )[new ArrayList<>(aCache.getFieldMap( ).values( )).indexOf( tSimVar )]).length;
              // Layer i of row r sits at r*iLayerCount+i. With 40 layers, row 2, layer 5 lands at
              // slot 85.
              xvalues = new double[iLayerCount*tDatasetCount];
              yvalues = new double[iLayerCount*tDatasetCount];
              zvalues = new double[iLayerCount*tDatasetCount];
              tLayerVar = tSimVar;
              double[][] data = {xvalues, yvalues, zvalues};
              // The arrays are registered now and filled in place by the row loop below.
              BottomLayerDataset.addSeries("Layer Data", data); 
              continue;
              } // if ...
            else if (tSimVar.isArray()&&Logger.isWARN( ))
              {
              Logger.WARN( "more than one array data set not supported!", this );
              continue;
              }
            String tName = tSimVar.getDescription( );
            // Without a description, the name falls back to the part of the field name after a "_"
            // divider. A unit, when set, is appended in brackets.
            if (StringHelper.isEmpty( tName )) tName = StringHelper.getAfterDivider( tSimVar.getFieldName( ), "_" );
            tName += StringHelper.isEmpty( tSimVar.getUnit( ) ) ? "" : " [" + tSimVar.getStringUnit( ) + "]";
            Series tSeries = new XYSeries( tName );
            // TOP_LINE2 is tested before TOP_LINE because every TOP_LINE2 name also starts with
            // TOP_LINE.
            if (tSimVar.getFieldName( ).startsWith( "TOP_LINE2" ))
              {
              TopLine2Dataset.addSeries( (XYSeries) tSeries );
              if (!StringHelper.isEmpty( tSimVar.getUnit( ) )) iTopYAxis2Label = tSimVar.getStringUnit( );
              }
            else if (tSimVar.getFieldName( ).startsWith( "TOP_LINE" ))
              {
              // Measured data becomes bullets and simulated data becomes lines.
              if (tSimVar.isMeasData())
                {
                // Standard-deviation columns get no series of their own; their values are read
                // next to the measured column.
                if (tSimVar.getFieldName( ).startsWith( "TOP_LINE_SD" )) continue;
                // Field-map keys carry the cache name and a dot in front. If a matching
                // TOP_LINE_SD_ column exists, the series becomes an interval series that also
                // holds low and high values.
                if (aCache.getFieldMap( ).keySet( ).contains( aCache.getName( ) + ".TOP_LINE_SD_" + StringHelper.getAfterDivider( tSimVar.getFieldName( ), "_LINE_" ) ))
                  {
             
                  tSeries = new XYIntervalSeries( tName );
                  TopStatisticalBulletDataset.addSeries( (XYIntervalSeries) tSeries );
                  }               
                else TopBulletDataset.addSeries( (XYSeries) tSeries );
                }
              else TopLineDataset.addSeries( (XYSeries) tSeries );
              if (!StringHelper.isEmpty( tSimVar.getUnit( ) )) iTopYAxisLabel = tSimVar.getStringUnit( );
              }
            else if (tSimVar.getFieldName( ).startsWith( "CENTER_LINE" ))
                {
                if (tSimVar.isMeasData())
                    {
                    // A center standard-deviation column may be named with a _SD suffix or a
                    // CENTER_LINE_SD_ prefix, so both forms are checked.
                    if (tSimVar.getFieldName( ).endsWith( "_SD" ) || tSimVar.getFieldName( ).startsWith( "CENTER_LINE_SD" ))
                        continue;
                    if ((aCache.getFieldMap( ).keySet( ).contains( aCache.getName( ) + ".CENTER_LINE_" + StringHelper.getAfterDivider( tSimVar.getFieldName( ), "_LINE_" ) + "_SD" ))
                            || (aCache.getFieldMap( ).keySet( ).contains( aCache.getName( ) + ".CENTER_LINE_SD_" + StringHelper.getAfterDivider( tSimVar.getFieldName( ), "_LINE_" ) )))
                        {
                        tSeries = new XYIntervalSeries( tName );
                        CenterStatisticalBulletDataset.addSeries( (XYIntervalSeries) tSeries );
                        }
                    else CenterBulletDataset.addSeries( (XYSeries) tSeries );
                    }
                else CenterLineDataset.addSeries( (XYSeries) tSeries );
                if (!StringHelper.isEmpty( tSimVar.getUnit( ) )) iCenterYAxisLabel2 = tSimVar.getStringUnit( );
                }
            else if (tSimVar.getFieldName( ).startsWith( "CENTER_BAR" ))
              {
              CenterBarDataset.addSeries( (XYSeries) tSeries );
              if (!StringHelper.isEmpty( tSimVar.getUnit( ) )) iCenterYAxisLabel1 = tSimVar.getStringUnit( );
              }
            else if (tSimVar.getFieldName( ).startsWith( "BOTTOM_LINE" ))
              {
              if (tSimVar.isMeasData()) BottomBulletDataset.addSeries( (XYSeries) tSeries );
              else BottomLineDataset.addSeries( (XYSeries) tSeries );
              }
            else continue;
            tSeriesMap.put( tSimVar, tSeries );
            }
          int tDataSetNumber = 0;
          // Rows whose key is not a LocalDateTime are skipped without advancing tDataSetNumber, so
          // their slots at the end of the layer arrays stay zero.
          for (Object tKey : tCache.keySet())
            {
            if (tKey instanceof LocalDateTime)
              {
              Object[] tValueArray = tCache.get(tKey);
                    
              long tMillis = ChronoUnit.MILLIS.between(cEpochDate, (LocalDateTime) tKey);
              // Column numbers follow the order of getFieldMap().values(), as in the first loop,
              // and must line up with each row array.
              int tColumnNumber = 0;
              for (FWSimVariable<?> tSimVar : aCache.getFieldMap().values())
                {
                if (tSimVar.isArray()&&(tSimVar==tLayerVar)&&(xvalues!=null)&&(yvalues!=null)&&(zvalues!=null))
                  {
                  Double [] tVal = (Double[]) tValueArray[tColumnNumber];
                  for (int tIndex = 0 ; tIndex < tVal.length; tIndex++)
                    {
                    Double tDoubleVal = tVal[tIndex];
                    // Example: with 40 layers, in the third timed row (tDataSetNumber 2), layer 5
                    // fills slot 85 with the row's millis, a height of 5 * 0.03 = 0.15 m, and the
                    // value.
                    xvalues[tDataSetNumber*iLayerCount+tIndex] = tMillis;
                    yvalues[tDataSetNumber*iLayerCount+tIndex] = tIndex*iLayerHight;
                    zvalues[tDataSetNumber*iLayerCount+tIndex] = tDoubleVal;
                    // The first value seeds both bounds, and later values widen them.
                    if (iLayerMinValue == null) iLayerMinValue = iLayerMaxValue = tDoubleVal;
                    iLayerMinValue = Math.min( tDoubleVal, iLayerMinValue );
                    iLayerMaxValue = Math.max( tDoubleVal, iLayerMaxValue );
                    }
                  }
                else
                    {
                    // Variables without a series, such as standard-deviation columns and unmatched
                    // prefixes, get no point here.
                    Series tXySeries = tSeriesMap.get( tSimVar );
                    if ((tXySeries!= null)&&(tXySeries instanceof XYSeries )) ((XYSeries)tXySeries).add( tMillis, (Double)tValueArray[tColumnNumber] );
                    else if ((tXySeries!= null)&&(tXySeries instanceof XYIntervalSeries ))
                      {
                      // the standard deviation is expected in the following column
                      Double tValue = (Double)tValueArray[tColumnNumber];
                      // A null measured value adds no point. For a value of 10 with a deviation of
                      // 2 the interval runs from 8 to 12, and the x interval collapses to the
                      // timestamp.
                      if (tValue != null) 
                        {
                        Double tHighVal = tValue + (Double)tValueArray[tColumnNumber+1];
                        Double tLowVal = tValue - (Double )tValueArray[tColumnNumber+1];
                        ((XYIntervalSeries)tXySeries).add(tMillis, tMillis, tMillis, tValue, tLowVal, tHighVal  );
                        }
                      } 
                    }
                // Advanced for every variable, charted or not, so the columns stay aligned.
                tColumnNumber++;
                }
              tDataSetNumber++;
              }
            } 
        }
        catch(Exception aException) { Logger.ERROR( "Error in SpecialDiagramTestApp", aException, this ); }
    }

  public JFreeChart createChart( )
    {
    // Passes the layer height, every dataset, the layer range and the four axis labels. The range
    // is null when no layer value was read.
    return DefaultCropModelChart.createChart( iLayerHight, TopLineDataset, TopLine2Dataset, TopBulletDataset, TopStatisticalBulletDataset, CenterBarDataset, CenterLineDataset, CenterBulletDataset, CenterStatisticalBulletDataset, BottomLayerDataset, iLayerMinValue, iLayerMaxValue, BottomLineDataset, BottomBulletDataset, iTopYAxisLabel, iTopYAxis2Label, iCenterYAxisLabel1, iCenterYAxisLabel2 );
    }

}
