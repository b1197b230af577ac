/*
 * Formatted text field that can be built only through its static factories, because the
 * constructor is private. The factories produce an integer-only field with a preferred size of
 * 400x24 and a minimum size of 150x24, optionally preset to a value.
 */
package net.briberix.pipe.util.components;

import java.awt.Dimension;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

/**
 * Common FWFormattedTextField used in briberix
 */
public class FWFormattedTextField extends JFormattedTextField
{
	private static final long serialVersionUID = 5881221287220933495L;
	private static final int PREFERRED_WIDTH = 400;
	private static final int PREFERRED_HEIGHT = 24;
	private static final int MINIMUM_WIDTH = 150;
	private static final int MINIMUM_HEIGHT = 24;


	private FWFormattedTextField(Format aFormat)
	{
		super(aFormat);
	}


	public static FWFormattedTextField createIntegerTextField()
	{
		// With grouping off, 12345 is shown without a thousands separator, and the format parses
		// integers only.
		NumberFormat tNumberFormat = NumberFormat.getIntegerInstance();
		tNumberFormat.setGroupingUsed(false);
		tNumberFormat.setParseIntegerOnly(true);

		FWFormattedTextField tIntegerTextField = new FWFormattedTextField(tNumberFormat);
		tIntegerTextField.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
		tIntegerTextField.setMinimumSize(new Dimension(MINIMUM_WIDTH, MINIMUM_HEIGHT));

		return tIntegerTextField;
	}


	public static FWFormattedTextField createIntegerTextField(int aValue)
	{
		FWFormattedTextField tIntegerTextField = createIntegerTextField();
		tIntegerTextField.setValue(aValue);
		return tIntegerTextField;
	}
}
