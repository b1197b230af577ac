package net.briberix.ui.menu;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import net.briberix.core.FWApplication;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.ui.ImageProvider;

/**
 * Implementation of a briberix menu item.
 * 
 * 
 */
public class FWMenuItem extends JMenuItem {
    private static final long serialVersionUID = -9152380525089657387L;

    /** ID-String of the FWMenuItem. */
    private String iID;
    /** ID-String of the submenu-element where to place this menuItem. */
    private String iSubmenuOfID;

    /** Prefix to access Properties. */
    private String iLocalePrefix;

    /**
     * Standard-Constructor. Creates a FWMenuItem from given parameters.
     * 
     * @param aID
     *            the ID-String of the <code>FWMenuItem</code>
     * @param aLocalePrefix
     *            prefix for locale keys of this menu item
     * @param aIconID
     *            the icon ID for this <code>FWMenuItem</code>. If
     *            <code>null</code> no icon is set. For theClass details see
     *            <code>ImageProvider</code>
     * @param aSubmenuOfID
     *            the ID-String of the parent submenu-element
     */
    public FWMenuItem(final String aID, final String aLocalePrefix,
            final String aIconID, final String aSubmenuOfID) {
        iID = aID;
        iSubmenuOfID = aSubmenuOfID;
        iLocalePrefix = aLocalePrefix;

        // A missing caption falls back to the item ID itself.
        this.setText(this.getLocaleValue(aID, aID));

        // A null default means a missing mnemonic key leaves no mnemonic set.
        String tMnemonic = this.getLocaleValue(aID + ".Mnemonic", null);

        if (!StringHelper.isEmpty(tMnemonic)) {
            this.setMnemonic(tMnemonic.charAt(0));
        }

        /* Set Acceleratorkey. */
        this.setAccelerator(this.getKeyStrokeFromLocale());

        if (!StringHelper.isEmpty(aIconID)) {
            this.setIcon(ImageProvider.getInstance().getImage(aIconID));
        }

        // The ID becomes the action command, so the main listener identifies the item by the same
        // string used to look up its locale keys.
        this.setActionCommand(aID);
        // The main frame must already exist when items are constructed.
        this.addActionListener(FWApplication.getMainFrame().getMainListener());

        /* Add KeyListener. */
        this.addKeyListener(FWApplication.getMainFrame().getMainListener());
    }

    /**
     * Get the ID of the menu item (method is needed to be shown in the locale
     * editor).
     * 
     * @return ID-<code>String</code> of this <code>FWMenuItem</code>
     */
    public String getID() {
        return iID;
    }

    /**
     * Get the ID of the place, where this <code>FWMenuItem</code> is located
     * (method is needed to be shown in the locale editor).
     * 
     * @return ID-<code>String</code> of this <code>SubmenuOfID</code>
     */
    public String getSubmenuOfID() {
        return iSubmenuOfID;
    }

    /**
     * Creates a KeyStroke-Object from the locale-entry of this MenuItem.
     * 
     * @return the KeyStroke-Object, defined by locale key
     *         &lt;submenu&gt;.&lt;id&gt;.KeyStroke
     */
    public KeyStroke getKeyStrokeFromLocale() {
        // The value is read from "<prefix>.MenuBar.<submenu>.<id>.KeyStroke". An empty or missing
        // value gives null, meaning no accelerator.
        String tString = this.getLocaleValue(iID + ".KeyStroke", null);

        if (StringHelper.isEmpty(tString)) {
            return null;
        }

        // "VK_F5" gives F5 with no modifier. Text after "VK_F" that is not a number throws
        // NumberFormatException. Numbers outside 1 to 12 leave key code 0.
        if ((tString.length() > 1) && tString.startsWith("VK_F")) {
            int tChar = 0;
            final int tFKey = Integer.parseInt(tString.substring(4).trim());

            switch (tFKey) {
            case 1:
                tChar = KeyEvent.VK_F1;
                break;
            case 2:
                tChar = KeyEvent.VK_F2;
                break;
            case 3:
                tChar = KeyEvent.VK_F3;
                break;
            case 4:
                tChar = KeyEvent.VK_F4;
                break;
            case 5:
                tChar = KeyEvent.VK_F5;
                break;
            case 6:
                tChar = KeyEvent.VK_F6;
                break;
            case 7:
                tChar = KeyEvent.VK_F7;
                break;
            case 8:
                tChar = KeyEvent.VK_F8;
                break;
            case 9:
                tChar = KeyEvent.VK_F9;
                break;
            case 10:
                tChar = KeyEvent.VK_F10;
                break;
            case 11:
                tChar = KeyEvent.VK_F11;
                break;
            case 12:
                tChar = KeyEvent.VK_F12;
                break;
            default:
                break;
            }
            return KeyStroke.getKeyStroke(tChar, 0);
        } else {
            // Only the first character is used, always with Ctrl. The primitive char widens to the
            // getKeyStroke(int, int) key-code overload, where letter codes equal the uppercase
            // characters. So lowercase is shifted down by 32: 's' (115) becomes 'S' (83), which is
            // VK_S.
            char tChar = tString.charAt(0);
            if ((tChar >= 'a') && (tChar <= 'z')) {
                tChar = (char) (tChar - 32);
            }
            return KeyStroke.getKeyStroke(tChar, KeyEvent.CTRL_MASK);
        }
    }

    /**
     * @param aKey
     *            locale key of the user interface item
     * @param aDefault
     *            default value if the locale key could not be found
     * @return localized string
     */
    private String getLocaleValue(final String aKey, final String aDefault) {
        // Unlike in FWMenuBar, the submenu ID is part of the key:
        // "<prefix>.MenuBar.<submenu>.<key>".
        return LocaleProvider.getInstance().getString("LocaleBundle",
                iLocalePrefix + ".MenuBar." + iSubmenuOfID + "." + aKey,
                aDefault);
    }
}
