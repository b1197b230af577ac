package net.briberix.ui;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;

/**
 * 
 * FWSplashScreen.
 * 
 * 
 */
public class FWSplashScreen extends JWindow implements Runnable {

	private static final long serialVersionUID = 1L;

	/**
	 * Location of the splash image
	 */
	private String iImageURL;

	/** splash screen image */
	private ImageIcon iImage;

	/**
	 * 
	 * Creates a new instance of BriberixSplash screen
	 * 
	 */
	public FWSplashScreen(String aImageURL) {
		iImageURL = aImageURL;
		setLayout(new BorderLayout());
		if (StringHelper.isEmpty(iImageURL)) {
			if (Logger.isWARN()) {
				Logger.WARN("No image to show in Splash", this);
			}
		} else {
			try {
				// If the resource is not found, the URL is null and the ImageIcon constructor
				// throws. The error is caught below, and iImage stays null.
				URL tImageURL = FWApplication.getInstanceClassLoader().getResource(iImageURL);
				iImage = new ImageIcon(tImageURL);
				add(new JLabel(iImage), BorderLayout.CENTER);
			} catch (RuntimeException aException) {
				Logger.ERROR("No image to show in Splash: " + iImageURL, aException, this);
			}
		}
	}

	/**
	 * Run method implemented of runnable interface
	 * 
	 */
	public void run() {
		// Only call this when isStartable is true, because iImage is null otherwise. Passing null
		// to setLocationRelativeTo centers the window on the screen.
		setSize(iImage.getIconWidth(), iImage.getIconHeight());
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Indicated if there is a valid image to display
	 * 
	 */
	public boolean isStartable() {
		if (iImage != null) {
			return true;
		}

		return false;
	}
}
