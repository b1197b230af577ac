/*
 * JRadioButton subclass whose single constructor passes the label text to JRadioButton unchanged.
 */
package net.briberix.pipe.util.components;

import javax.swing.JRadioButton;

public class FWRadioButton extends JRadioButton
{
	private static final long serialVersionUID = 5977057554290990541L;

	public FWRadioButton(String aLabel)
	{
		super(aLabel);
	}
}
