package net.briberix.core.service;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import net.briberix.core.FWObservable;

/**
 * Prints components on one page each, scaled down to fit the page.
 */
public final class PrintHelper
{
	private PrintHelper()
	{
	}

	/**
	 * Prints a component after the user has confirmed the print dialog.
	 * @param aComponent the component
	 * @throws PrinterException if printing fails
	 */
	public static void print(Component aComponent) throws PrinterException
	{
		print(aComponent, "BRIBERIX");
	}

	/**
	 * Prints a component after the user has confirmed the print dialog. The print job is named
	 * after the system ID of the observable.
	 * @param aComponent the component
	 * @param aObservable the parameters of the functionality the component belongs to; may be null
	 * @throws PrinterException if printing fails
	 */
	public static void print(Component aComponent, FWObservable aObservable) throws PrinterException
	{
		String tJobName = aObservable != null ? aObservable.getSystemID() : null;
		print(aComponent, tJobName != null ? tJobName : "BRIBERIX");
	}

	/**
	 * prints the component as one page under the given job name
	 */
	private static void print(final Component aComponent, String aJobName) throws PrinterException
	{
		PrinterJob tJob = PrinterJob.getPrinterJob();
		tJob.setJobName(aJobName);
		tJob.setPrintable(new Printable()
		{
			@Override
			public int print(Graphics aGraphics, PageFormat aPageFormat, int aPageIndex)
			{
				if (aPageIndex > 0)
				{
					return NO_SUCH_PAGE;
				}
				Graphics2D tGraphics = (Graphics2D) aGraphics;
				tGraphics.translate(aPageFormat.getImageableX(), aPageFormat.getImageableY());
				double tScale = Math.min(1.0, Math.min(aPageFormat.getImageableWidth() / Math.max(1, aComponent.getWidth()),
						aPageFormat.getImageableHeight() / Math.max(1, aComponent.getHeight())));
				tGraphics.scale(tScale, tScale);
				aComponent.printAll(tGraphics);
				return PAGE_EXISTS;
			}
		});
		if (tJob.printDialog())
		{
			tJob.print();
		}
	}
}
