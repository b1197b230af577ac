/*
 * Swing button that enforces a minimum size and clicks itself when Enter is pressed without
 * modifiers, plus static helpers that build standard buttons from a type string. Every constructor
 * except the Icon-only one registers the button as its own key listener, and keyPressed relies on
 * that. The helpers pass a type such as BUTTON_OK to setDefaultButton, which takes the icon from
 * getDefaultButtonIcon and the caption and mnemonic from getLocaleValue. That lookup needs the
 * application's main frame and otherwise returns the key itself. Callers can attach an arbitrary
 * object through the content-description accessors.
 */
package net.briberix.pipe.util.components;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;

import net.briberix.core.FWApplication;
import net.briberix.core.service.LocaleProvider;
import net.briberix.ui.ImageProvider;

/**
 * Common FWButton used in briberix
 */
public class FWButton extends JButton implements KeyListener
{
	private static final long serialVersionUID = 9176288656346805672L;
	/**
	 * Payload that is set and read only through its accessors; the button itself never uses it.
	 */
	private Object iContentDescriptionObject = null;
	/**
	 * Type strings: getDefaultButtonIcon matches them ignoring case, and getLocaleValue uses them
	 * as key suffixes for the caption and, with ".Mnemonic" appended, for the mnemonic.
	 */
	public static final String BUTTON_CUT = "Cut";
	public static final String BUTTON_COPY = "Copy";
	public static final String BUTTON_PASTE = "Paste";
	public static final String BUTTON_OK = "Ok";
	public static final String BUTTON_CANCEL = "Cancel";
	public static final String BUTTON_LEGEND = "Legend";
	public static final String BUTTON_CLOSE = "Close";
	public static final String BUTTON_INTERRUPT = "Interrupt";
	public static final String BUTTON_FINALIZE = "Finalize";
	public static final String BUTTON_IMPORT = "Import";
	public static final String BUTTON_SAVE = "Save";
	public static final String BUTTON_EXPORT = "Export";
	public static final String BUTTON_UPGRADE = "Upgrade";
	public static final String BUTTON_SELECT = "Select";
	public static final String BUTTON_OPEN = "Open";
	public static final String BUTTON_DETAILS = "Details";
	public static final String BUTTON_EXECUTE = "Execute";
	public static final String BUTTON_PRINT = "Print";
	public static final String BUTTON_INFO = "Info";
	public static final String BUTTON_NEW = "New";
	public static final String BUTTON_ADD = "Add";
	public static final String BUTTON_REMOVE = "Remove";
	public static final String BUTTON_UPDATE = "Update";

	public static final String BUTTON_SEARCH = "Search";
	public static final String BUTTON_GO = "Go";
	public static final String BUTTON_BACK = "Back";
	public static final String BUTTON_START = "Start";
	public static final String BUTTON_STOP = "Stop";
	public static final String BUTTON_TOGGLE = "Toggle";
	public static final String BUTTON_RESET = "Reset";
	public static final String BUTTON_RASTERPREVIEW = "RasterPreview";
	public static final String BUTTON_RASTERVALUECHOOSER = "RasterValueChooser";
	public static final String BUTTON_INFO_MANUAL = "manual";
	public static final String BUTTON_INFO_EXPLANATION = "explanation";
	public static final String BUTTON_INFO_EXTERNAL = "external";
	public static final String BUTTON_INFO_EXTENDED = "extended";


	/**
	 * Floors applied in getPreferredSize: the height floor always, the width floor only for
	 * buttons with text.
	 */
	public static final int PREFERRED_HEIGHT = 24;
	public static final int PREFERRED_WIDTH = 100;


	public FWButton()
	{
		// The casts pick the (String, Icon) constructor over the (String, String) one, which a
		// bare pair of nulls would make ambiguous.
		this((String)null, (Icon)null);
	}


	public FWButton(Icon aIcon)
	{
		// Calls JButton directly, so this button gets no key listener and Enter does not click it.
		super(null, aIcon);
	}


	public FWButton(String aCaption)
	{
		this(aCaption, (Icon)null);
	}

	public FWButton(String aLocale, String aLocaleKey)
	{
		// The caption is whatever LocaleProvider returns for the two arguments.
		this(LocaleProvider.getInstance().getString(aLocale, aLocaleKey),  (Icon)null);
	}


	public FWButton(String aCaption, Icon aIcon)
	{
		super(aCaption, aIcon);
		setFocusPainted(true);
		// Listening to its own key events lets keyPressed turn Enter into a click.
		addKeyListener(this);
	}


	public FWButton(Action aAction)
	{
		super(aAction);
		setFocusPainted(true);
		addKeyListener(this);
	}

	@Override
	public Dimension getMinimumSize()
	{
		// Reporting the preferred size as the minimum stops layouts such as BoxLayout from
		// squeezing the button below the floors.
		return getPreferredSize();
	}


	@Override
	public Dimension getPreferredSize()
	{
		
		// Without a UI delegate the superclass computes the size and no floors are applied.
		ComponentUI tUI = this.getUI();
		if(tUI == null)
		{
			return super.getPreferredSize();
		}
		Dimension tDimension = tUI.getPreferredSize(this);
		Dimension tNewSize;
		// Only an empty caption counts as icon-only, and such a button keeps the UI's width: 28x20
		// becomes 28x24, while a text button that the UI sizes at 62x20 becomes 100x24.
		if("".equals(getText()))
		{
			tNewSize = new Dimension(tDimension.width, Math.max(tDimension.height, PREFERRED_HEIGHT));
		}
		else
		{
			tNewSize = new Dimension(Math.max(tDimension.width, PREFERRED_WIDTH), Math.max(tDimension.height, PREFERRED_HEIGHT));
		}
		// Each query also records the result as the component's preferred-size property.
		super.setPreferredSize(tNewSize);
		return tNewSize;
	}


	@Override
	public Dimension getMaximumSize()
	{
		// Raises the superclass maximum to at least the floored preferred size, so a BoxLayout can
		// still give the button its full preferred size.
		Dimension tMaxSize = super.getMaximumSize();
		Dimension tPrefSize = getPreferredSize();
		return new Dimension(Math.max(tMaxSize.width, tPrefSize.width), Math.max(tMaxSize.height, tPrefSize.height));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyPressed(KeyEvent aKeyEvent)
	{
		// Enter with Shift, Ctrl or Alt is left alone. A plain Enter fires the action listeners
		// through doClick and is consumed, so later listeners and key bindings skip it.
		if(aKeyEvent.getKeyCode() == KeyEvent.VK_ENTER && aKeyEvent.getModifiers() == 0)
		{
			doClick();
			aKeyEvent.consume();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent aKeyEvent){}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent aKeyEvent){}


	public static JToggleButton createToggleButton(String aButtonType, String aActionCommand)
	{
		// The toggle button gets the same icon, caption and mnemonic but no listener; callers
		// attach their own.
		JToggleButton tButton = new JToggleButton();
		setDefaultButton(tButton, aButtonType);
		tButton.setActionCommand(aActionCommand);
		return tButton;
	}

	
	public static FWButton createDefaultButton(String aButtonType, String aActionCommand)
	{
		// Built through the no-argument constructor, so it has the Enter key listener.
		FWButton tButton = new FWButton();
		setDefaultButton(tButton, aButtonType);
		tButton.setActionCommand(aActionCommand);
		return tButton;
	}


	public static void setDefaultButton(AbstractButton aButton, String aButtonType)
	{
		aButton.setIcon(getDefaultButtonIcon(aButtonType));
		aButton.setText(FWButton.getLocaleValue(aButtonType));
		// The mnemonic is the first character of the localized text for type + ".Mnemonic". With
		// no main frame that text is the key itself, so BUTTON_OK yields caption "Ok" and mnemonic
		// 'O'. An empty localized text would make charAt throw.
		aButton.setMnemonic(FWButton.getLocaleValue(aButtonType + ".Mnemonic").charAt(0));
	}


	public static FWButton createDefaultButton(String aButtonType, String aActionCommand, ActionListener aListener)
	{
		FWButton tButton = createDefaultButton(aButtonType, aActionCommand);
		// A null listener is allowed and is skipped.
		if(aListener != null)
		{
			tButton.addActionListener(aListener);
		}
		return tButton;
	}


	public static String getLocaleValue(String aKey)
	{
		//Fallback ohne Hauptfenster: Schluessel selbst verwenden
		if(FWApplication.getMainFrame() == null)
		{
			return aKey;
		}
		
		// The key is the layout provider's locale prefix plus ".FWButton." plus aKey, looked up in
		// the "LocaleBundle" bundle; prefix P and key "Cancel" give "P.FWButton.Cancel".
		return LocaleProvider.getInstance().getString(
			"LocaleBundle",
			FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix() + ".FWButton." + aKey);
	}


	/**
	 * Matches ignoring case and returns null, so the button has no icon, for a null type or any
	 * type without a branch, such as Start, Stop or Toggle. Several types share an image:
	 * Interrupt and Cancel; Import, Save and Upgrade; Select and Open.
	 */
	public static ImageIcon getDefaultButtonIcon(String aButtonType)
	{
		if(BUTTON_INTERRUPT.equalsIgnoreCase(aButtonType))
		{
			return getIcon("interupt");
		}
		else if(BUTTON_CANCEL.equalsIgnoreCase(aButtonType))
		{
			return getIcon("interupt");
		}
		else if(FWButton.BUTTON_FINALIZE.equalsIgnoreCase(aButtonType))
		{
			return getIcon("finalize");
		}
		else if(FWButton.BUTTON_IMPORT.equalsIgnoreCase(aButtonType))
		{
			return getIcon("save");
		}
		else if(FWButton.BUTTON_SAVE.equalsIgnoreCase(aButtonType))
		{
			return getIcon("save");
		}
		else if(FWButton.BUTTON_EXPORT.equalsIgnoreCase(aButtonType))
		{
			return getIcon("export");
		}
		else if(FWButton.BUTTON_LEGEND.equalsIgnoreCase(aButtonType))
		{
			return getIcon("legend");
		}
		else if(FWButton.BUTTON_INFO.equalsIgnoreCase(aButtonType))
		{
			return getIcon("info");
		}
		else if(FWButton.BUTTON_UPGRADE.equalsIgnoreCase(aButtonType))
		{
			return getIcon("save");
		}
		else if(FWButton.BUTTON_OK.equalsIgnoreCase(aButtonType))
		{
			return getIcon("ok");
		}
		else if(FWButton.BUTTON_CLOSE.equalsIgnoreCase(aButtonType))
		{
			return getIcon("close");
		}
		else if(FWButton.BUTTON_SELECT.equalsIgnoreCase(aButtonType))
		{
			return getIcon("open");
		}
		else if(FWButton.BUTTON_OPEN.equalsIgnoreCase(aButtonType))
		{
			return getIcon("open");
		}
		else if(FWButton.BUTTON_DETAILS.equalsIgnoreCase(aButtonType))
		{
			return getIcon("details");
		}
		else if(FWButton.BUTTON_EXECUTE.equalsIgnoreCase(aButtonType))
		{
			return getIcon("execute");
		}
		else if(FWButton.BUTTON_PRINT.equalsIgnoreCase(aButtonType))
		{
			return getIcon("print");
		}
		else if(FWButton.BUTTON_NEW.equalsIgnoreCase(aButtonType))
		{
			return getIcon("new");
		}
		else if(FWButton.BUTTON_ADD.equalsIgnoreCase(aButtonType))
		{
			return getIcon("add");
		}
		else if(FWButton.BUTTON_REMOVE.equalsIgnoreCase(aButtonType))
		{
			return getIcon("remove");
		}
		else if(FWButton.BUTTON_UPDATE.equalsIgnoreCase(aButtonType))
		{
			return getIcon("update");
		}
		else if(FWButton.BUTTON_SEARCH.equalsIgnoreCase(aButtonType))
		{
			return getIcon("search");
		}
		else if(FWButton.BUTTON_GO.equalsIgnoreCase(aButtonType))
		{
			return getIcon("go");
		}
		else if(FWButton.BUTTON_BACK.equalsIgnoreCase(aButtonType))
		{
			return getIcon("back");
		}
		else if(FWButton.BUTTON_CUT.equalsIgnoreCase(aButtonType))
		{
			return getIcon("cut");
		}
		else if(FWButton.BUTTON_COPY.equalsIgnoreCase(aButtonType))
		{
			return getIcon("copy");
		}
		else if(FWButton.BUTTON_PASTE.equalsIgnoreCase(aButtonType))
		{
			return getIcon("paste");
		}
		else if(FWButton.BUTTON_RESET.equalsIgnoreCase(aButtonType))
		{
			return getIcon("reset");
		}
		else if(FWButton.BUTTON_RASTERPREVIEW.equalsIgnoreCase(aButtonType))
		{
			return getIcon("rasterPreview");
		}
		else if(FWButton.BUTTON_RASTERVALUECHOOSER.equalsIgnoreCase(aButtonType))
		{
			return getIcon("rasterValueChooser");
		}
		else if(FWButton.BUTTON_INFO_MANUAL.equalsIgnoreCase(aButtonType))
		{
			return getIcon("infoManual");
		}
		else if(FWButton.BUTTON_INFO_EXPLANATION.equalsIgnoreCase(aButtonType))
		{
			return getIcon("explanationManual");
		}
		else if(FWButton.BUTTON_INFO_EXTENDED.equalsIgnoreCase(aButtonType))
		{
			return getIcon("extendedManual");
		}
		else if(FWButton.BUTTON_INFO_EXTERNAL.equalsIgnoreCase(aButtonType))
		{
			return getIcon("externalManual");
		}
		else
		{
			return null;
		}
	}


	private static ImageIcon getIcon(String aKey)
	{
		// Every image key starts with "components.FWButton.".
		return ImageProvider.getInstance().getImage("components.FWButton." + aKey);
	}


	public Object getContentDescriptionObject()
	{
		return this.iContentDescriptionObject;
	}


	public void setContentDescriptionObject(Object aContentDescriptionObject)
	{
		this.iContentDescriptionObject = aContentDescriptionObject;
	}
}
