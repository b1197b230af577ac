/*
 * JComboBox subclass with two constructors, one taking a ComboBoxModel and one a Vector of items,
 * both passed straight to JComboBox.
 */
package net.briberix.pipe.util.components;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Common FWComboBox used in briberix 
 */
public class FWComboBox extends JComboBox
{
	private static final long serialVersionUID = 3200292569524754098L;

	public FWComboBox(ComboBoxModel aComboBoxModel)
	{
		super(aComboBoxModel);
	}

	public FWComboBox(Vector aElements)
	{
		super(aElements);
	}
}
