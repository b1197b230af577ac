/*
 * A date pop-up button for the graph panel that copies each newly chosen date into a given text
 * field as day.month.year. Its setters overwrite the inherited value and range fields directly.
 */
package net.briberix.client.sim.graphpanel.event;

import java.time.format.DateTimeFormatter;

import javax.swing.event.ChangeEvent;

import net.briberix.core.FWObservable;
import net.briberix.pipe.formcomponents.date.FWDatePopUpButton;
import net.briberix.pipe.formcomponents.date.FWFormattedDate;
import net.briberix.pipe.util.components.FWTextField;

public class FWGraphPanelDatePopUpButton extends FWDatePopUpButton
{
	public FWGraphPanelDatePopUpButton( final FWFormattedDate aMinValue, final FWFormattedDate aMaxValue, final FWFormattedDate aValue, final FWTextField aInfoField )
	{
		super( aMinValue, aMaxValue, aValue, new FWObservable(), null );
		// Assigned only after the super constructor has returned, so it is still null while that
		// constructor runs.
		iTextField = aInfoField;
	}

	private static final long		serialVersionUID	= 1L;

	private FWTextField	iTextField;
	/**
	 * Day and month padded to two digits, full year, separated by dots.
	 */
	public static final DateTimeFormatter	DATE_FORMAT			= DateTimeFormatter.ofPattern( "dd.MM.yyyy" );		//$NON-NLS-1$

	
	/**
	 * These setters only assign the inherited fields; they do not call stateChanged, so the text
	 * field keeps its old text until the next change event.
	 */
	public void setValue( FWFormattedDate aValue )
	{
		iValue = aValue;
	}
	
	public void setMinValue( FWFormattedDate aMinValue )
	{
		iMinValue = aMinValue;
	}
	
	public void setMaxValue( FWFormattedDate aMaxValue )
	{
		iMaxValue = aMaxValue;
	}
	
	@Override
	public void stateChanged( ChangeEvent aE )
	{
		super.stateChanged( aE );
		// Runs after the superclass has handled the change, so iValue holds the newly chosen date.
		iTextField.setText( iValue.getDate().format( DATE_FORMAT ) );
	}
}
