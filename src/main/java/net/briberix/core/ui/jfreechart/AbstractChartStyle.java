/*
 * Holds the settings shared by chart styles: a chart type, three titles, legend, tooltip and URL
 * flags, and an observable reference, each with a setter and a getter. Every constructor chains to
 * the full one, and it routes each value through the setters, so a subclass that overrides setType
 * sees the type during construction. The title getters turn a null title into an empty string.
 * Subclasses read the protected fields directly and so can see null.
 */
package net.briberix.core.ui.jfreechart;

import net.briberix.core.FWObservable;

public abstract class AbstractChartStyle implements ChartStyle
{
  protected ChartType     iType         = null;
  protected String        iTitle        = "";
  protected String          iXAxisTitle   = "";
  protected String          iYAxisTitle   = "";
  protected boolean       iLegend       = true;
  protected boolean       iTooltips     = true;
  protected boolean       iURLs         = true;
  protected FWObservable iObservable   = null;
  
  
  
  /**
   * Defaults to a line chart with null titles and all three flags on.
   */
  public AbstractChartStyle()
    {
      this( ChartType.LINE );
    }

    
  
  public AbstractChartStyle( ChartType aType )
    {
      this( aType, null, null, null, true, true, true);
    }
    
    
    
  public AbstractChartStyle( ChartType aType, String aTitle, String aXTitle, 
                                        String aYTitle, boolean aLegend, boolean aTooltips,
                                              boolean aURLs )
    {
      // setType can be overridden and runs here before any subclass field initializer, so an
      // override sees its own fields at their default values (false or null) at this point.
      setType( aType );
      setTitle( aTitle );
      setXAxisTitle( aXTitle );
      setYAxisTitle( aYTitle );
      setLegend( aLegend );
      setTooltips( aTooltips );
      setURLs( aURLs );
    }
    
    
    
	@Override
  public ChartType getType()  
    {
      return iType;
    }

  public void setType( ChartType aType )  
    {
      iType = aType;
    }

	@Override
  public String getTitle()
    {
      // A null title, as the shorter constructors pass, reads back as an empty string while the
      // field itself keeps null.
      return iTitle!=null?iTitle:"";
    }

  @Override
  public void setTitle( String aTitle )
    {
      iTitle = aTitle;
    }

	@Override
  public String getXAxisTitle()
    {
      return iXAxisTitle!=null?iXAxisTitle:"";
    }

  public void setXAxisTitle( String aTitle )
    {
      iXAxisTitle = aTitle;
    }

	@Override
  public String getYAxisTitle()
    {
      return iYAxisTitle!=null?iYAxisTitle:"";
    }

  public void setYAxisTitle( String aTitle )
    {
      iYAxisTitle = aTitle;
    }

	@Override
  public boolean hasLegend()
    {
      return iLegend;
    }

  public void setLegend( boolean aLegend )
    {
      iLegend = aLegend;
    }

	@Override
  public boolean hasTooltips()
    {
      return iTooltips;
    }

  public void setTooltips( boolean aTooltips )
    {
      iTooltips = aTooltips;
    }

	@Override
  public boolean hasURLs()
    {
      return iURLs;
    }

  public void setURLs( boolean aURLs )
    {
      iURLs = aURLs;
    }



  @Override
  public void setObservable( FWObservable aObservable )
    {
      iObservable = aObservable;
    }
  
}
