/*
 * Builds a single form button whose icon type comes from the "type" attribute of the parameter
 * element. A click either runs a named functionality or pipes the form's observable through a
 * processor. The constructor chooses a toggle or a plain button from that type, and only the
 * toggle carries a value through getValue and setValue. A click starts a cursor animation thread,
 * does the work on the calling thread, then interrupts the animation. For a toggle, iProcessor
 * holds the processor from the start click to the stop click, so clicks must alternate.
 */
package net.briberix.pipe.formcomponents.button;

import com.lowagie.text.Cell;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.functionality.FWFunctionalityFactory;
import net.briberix.pipe.functionality.FWFunctionalityModel;
import net.briberix.pipe.util.components.FWButton;
import net.briberix.ui.FWMainFrame;

import org.jdom2.Element;

/**
 * Form component battery for all InputButton form components which 
 * have a processor attached.
 */
public class FWProcessorButtonFormComponent extends FWAbstractFormComponent implements ActionListener
{
  /**
   * Either a toggle or a plain button, chosen once in the constructor; its class decides what
   * getValue, setValue and a click do.
   */
  private AbstractButton iButton;
  private static final long serialVersionUID = -3070540629992543505L;
  private static final String iIconParameterName = "type";
  private static final String iIconParameterDefaultValue = "go";
  /**
   * Non-null only between a toggle's start click and its stop click.
   */
  private FWProcessor iProcessor;
  /**
   * creates a from component for a FWProcessor
   * 
   * @param aFormId
   * @param aFieldId
   * @param aShowBorder
   * @param aParameters 
   * @param aObservabal
   */
  public FWProcessorButtonFormComponent( String aFormId, String aFieldId, boolean aShowBorder, Element aParameters,
                                         FWObservable aObservabal )
  {
    super( aFormId, aFieldId, aShowBorder, aParameters, aObservabal );
    // A missing or empty "type" attribute means the "go" button style.
    String tButtonType = aParameters.getAttributeValue( iIconParameterName );
    if ( StringHelper.isEmpty( tButtonType ) )
    {
      tButtonType = iIconParameterDefaultValue;
    }
    else
    {
      // A non-empty attribute has its parameter tokens replaced from the observable, with the
      // attribute text also passed as the second argument; an empty result falls back to "go" just
      // below.
      tButtonType = aObservabal.replaceParamTokens( tButtonType, tButtonType );
    }
    if ( StringHelper.isEmpty( tButtonType ) )
    {
      tButtonType = iIconParameterDefaultValue;
    }
    // Lower-casing makes the match case-insensitive, so "SAVE" and "save" both end as "Save"; any
    // name not listed falls through to lowercase "go", not "Go".
    tButtonType = tButtonType.toLowerCase();
    if ( "add".equals( tButtonType ) )
    {
      tButtonType = "Add";
    }
    else if ( "back".equals( tButtonType ) )
    {
      tButtonType = "Back";
    }
    else if ( "cancel".equals( tButtonType ) )
    {
      tButtonType = "Cancel";
    }
    else if ( "close".equals( tButtonType ) )
    {
      tButtonType = "Close";
    }
    else if ( "copy".equals( tButtonType ) )
    {
      tButtonType = "Copy";
    }
    else if ( "cut".equals( tButtonType ) )
    {
      tButtonType = "Cut";
    }
    else if ( "details".equals( tButtonType ) )
    {
      tButtonType = "Details";
    }
    else if ( "execute".equals( tButtonType ) )
    {
      tButtonType = "Execute";
    }
    else if ( "export".equals( tButtonType ) )
    {
      tButtonType = "Export";
    }
    else if ( "finalize".equals( tButtonType ) )
    {
      tButtonType = "Finalize";
    }
    else if ( "go".equals( tButtonType ) )
    {
      tButtonType = "Go";
    }
    else if ( "import".equals( tButtonType ) )
    {
      tButtonType = "Import";
    }
    else if ( "info".equals( tButtonType ) )
    {
      tButtonType = "Info";
    }
    else if ( "interrupt".equals( tButtonType ) )
    {
      tButtonType = "Interrupt";
    }
    else if ( "legend".equals( tButtonType ) )
    {
      tButtonType = "Legend";
    }
    else if ( "new".equals( tButtonType ) )
    {
      tButtonType = "New";
    }
    else if ( "ok".equals( tButtonType ) )
    {
      tButtonType = "Ok";
    }
    else if ( "open".equals( tButtonType ) )
    {
      tButtonType = "Open";
    }
    else if ( "paste".equals( tButtonType ) )
    {
      tButtonType = "Paste";
    }
    else if ( "print".equals( tButtonType ) )
    {
      tButtonType = "Print";
    }
    else if ( "start".equals( tButtonType ) )
    {
      tButtonType = "Start";
    }
    else if ( "toggle".equals( tButtonType ) )
    {
      tButtonType = "Toggle";
    }
    else if ( "stop".equals( tButtonType ) )
    {
      tButtonType = "Stop";
    }
    else if ( "remove".equals( tButtonType ) )
    {
      tButtonType = "Remove";
    }
    else if ( "reset".equals( tButtonType ) )
    {
      tButtonType = "Reset";
    }
    else if ( "save".equals( tButtonType ) )
    {
      tButtonType = "Save";
    }
    else if ( "search".equals( tButtonType ) )
    {
      tButtonType = "Search";
    }
    else if ( "select".equals( tButtonType ) )
    {
      tButtonType = "Select";
    }
    else if ( "update".equals( tButtonType ) )
    {
      tButtonType = "Update";
    }
    else if ( "upgrade".equals( tButtonType ) )
    {
      tButtonType = "Upgrade";
    }
    else
    {
      tButtonType = "go";
    }
    // Reference comparison holds because "Toggle" is only assigned from the identical literal in
    // the toggle branch, and Java interns equal string literals; an attribute written "TOGGLE"
    // still matches, since it was lower-cased and remapped.
    if ( "Toggle" == tButtonType )
    {
      iButton = FWButton.createToggleButton( tButtonType, "nix" );
      // Deselects the new toggle through setValue, which only works because iButton is already
      // assigned.
      setValue( "false" );
    }
    else
    {
      iButton = FWButton.createDefaultButton( tButtonType, "nix" );
    }
    iButton.setText( getLocaleValue( aFieldId, aFieldId ) );
    iButton.addActionListener( this );
    // The preferred size comes from FWButton; the 20 by 24 minimum lets the layout shrink the
    // button below it.
    iButton.setPreferredSize( new Dimension( FWButton.PREFERRED_WIDTH, FWButton.PREFERRED_HEIGHT ) );
    iButton.setMinimumSize( new Dimension( 20, 24 ) );

    setLayout( new GridBagLayout() );
    GridBagConstraints tConstraints = new GridBagConstraints();
    // The single cell hugs the line start and stretches horizontally over its share of spare
    // width.
    tConstraints.anchor = GridBagConstraints.LINE_START;
    tConstraints.weightx = 0.3;
    tConstraints.fill = GridBagConstraints.HORIZONTAL;
    add( iButton, tConstraints );
  }

  @Override
  protected Rectangle getValueCell( int aType )
  {
    // type 0 gets a PDF table cell, any other type a plain cell
    if ( aType == 0 )
      return new PdfPCell();
    else
      return new Cell();

  }
  /**
   * returns selected value
   * 
   * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#getValue()
   */
  @Override
  public String getValue()
  {
    // A toggle reports "true" or "false" from its selection; a plain button has no value and
    // reports an empty string.
    return (iButton instanceof JToggleButton ? (((JToggleButton) iButton).isSelected() ? "true" : "false") : "");
  }
  /**
   * sets selected value
   * 
   * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#setValue(Object)
   */
  @Override
  public void setValue( Object aValue )
  {
    // Plain buttons ignore the value.
    if ( iButton instanceof JToggleButton )
    {
      ((JToggleButton) iButton).setSelected( StringHelper.parseBoolean( aValue ) );
    }
  }
  /**
   * Sets the enable state of this form component
   * 
   * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#setEnabled(boolean)
   * @param aNewState
   */
  public void setEnabled( boolean aNewState )
  {
    // Both the panel and its button are switched, because disabling a Swing container does not
    // disable the components inside it.
    super.setEnabled( aNewState );
    iButton.setEnabled( aNewState );
  }
  /**
   * called as soon as a button is pressed
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed( ActionEvent e )
  {
    // Shows the ten progress cursor frames at 80 ms each until interrupted; after the first pass,
    // the reset to 0 is followed by the loop increment, so frames 1 to 9 repeat.
    Thread tProgressThread = new Thread( new Runnable() {
      public void run()
      {
        for ( int tI = 0; tI < 10; tI++ )
        {
          try
          {
            setCursor( FWMainFrame.getProgresscursors()[tI] );
            Thread.sleep( 80 );
          }
          catch ( InterruptedException aException )
          {
            // An interrupt during sleep clears the interrupt flag, so the exit has to be set here;
            // 11 becomes 12 and fails the loop check.
            tI = 11;
          }
          catch ( Exception e )
          {
          }
          // Catches an interrupt that arrives outside sleep, for example while the cursor is being
          // set.
          if ( Thread.interrupted() )
          {
            tI = 11;
          }
          else if ( tI == 9 )
          {
            tI = 0;
          }

        }
        // A null cursor makes the component use its parent's cursor again.
        setCursor( null );
      }
    } );
    tProgressThread.start();
    try
    {
      // A non-empty "function" parameter on the observable takes precedence: the named
      // functionality is looked up for this component's system ID and run, and no processor is
      // used.
      String tFunction = getObservable().getStringParameterValue( "function" );
      if ( !StringHelper.isEmpty( tFunction ) )
      {
        // executes functionality immediately
        FWFunctionalityModel tFunctionalityModel = FWApplication.getMainFrame().getLayoutProvider()
            .getFunctionModel( getSystemID(), tFunction );
        FWAbstractFunctionality tFunctionality = FWFunctionalityFactory
            .getFunctionality( tFunctionalityModel );
        tFunctionality.runFunctionality();
      }
      else
      {
        // On the first toggle click, build a processor from the form element, mark the field
        // "true" in the observable, pipe, and keep the processor for the stop click; if pipe
        // throws, iProcessor stays set and the next click takes the stop branch.
        if ( ( iProcessor == null ) && ( iButton instanceof JToggleButton ) )
        {
          iProcessor = FWProcessor.createProcessor( getFormElement(), null );
          iObservable.setParameterValue( getFieldID(), "true" );
          // The info check skips building the message when info logging is off.
          if ( Logger.isINFO() ) Logger.INFO( "Briberix Server starts now: " + iObservable.getBooleanParameterValue( getFieldID(), false ), this );
          iProcessor.pipe( iObservable, new Integer( 0 ) );
        }
        else if ( iButton instanceof JToggleButton )
        {
          // On the second toggle click, the same processor sees the field as "false" and is then
          // dropped, so the next click starts a fresh one.
          iObservable.setParameterValue( getFieldID(), "false" );
          iProcessor.pipe( iObservable, new Integer( 0 ) );
          if ( Logger.isINFO() ) Logger.INFO( "Briberix Server stopped: " + iObservable.getBooleanParameterValue( getFieldID(), false ), this );
          iProcessor = null;
        }
        else
        {
          // A plain button builds a new processor on every click and keeps none.
          FWProcessor.createProcessor( getFormElement(), null ).pipe( iObservable, new Integer( 0 ) );
        }
      }
    }
    catch ( Exception aException )
    {
      Logger.ERROR( "error creating Processor in ProcessorButton", aException, this );
    }
    // Reached after the work, whether it finished or threw an Exception, so the animation stops
    // and the cursor resets.
    tProgressThread.interrupt();
  }
  /**
   * Gets called after a parameter of the Observable changes
   * 
   * @see java.util.Observer#update(java.util.Observable,
   *      java.lang.Object)
   */
  public void update( FWObservable aObservable, Object aKeyOfParameterChanged )
  {
    // Adds no button-specific reaction to parameter changes; all handling stays in the base class.
    super.update( aObservable, aKeyOfParameterChanged );
  }
  /**
   * not needed here
   */
  public void processFormFiller()
  {
  }
}
