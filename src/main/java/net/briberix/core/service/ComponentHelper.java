package net.briberix.core.service;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Helpers for placing windows.
 */
public final class ComponentHelper
{
	private ComponentHelper()
	{
	}

	/**
	 * Places a window in the middle of the screen's usable area; a window larger than that area
	 * is put at its top left corner.
	 * @param aWindow the window
	 */
	public static void centerWindow(Window aWindow)
	{
		Rectangle tBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Dimension tSize = aWindow.getSize();
		int tX = tBounds.x + Math.max(0, (tBounds.width - tSize.width) / 2);
		int tY = tBounds.y + Math.max(0, (tBounds.height - tSize.height) / 2);
		aWindow.setLocation(tX, tY);
	}
}
