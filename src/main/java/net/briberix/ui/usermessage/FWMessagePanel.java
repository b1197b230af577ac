/*
 * Swing panel that shows an HTML message beside an icon, with an optional bold title bar above it.
 * One static flag, read from and written to user preferences, decides whether panels are
 * collapsed. While a panel that is not always-visible is showing, its hierarchy listener keeps it
 * in a static list. setInfoPanelsVisible walks that list to collapse or restore each panel, and
 * every new panel applies the current flag at the end of init.
 */
package net.briberix.ui.usermessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import net.briberix.core.logging.Logger;
import net.briberix.ui.ImageProvider;
import net.briberix.ui.layout.FWDefaultStyleSheet;

/**
 * FWMessagePanel: User Information Panel class
 * provides various icons for different states (error, warning, info)
 *
 */
public final class FWMessagePanel extends JPanel implements HyperlinkListener
{
	private static final long serialVersionUID = -4433770599433622866L;

	/**
	 * Each icon is looked up once, when the class loads, by its ImageProvider key.
	 */
	public static final Icon INFO_ICON 		= ImageProvider.getInstance().getImage("main.info");
	public static final Icon QUESTION_ICON 	= ImageProvider.getInstance().getImage("main.question");
	public static final Icon CONFIRM_ICON	= ImageProvider.getInstance().getImage("main.confirm");
	public static final Icon WARNING_ICON 	= ImageProvider.getInstance().getImage("main.warning");
	public static final Icon EXCEPTION_ICON = ImageProvider.getInstance().getImage("main.error");

	/**
	 * Ids taken by the int constructors; any other value falls back to INFO_ICON.
	 */
	public static final int INFO 			= 0;
	public static final int QUESTION 		= 1;
	public static final int EXCEPTION 		= 2;
	public static final int WARNING 		= 3;
	public static final int CONFIRM 		= 4;

	private JTextPane iTextPane = null;
	private JPanel iGradientPanel = new JPanel();
	private JLabel iTitleLabel;
	private JPanel iTitlePanel;
	/**
	 * Passed to the style sheet; when null, getPreferredSize reports zero width.
	 */
	private Integer iMaxTextWidth;
	/**
	 * When true, setMinimized always shows the content and no hierarchy listener is registered, so
	 * the panel never joins cVisibleInstanceList.
	 */
	private boolean iAllwaysVisible = false;
	private static boolean cInfoPanelsVisible = true;
	/**
	 * Cleared while setInfoPanelsVisible iterates the list, so listeners do not add to or remove
	 * from it mid-iteration, which would make the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	private static boolean cListenerEnabled = true;
	private static final ArrayList<FWMessagePanel> cVisibleInstanceList = new ArrayList<FWMessagePanel>();

	static
	{
		try
		{
			// Any stored value other than "true" means collapsed; a missing key reads as "true",
			// and a failed read keeps the default true.
			cInfoPanelsVisible = "true".equals(Preferences.userNodeForPackage(FWMessagePanel.class).get("visible", "true"));
		}
		catch (Exception eException)
		{
			Logger.ERROR("Failed to load preference: visible", eException, "");
		}
	}

	public FWMessagePanel(String aInfoText, int aIconID)
	{
		this(null, aInfoText, aIconID);
	}

	public FWMessagePanel(final String aTitle, String aInfoText, final int aIconID)
	{
		// Example: aIconID 7 matches no branch, so the panel gets INFO_ICON.
		Icon tIcon = INFO_ICON;
		if (aIconID == QUESTION)
		{
			tIcon = QUESTION_ICON;
		}
		else if (aIconID == EXCEPTION)
		{
			tIcon = EXCEPTION_ICON;
		}
		else if (aIconID == WARNING)
		{
			tIcon = WARNING_ICON;
		}
		else if (aIconID == CONFIRM)
		{
			tIcon = CONFIRM_ICON;
		}
		init(aTitle, aInfoText, tIcon, null, false);
	}

	public FWMessagePanel(String aInfoText, Icon aIcon)
	{
		init(null, aInfoText, aIcon, null, false);
	}

	public FWMessagePanel(String aTitle, String aInfoText, Icon aIcon)
	{
		init(aTitle, aInfoText, aIcon, null, false);
	}

	public FWMessagePanel(String aTitle, String aInfoText, Icon aIcon, Integer aMaxTextWidth)
	{
		init(aTitle, aInfoText, aIcon, aMaxTextWidth, false);
	}

	public FWMessagePanel(String aTitle, String aInfoText, Icon aIcon, Integer aMaxTextWidth, boolean aAllwaysVisible)
	{
		init(aTitle, aInfoText, aIcon, aMaxTextWidth, aAllwaysVisible);
	}

	/**
	 * Shared by every constructor; aInfoText must be non-null because replaceAll is called on it.
	 */
	private void init(String aTitle, String aInfoText, Icon aIcon, Integer aMaxTextWidth, boolean aAllwaysVisible)
	{
		iAllwaysVisible = aAllwaysVisible;
		iMaxTextWidth = aMaxTextWidth;

		//message content panel:
		iGradientPanel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
		iGradientPanel.setLayout(new BorderLayout(12,0));

		// The HTML content type is set and the editor kit replaced before setText, so the text is
		// parsed with the FWDefaultStyleSheet rules.
		iTextPane = new JTextPane();
		iTextPane.setOpaque(false);
		iTextPane.setMargin(new Insets(0, 0, 1, 1));
		iTextPane.setContentType("text/html");
		iTextPane.setEditable(false);
		iTextPane.addHyperlinkListener(this);
		iTextPane.setRequestFocusEnabled(false);

		HTMLEditorKit tHTMLEditorKit = new HTMLEditorKit();
		tHTMLEditorKit.setStyleSheet(new FWDefaultStyleSheet(aMaxTextWidth));
		iTextPane.setEditorKit(tHTMLEditorKit);

		// HTML collapses raw line breaks, so "a\nb" becomes "a<br>b"; ImageProvider then resolves
		// resource tags in the result.
		String tInfoText = aInfoText.replaceAll("\\n", "<br>");
		tInfoText = ImageProvider.getInstance().resolveResourceTags(tInfoText);
		iTextPane.setText(tInfoText);
		iGradientPanel.add(iTextPane, BorderLayout.CENTER);

		if (aIcon != null)
		{
			JLabel tIconLabel = new JLabel(aIcon);
			tIconLabel.setOpaque(false);
			tIconLabel.setVerticalAlignment(JLabel.TOP);
			tIconLabel.setHorizontalAlignment(JLabel.LEFT);
			iGradientPanel.add(tIconLabel, BorderLayout.WEST);
		}

		//add everything together:
		setLayout(new BorderLayout());

		// The title panel is only built here; setMinimized is what adds it to this panel.
		if (aTitle != null)
		{
			iTitleLabel = new JLabel(aTitle)
			{
				private static final long serialVersionUID = -3512041383321972003L;

				/*
				 * (non-Javadoc)
				 * @see javax.swing.JLabel#paint(java.awt.Graphics)
				 */
				public void paint(Graphics aGraphics)
				{
					// Antialiasing and quality hints are set before the normal label painting so
					// the bold title text is drawn smoothly.
					Graphics2D tGraphics2D = (Graphics2D) aGraphics;

					tGraphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					tGraphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

					super.paint(tGraphics2D);
				}
			};
			iTitleLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 4, 5));
			iTitleLabel.setOpaque(true);
			iTitleLabel.setBackground(UIManager.getColor("InfoPanel.Title.Background"));
			iTitleLabel.setForeground(UIManager.getColor("InfoPanel.Title.Foreground"));
			iTitleLabel.setFont(new Font(iTitleLabel.getFont().getName(), Font.BOLD, 12));
			iTitlePanel = new JPanel(new BorderLayout());
			iTitlePanel.add(iTitleLabel, BorderLayout.NORTH);
			// The empty JPanel under the label leaves a gap between title and message.
			iTitlePanel.add(new JPanel(), BorderLayout.SOUTH);
		}

		if (!iAllwaysVisible)
		{
			addHierarchyListener(
				new HierarchyListener()
				{
					public void hierarchyChanged(HierarchyEvent aHierarchyEvent)
					{
						if (cListenerEnabled == false)
						{
							return;
						}
						// Only changes in showing state matter: becoming visible adds this panel
						// to the shared list, disappearing removes it.
						if ((aHierarchyEvent.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
						{
							if (isShowing())
							{
								cVisibleInstanceList.add(FWMessagePanel.this);
							}
							else
							{
								cVisibleInstanceList.remove(FWMessagePanel.this);
							}
						}
					}
				}
			);
		}

		// This first call is what actually adds the title and content panels, unless the global
		// flag says collapsed.
		setMinimized(!cInfoPanelsVisible);
	}

	/**
	 * Required by HyperlinkListener; clicks on links in the message do nothing.
	 */
	public void hyperlinkUpdate(HyperlinkEvent aHyperlinkEvent)
	{
		// links in the message text are not followed
	}

	/**
	 * Flips the global flag and returns the new value, true meaning panels are shown.
	 */
	public static boolean swapInfoPanelVisibility()
	{
		setInfoPanelsVisible(!cInfoPanelsVisible);
		return cInfoPanelsVisible;
	}

	public static void setInfoPanelsVisible(boolean aVisible)
	{
		// Set before the loop, so panels constructed afterwards pick up the new state in init.
		cInfoPanelsVisible = aVisible;
		cListenerEnabled = false;

		Iterator<FWMessagePanel> tActiveInfoPanelIterator = cVisibleInstanceList.iterator();
		while (tActiveInfoPanelIterator.hasNext())
		{
			FWMessagePanel tInfoPanel = tActiveInfoPanelIterator.next();
			tInfoPanel.setMinimized(!aVisible);
		}
		cListenerEnabled = true;

		try
		{
			// Stored as the string "true" or "false", which the static initializer reads on the
			// next start; a failure is only logged.
			Preferences.userNodeForPackage(FWMessagePanel.class).put("visible", aVisible + "");
		}
		catch (Exception eException)
		{
			Logger.ERROR("Failed to store preference: visible", eException, "");
		}
	}

	/**
	 * Collapsing removes the title and content panels and the border, leaving an empty panel;
	 * otherwise, or if always-visible, both are re-added at NORTH and CENTER with an etched
	 * border. doLayout and validate make the change take effect.
	 */
	public void setMinimized(boolean aMinimized)
	{
		if (iAllwaysVisible == false && aMinimized)
		{
			if (iTitlePanel != null)
			{
				remove(iTitlePanel);
			}
			remove(iGradientPanel);
			setBorder(null);
		}
		else
		{
			if (iTitlePanel != null)
			{
				add(iTitlePanel, BorderLayout.NORTH);
			}
			add(iGradientPanel, BorderLayout.CENTER);

			setBorder(BorderFactory.createEtchedBorder());
		}

		doLayout();
		validate();
	}

	public Dimension getPreferredSize()
	{
		// With no maximum width, the preferred width is 0 so the parent layout decides the width;
		// for example a content size of 400x80 is reported as 0x80.
		if (iMaxTextWidth == null)
		{
			return new Dimension(0, (int)super.getPreferredSize().getHeight());
		}
		else
		{
			return super.getPreferredSize();
		}
	}

	/**
	 * Factory methods that wrap the constructors; the overloads without an icon argument use INFO.
	 */
	public static FWMessagePanel getInfoPanel(String aInfoText, int aIconID)
	{
		return new FWMessagePanel(aInfoText, aIconID);
	}

	public static FWMessagePanel getInfoPanel(String aTitle, String aInfoText, int aIconID)
	{
		return new FWMessagePanel(aTitle, aInfoText, aIconID);
	}

	public static FWMessagePanel getInfoPanel(String aInfoText, Icon aIcon)
	{
		return new FWMessagePanel(aInfoText, aIcon);
	}

	public static FWMessagePanel getInfoPanel(String aTitle, String aInfoText, Icon aIcon)
	{
		return new FWMessagePanel(aTitle, aInfoText, aIcon);
	}

	public static FWMessagePanel getInfoPanel(String aInfoText)
	{
		return getInfoPanel(null, aInfoText, INFO);
	}

	public static FWMessagePanel getInfoPanel(String aTitle, String aInfoText)
	{
		return getInfoPanel(aTitle, aInfoText, INFO);
	}

	public void setTitle(String aTitle)
	{
		iTitleLabel.setText(aTitle);
	}

	/**
	 * Converts newlines like init does, but does not resolve resource tags through ImageProvider.
	 */
	public void setInfoText(String aInfoText)
	{
		iTextPane.setText(aInfoText.replaceAll("\\n", "<br>"));
	}
}
