package net.briberix.ui.menu;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;

/**
 * This class is the briberix MainFrame-MenuBar-Implementation.
 * 
 * 
 */
public final class FWMenuBar extends JMenuBar {
    private static final long serialVersionUID = 9002955664795006014L;

    /** Map of JMenu-Objects. */
    private Map<String, JMenu> iMenuMap = new HashMap<String, JMenu>();
    /** Map of JMenuItem-Objects. */
    private Map<String, FWMenuItem> iMenuItemMap = new HashMap<String, FWMenuItem>();
    private String iLocalePrefix;

    /**
     * Standard-Constructor. Creates a new MenuBar with given FWMenuItems.
     * 
     * @param aMenuItemMap
     *            Map of <code>FWMenuItem</code>-Objects. If <code>null</code>
     *            a separator will be added to menu.
     */
    public FWMenuBar(final String aLocalePrefix,
            final Map<String, FWMenuItem> aMenuItemMap) {
        // The caller's map is kept by reference, not copied, and replaces the empty default map. A
        // null map fails in buildFromItemMap.
        iMenuItemMap = aMenuItemMap;
        iLocalePrefix = aLocalePrefix;
        // Must run after iLocalePrefix is set, because building the menus looks up their captions
        // under that prefix.
        this.buildFromItemMap();
    }

    /**
     * Adds a new JMenu to the MenuBar.
     * 
     * @param aMenuName
     *            the menuID of the new JMenu MUST NOT be <code>null</code>.
     * @return the newly created JMenu.
     */
    public JMenu addMenu(final String aMenuName) {
        // return an already existing menu instead of inserting it twice
        if (iMenuMap.containsKey(aMenuName)) {
            // The existing menu is returned unchanged; its text and mnemonic are not looked up
            // again.
            return iMenuMap.get(aMenuName);
        }

        JMenu tMenu = new JMenu();

        return this.addMenu(aMenuName, tMenu);
    }

    /**
     * Adds a new JMenu to the MenuBar.
     * 
     * @param aMenuName
     *            the menuID of the new JMenu MUST NOT be <code>null</code>.
     * @param aMenu
     *            JMenu to add. Already existing JMenu
     * @return the newly created JMenu.
     */
    public JMenu addMenu(final String aMenuName, final JMenu aMenu) {
        /* Set menu's text from language file. */
        aMenu.setText(this.getLocaleValue(aMenuName));

        /* Put menu in menuMap. */
        iMenuMap.put(aMenuName, aMenu);

        /* Set menu's mnemonic from language file. */
        String tMnemonic = this.getLocaleValue(aMenuName + ".Mnemonic");
        // A value of "???" leaves the menu without a mnemonic. Only the first character is used,
        // and an empty value would fail at charAt(0).
        if (!tMnemonic.equals("???")) {
            aMenu.setMnemonic(tMnemonic.charAt(0));
        }

        // Menus are appended, so the order of calls sets their left-to-right order. This overload
        // does no duplicate check: the same name twice adds a second menu and the map keeps only
        // the last one.
        this.add(aMenu);

        return aMenu;
    }

    /**
     * Adds a new JMenu as SubMenu to a PatentMenu.
     * 
     * @param aMenuName
     *            the menuID of the new JMenu MUST NOT be <code>null</code>.
     * @param aParentMenu
     *            the menuName of the PatentMenu MUST NOT be <code>null</code>.
     * @return the newly created JMenu.
     */
    public JMenu addSubMenu(final String aMenuName, final String aParentMenu) {

        // return an already existing menu instead of inserting it twice
        if (iMenuMap.containsKey(aMenuName)) {
            return iMenuMap.get(aMenuName);
        }

        // Submenus share iMenuMap with top-level menus, so a later addMenu or addSeparator with
        // this name reaches the submenu instead of creating a new menu.
        JMenu tMenu = new JMenu(this.getLocaleValue(aMenuName));

        /* Put menu in menuMap. */
        iMenuMap.put(aMenuName, tMenu);

        /* Set menu's mnemonic from language file. */
        String tMnemonic = this.getLocaleValue(aMenuName + ".Mnemonic");
        if (!tMnemonic.equals("???")) {
            tMenu.setMnemonic(tMnemonic.charAt(0));
        }

        // The parent is resolved through addMenu, so a missing parent is created as a new
        // top-level menu first.
        JMenu tParentMenu = this.addMenu(aParentMenu);
        tParentMenu.add(tMenu);

        return tMenu;
    }

    /**
     * Adds a new separator to menu's menuMap.
     * 
     * @param aMenuName
     *            the menuName of the menu to add the separator MUST NOT be
     *            <code>null</code>.
     */
    public void addSeparator(final String aMenuName) {
        // A separator for an unknown menu name creates that menu on the bar, even if it stays
        // otherwise empty.
        JMenu tMenu = null;

        if (iMenuMap.containsKey(aMenuName)) {
            tMenu = iMenuMap.get(aMenuName);
        } else {
            tMenu = this.addMenu(aMenuName);
        }

        tMenu.addSeparator();
    }

    /**
     * Unknown action commands are ignored.
     */
    public void setEnabled(final String aActionCommand, final boolean aEnabled) {
        if (iMenuItemMap.containsKey(aActionCommand)) {
            JMenuItem tMenuItem = iMenuItemMap.get(aActionCommand);
            tMenuItem.setEnabled(aEnabled);
        }
    }
    
    public void setVisible(final String aActionCommand, final boolean aEnabled) {
        if (iMenuItemMap.containsKey(aActionCommand)) {
            JMenuItem tMenuItem = iMenuItemMap.get(aActionCommand);
            tMenuItem.setVisible(aEnabled);
        }
    }

    
    /**
     * Changes the text of a menu item.
     * 
     * @param aActionCommand
     * @param aValue
     * @param aEnabled
     */
    public void setText(final String aActionCommand, final String aValue,
            final boolean aEnabled) {
        // Passing false for aEnabled makes this call do nothing.
        if (iMenuItemMap.containsKey(aActionCommand) && aEnabled) {
            JMenuItem tMenuItem = iMenuItemMap.get(aActionCommand);
            tMenuItem.setText(aValue);
        }
    }

    /**
     * Returns a specific menuItem to the given command's text.
     * 
     * @return the specific <code>JMenuItem</code>.
     */
    public JMenuItem getMenuItem(final String aActionCommand) {
        // Returns null for an unknown command or for a key mapped to a separator.
        return iMenuItemMap.get(aActionCommand);
    }

    /**
     * Creates a KeyStroke-Object from the given String-Combination.
     * 
     * @param aCombination
     *            the KeyStroke in String-Format.
     * @return the KeyStroke-Object defined by the KeyStroke-String.
     */
    public KeyStroke getKeyStrokeFromString(final String aCombination) {
        // The format is "MODIFIER,char", for example "CTRL,s" for Ctrl with s. Only CTRL and SHIFT
        // are recognised, in any case; any other modifier becomes ALT. Input without a comma
        // throws NoSuchElementException.
        int tModifer;

        StringTokenizer tTokenizer = new StringTokenizer(aCombination, ",");
        String tState = tTokenizer.nextToken();
        // Boxing to Character selects the getKeyStroke(Character, int) overload, which builds a
        // typed-character stroke rather than treating the char as a key code.
        Character tChar = new Character((tTokenizer.nextToken()).charAt(0));

        if (tState.equalsIgnoreCase("CTRL")) {
            tModifer = KeyEvent.CTRL_MASK;
        } else if (tState.equalsIgnoreCase("SHIFT")) {
            tModifer = KeyEvent.SHIFT_MASK;
        } else {
            tModifer = KeyEvent.ALT_MASK;
        }

        return KeyStroke.getKeyStroke(tChar, tModifer);
    }

    /**
     * 
     * @param aMenuName
     *            <code>String</code> name of menu
     * @return <code>True</code> iff selected
     */
    public boolean getSelectionState(final String aMenuName) {
        // False is returned both for an unselected item and for a missing or plain item. The cases
        // can be told apart only through the debug log.
        JMenuItem tMenuItem = iMenuItemMap.get(aMenuName);
        if (tMenuItem == null) {
            if (Logger.isDEBUG()) {
                Logger.DEBUG("No menuItem with the name '" + aMenuName + "'.",
                        this);
            }
            return false;
        } else if (tMenuItem instanceof JRadioButtonMenuItem) {
            return ((JRadioButtonMenuItem) tMenuItem).isSelected();
        } else if (tMenuItem instanceof JCheckBoxMenuItem) {
            return ((JCheckBoxMenuItem) tMenuItem).isSelected();
        } else {
            if (Logger.isDEBUG()) {
                Logger.DEBUG("MenuItem with name '" + aMenuName
                        + "' is neither a radio nor a checkbox.", this);
            }
            return false;
        }
    }

    /**
     * Sets the selection state of a given menu.
     * 
     * @param aMenuName
     *            option of the menu
     * @param aSelectionState
     *            <code>boolean</code> selection state
     */
    public void setSelectionState(final String aMenuName,
            final boolean aSelectionState) {
        JMenuItem tMenuItem = iMenuItemMap.get(aMenuName);
        if (tMenuItem == null) {
            if (Logger.isDEBUG()) {
                Logger.DEBUG("No menuItem with the name '" + aMenuName + "'.",
                        this);
            }
        } else if (tMenuItem instanceof JRadioButtonMenuItem) {
            ((JRadioButtonMenuItem) tMenuItem).setSelected(aSelectionState);
        } else if (tMenuItem instanceof JCheckBoxMenuItem) {
            ((JCheckBoxMenuItem) tMenuItem).setSelected(aSelectionState);
        } else {
            if (Logger.isDEBUG()) {
                Logger.DEBUG("MenuItem with name '" + aMenuName
                        + "' is neither a radio nor a checkbox.", this);
            }
        }
    }

    /**
     * A null value in the item map stands for a separator in the menu named by its key. Otherwise
     * the item goes into the menu named by getSubmenuOfID. Menus and items follow the map's
     * iteration order.
     */
    private void buildFromItemMap() {
        for (String tCommand : iMenuItemMap.keySet()) {
            FWMenuItem tMenuItem = iMenuItemMap.get(tCommand);
            if (tMenuItem == null) {
                this.addSeparator(tCommand);
            } else {
                String tMenuID = tMenuItem.getSubmenuOfID();
                JMenu tMenu = iMenuMap.get(tMenuID);
                // Only menus first created here get heavyweight popups. A menu created earlier by
                // a separator entry keeps the default.
                if (tMenu == null) {
                    tMenu = this.addMenu(tMenuID);
                    // use heavyweight popups so menus show over other components
                    tMenu.getPopupMenu().setLightWeightPopupEnabled(false);
                }

                tMenu.add(tMenuItem);
            }
        }
    }

    /**
     * @param aKey
     *            locale key of the user interface item
     * @return localized string
     */
    private String getLocaleValue(final String aKey) {
        // The key is "<prefix>.MenuBar.<key>", so prefix "Main" and key "File" give
        // "Main.MenuBar.File". No default is passed, unlike in FWMenuItem.
        return LocaleProvider.getInstance().getString("LocaleBundle",
                iLocalePrefix + ".MenuBar." + aKey);

    }

}
