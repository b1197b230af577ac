/*
 * Shows an image at a screen position in a Popup run on its own thread and hides it after a given
 * number of seconds. showPopup interrupts any running controller, replaces the static instance
 * with a new one and starts it; run shows the image, sleeps, and hides it however it ends.
 * Clicking the image toggles iShouldWait from the event thread, which keeps the popup open past
 * its timeout until the next click.
 */
package net.briberix.ui.popup;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;

public class FWImagePopupController extends Thread implements MouseListener {

	private ImageIcon iPopUpImage;
	private int iTimeToShowInSeconds;
	private int iXCoordOnScreen;
	private int iYCoordOnScreen;
	/**
	 * Volatile because the event thread writes it while the popup thread polls it.
	 */
	private volatile boolean iShouldWait = false;
	
	private static FWImagePopupController cInstance = null;
	
	private FWImagePopupController() {}

	public static FWImagePopupController showPopup(ImageIcon aPopUpImage,
			int aTimeToShowInSeconds, int aXCoordOnScreen, int aYCoordOnScreen) {
		if (cInstance == null) {
			cInstance = new FWImagePopupController();
		}
		else if(cInstance.isAlive()) {
			if (Logger.isDEBUG()) Logger.DEBUG("Interrupting PopupThread", "");
			// The interrupted thread's sleep throws, which makes that thread hide its popup.
			cInstance.interrupt();
		}
		cInstance = new FWImagePopupController();
		cInstance.iPopUpImage = aPopUpImage;
		cInstance.iTimeToShowInSeconds = aTimeToShowInSeconds;
		cInstance.iXCoordOnScreen = aXCoordOnScreen;
		cInstance.iYCoordOnScreen = aYCoordOnScreen;
		cInstance.start();
		return cInstance;
	}

	public void run() {
		JLabel tLabel = new JLabel(iPopUpImage);
		tLabel.addMouseListener(this);
		FWImagePopup tPopup = new FWImagePopup(FWApplication.getMainFrame(), tLabel, iXCoordOnScreen, iYCoordOnScreen);
		tPopup.show();
		try {
			// For example 3 seconds sleeps 3000 ms; a click during this sleep already sets the
			// flag that keeps the popup open below.
			sleep(iTimeToShowInSeconds * 1000);
			// a click on the image keeps it visible until the next click
			while (iShouldWait) {
				// Polls twice a second, so the popup closes up to 500 ms after the second click.
				sleep(500);
			}
		} catch (InterruptedException aException) {
			tPopup.hide();
		} finally {
			// Runs both after a normal end and after an interruption.
			tPopup.hide();
		}
	}
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent aE) {
		this.iShouldWait = !this.iShouldWait;
	}
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent aE) {
		
	}
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent aE) {
		
	}
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent aE) {
		
	}
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent aE) {
		
	}
	

}
