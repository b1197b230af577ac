/*
 * Reads an XML element named insets into a RectangleInsets: the constructor rejects anything else,
 * parses the top, bottom, left and right attributes once into fields, and getRectangleInsets
 * builds a new insets object from them on each call.
 */
package net.briberix.core.ui.jfreechart.style;

import net.briberix.core.logging.Logger;

import org.jdom2.Element;
import org.jfree.chart.ui.RectangleInsets;

class InsetsDef {

	private double iTop;
	private double iBottom;
	private double iLeft;
	private double iRight;
	
	InsetsDef(Element aInsetsElement) {

		if (aInsetsElement == null) throw new IllegalArgumentException("Parameter aInsetsElement is null.");
		if (!"insets".equals(aInsetsElement.getName())) throw new IllegalArgumentException("No insets element.");

		processAttributes(aInsetsElement);
				
	}

	private void processAttributes(Element aInsetsElement) {
		iTop 	= getAttributeValue(aInsetsElement, "top");
		iBottom = getAttributeValue(aInsetsElement, "bottom");
		iLeft 	= getAttributeValue(aInsetsElement, "left");
		iRight 	= getAttributeValue(aInsetsElement, "right");
	}
	
	/**
	 * A missing attribute yields 0, and an unparseable one logs a warning and also yields 0, so a
	 * bad value never stops the parse.
	 */
	private double getAttributeValue(Element aInsetsElement, String aAttName) {
		
		final String tAttValue = aInsetsElement.getAttributeValue(aAttName);
		if (tAttValue == null) {
			return 0;
		} else {
			double tAux = 0.0;
			try {
				tAux = Double.parseDouble(tAttValue);
			} catch (NumberFormatException aException) {
				String tMsg = "Invalid attribute " + aAttName + " value (" + tAttValue + ").";
				if (Logger.isWARN()) Logger.WARN(tMsg, aException, this);
			}
			return tAux;
		}
		
	}

	RectangleInsets getRectangleInsets() {
		
		// RectangleInsets takes top, left, bottom, right, hence the reordering.
		return new RectangleInsets(iTop, iLeft, iBottom, iRight);
		
	}

}
