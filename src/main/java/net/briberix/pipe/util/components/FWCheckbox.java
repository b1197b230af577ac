/*
 * JCheckBox subclass whose only constructor takes the caption; it adds no behavior of its own.
 */
package net.briberix.pipe.util.components;

import javax.swing.JCheckBox;

/**
 * Common FWCheckbox used in briberix
 */
public class FWCheckbox extends JCheckBox
{
	private static final long serialVersionUID = -5767891264501971866L;

	public FWCheckbox(String aCaption)
	{
		super(aCaption);
	}

}
