/*
 * Popup subclass whose constructor passes the owner, label and screen coordinates unchanged to
 * Popup, making that constructor usable here.
 */
package net.briberix.ui.popup;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.Popup;

public class FWImagePopup extends Popup{

	public FWImagePopup(Component aParent, JLabel aIconLabelToBeShown,
			int aXCoordOnScreen, int aYCoordOnScreen) {
		super(aParent, aIconLabelToBeShown, aXCoordOnScreen, aYCoordOnScreen);
	}
	


}
