package net.briberix.core.service;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.briberix.core.logging.Logger;

/**
 * Takes pictures of components by painting them into an image.
 */
public final class ScreenshotHelper
{
	private ScreenshotHelper()
	{
	}

	/**
	 * Writes a picture of a component to a PNG file.
	 * @param aComponent the component
	 * @param aFile the file to write
	 * @throws IOException if the file cannot be written
	 */
	public static void copyScreenshotToFile(Component aComponent, File aFile) throws IOException
	{
		ImageIO.write(createImage(aComponent), "png", aFile);
		if (Logger.isDEBUG())
		{
			Logger.DEBUG("Screenshot written to " + aFile, ScreenshotHelper.class);
		}
	}

	/**
	 * Puts a picture of a component on the system clipboard.
	 * @param aComponent the component
	 */
	public static void copyScreenshotToClipboard(Component aComponent)
	{
		final BufferedImage tImage = createImage(aComponent);
		Transferable tTransferable = new Transferable()
		{
			@Override
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor aFlavor)
			{
				return DataFlavor.imageFlavor.equals(aFlavor);
			}

			@Override
			public Object getTransferData(DataFlavor aFlavor) throws UnsupportedFlavorException
			{
				if (!isDataFlavorSupported(aFlavor))
				{
					throw new UnsupportedFlavorException(aFlavor);
				}
				return (Image) tImage;
			}
		};
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(tTransferable, null);
	}

	/**
	 * paints the component into an image of its size (at least 1 x 1)
	 */
	private static BufferedImage createImage(Component aComponent)
	{
		int tWidth = Math.max(1, aComponent.getWidth());
		int tHeight = Math.max(1, aComponent.getHeight());
		BufferedImage tImage = new BufferedImage(tWidth, tHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D tGraphics = tImage.createGraphics();
		try
		{
			tGraphics.setColor(aComponent.getBackground() != null ? aComponent.getBackground() : java.awt.Color.WHITE);
			tGraphics.fillRect(0, 0, tWidth, tHeight);
			aComponent.printAll(tGraphics);
		}
		finally
		{
			tGraphics.dispose();
		}
		return tImage;
	}
}
