/*
 * Draws a one-pixel bevel on each side of a component: light on the left and top and dark on the
 * right and bottom for a raised look, swapped for a lowered one. Constructors take the UI
 * highlight and shadow colors, set insets of 3, 4, 3, 3 (top, left, bottom, right), and then apply
 * any explicit colors or profile. paintBorder draws only while the border is opaque, so a LUCENT
 * border paints nothing but still reserves its insets.
 */
package net.briberix.ui.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class FWPrecisionBevelBorder extends AbstractBorder
{
	private static final long serialVersionUID = -2712775377720373271L;
	public static final int LUCENT = 0;
	public static final int RAISED = 1;
	public static final int LOWERED = 2;
	private Color iColorLeft, iColorTop, iColorRight, iColorBottom;
	private boolean iIsOpaque;
	private java.awt.Insets iInsets;

	public FWPrecisionBevelBorder( int aBevelProfile )
	{
		iIsOpaque = false;
		iColorLeft = UIManager.getColor( "controlLtHighlight" );
		iColorTop = iColorLeft;
		iColorRight = UIManager.getColor( "controlDkShadow" );
		iColorBottom = iColorRight;
		setInsets(3, 4, 3, 3);
		setBevelProfile(aBevelProfile);
	}

	/**
	 * A two-color border starts opaque, so it paints without a profile.
	 */
	public FWPrecisionBevelBorder( Color aColorNorthWest, Color aSouthEast )
	{
		iIsOpaque = true;
		iColorLeft = UIManager.getColor( "controlLtHighlight" );
		iColorTop = iColorLeft;
		iColorRight = UIManager.getColor( "controlDkShadow" );
		iColorBottom = iColorRight;
		setInsets(3, 4, 3, 3);
		setBorderColors(aColorNorthWest, aColorNorthWest, aSouthEast, aSouthEast);
	}	

	/**
	 * The profile is applied after the colors, so LOWERED swaps the given pair and the south-east
	 * color goes to the left and top.
	 */
	public FWPrecisionBevelBorder( Color aColorNorthWest, Color aSouthEast, int aBevelProfile )
	{
		iIsOpaque = false;
		iColorLeft = UIManager.getColor( "controlLtHighlight" );
		iColorTop = iColorLeft;
		iColorRight = UIManager.getColor( "controlDkShadow" );
		iColorBottom = iColorRight;
		setInsets(3, 4, 3, 3);
		setBorderColors(aColorNorthWest, aColorNorthWest, aSouthEast, aSouthEast);
		setBevelProfile(aBevelProfile);
	}

	public void setBorderColors(Color aColorLeft,Color aColorTop,Color aColorRight,Color aColorBottom)
	{
		iColorLeft = aColorLeft;
		iColorTop = aColorTop;
		iColorRight = aColorRight;
		iColorBottom = aColorBottom;
	}

	public void paintBorder( Component aComponent, Graphics aGraphics, int aX, int aY, int aWidth, int aHeight )
	{
		if ( iIsOpaque == false )
		{
			return;
		}
		Graphics2D g = (Graphics2D)aGraphics;

		if( iColorLeft != null )
		{
			g.setColor( iColorLeft );
			g.drawLine( aX, aY+aHeight, aX, aY );
		}
		if( iColorTop != null )
		{
			g.setColor( iColorTop );
			g.drawLine( aX, aY, aX+aWidth, aY );
		}
		if( iColorRight != null )
		{
			g.setColor( iColorRight );
			// The right and bottom lines sit at width-1 and height-1 so they stay inside the area;
			// the left and top lines reach one pixel further.
			g.drawLine( aX+aWidth-1, aY, aX+aWidth-1, aY+aHeight );
		}
		if( iColorBottom != null )
		{
			g.setColor( iColorBottom );
			g.drawLine( aX+aWidth-1, aY+aHeight-1, aX, aY+aHeight-1 );
		}
	}

	public java.awt.Insets getBorderInsets( Component aComponent )
	{
		return iInsets;
	}

	public boolean isBorderOpaque()
	{
		return iIsOpaque;
	}

	/**
	 * LOWERED swaps the current pairs each time it runs, so two calls restore the raised colors;
	 * RAISED keeps them, and an unknown value changes nothing.
	 */
	public void setBevelProfile( int aProfile )
	{
		switch ( aProfile )
		{
			case LUCENT: iIsOpaque = false; break;
			case RAISED: iIsOpaque = true; setBorderColors( iColorLeft, iColorTop, iColorRight, iColorBottom ); break;
			case LOWERED: iIsOpaque = true; setBorderColors( iColorRight, iColorBottom, iColorLeft, iColorTop );
		}
	}

	public void setInsets( int aTop, int aLeft, int aBottom, int aRight )
	{
		iInsets = new java.awt.Insets( aTop, aLeft, aBottom, aRight );
	}
}
