/*
 * A single link carried on a SimFieldLink, in one of two forms: a variable-to-variable link with a
 * source and a destination variable, or a fixed value fed into a destination variable with no
 * source. toString tells the forms apart by testing whether the source is null.
 */
package net.briberix.client.sim.graphpanel;

import net.briberix.sim.util.FWSimVariable;

public class SimVarLink
{
	// ----------------------------------------------------
	// ----------------- ATTRIBUTES -----------------------
	// ----------------------------------------------------
	private FWSimVariable<?>	iSourceField;
	private FWSimVariable<?>	iDestField;
	/**
	 * Set only by the value constructor or setValue; it stays null for variable-to-variable links.
	 */
	private Object				iValue;

	// ----------------------------------------------------
	// ----------------- CONSTRUCTOR ----------------------
	// ----------------------------------------------------

	public SimVarLink( final FWSimVariable<?> aSourceField, final FWSimVariable<?> aDestField )
	{
		iSourceField = aSourceField;
		iDestField = aDestField;
	}

	public SimVarLink( final FWSimVariable<?> aDestField, final Object aValue )
	{
		// A null source marks this as a value link, which toString relies on to choose its layout.
		iSourceField = null;
		iDestField = aDestField;
		iValue = aValue;
	}

	// ----------------------------------------------------
	// ----------------- METHODS --------------------------
	// ----------------------------------------------------
	public Object getValue()
	{
		return iValue;
	}

	public void setValue( Object aValue )
	{
		iValue = aValue;
	}

	public FWSimVariable<?> getSourceField()
	{
		return iSourceField;

	}

	public FWSimVariable<?> getDestField()
	{
		return iDestField;
	}

	public String toString()
	{
		final StringBuffer tToString = new StringBuffer();

		if ( iSourceField == null )
		{
			// E.g. a destination named Temp with value 20 prints "SimValue: TempValue: 20", with
			// no separator before "Value".
			tToString.append( "SimValue: " );
			tToString.append( iDestField.getName() );
			tToString.append( "Value: " );
			tToString.append( iValue );
		}
		else
		{
			tToString.append( iSourceField.getName() );
			tToString.append( " --> " );
			tToString.append( iDestField.getName() );
		}

		return tToString.toString();
	}
}
