package net.briberix.ui;

import java.awt.Color;
import java.net.URL;
import java.util.Locale;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JViewport;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.pipe.util.components.FWScrollPane;

/**
 * <p>
 * Title: FWOverView
 * </p>
 * <p>
 * Description: The Overview Panel displays the localized main page configured in the layout properties.
 * </p>
 */
public class FWOverviewPanel extends JPanel {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3063708438178590236L;

	/**
	 * Instance of this class.
	 */
	private static FWOverviewPanel cInstance;

	/**
	 * Constructor of FWOverviewPanel class
	 */
	private FWOverviewPanel() {
		super();
		setBackground(Color.white);

		// The key carries the default locale, e.g. "mainpage_de_DE". getResource resolves a path
		// without a leading "/" relative to this class's package.
		String tMainpage =
				FWApplication.getMainFrame().getLayoutProvider().getLayoutProperty("mainpage_" + Locale.getDefault());
		URL tUrl = null;
		try {
			tUrl = getClass().getResource(tMainpage);
			if (Logger.isINFO()) {
				Logger.INFO("opening URL: " + tUrl, this);
			}
		} catch (Exception e) {
			System.err.println("Failed to open " + tMainpage);
			tUrl = null;
		}

		try {
			// A missing property or resource leaves tUrl null, and the panel stays empty.
			if (tUrl != null) {
				JEditorPane tEditorPane = new JEditorPane(tUrl);
				tEditorPane.setEditable(false);
				tEditorPane.addHyperlinkListener(FWApplication.getMainFrame().getMainListener());

				FWScrollPane tFWScrollPane = new FWScrollPane();
				JViewport tViewport = tFWScrollPane.getViewport();
				tViewport.add(tEditorPane);
				add(tFWScrollPane);
			}
		} catch (Exception aException) {
			Logger.ERROR("", aException, this);
		}
	}

	/**
	 * Return instance of this panel as singleton object.
	 * 
	 * @return the instance
	 */
	public static FWOverviewPanel getInstance() {
		// The lazy singleton requires the main frame to exist before the first call.
		if (cInstance == null) {
			cInstance = new FWOverviewPanel();
		}
		return cInstance;
	}

}
