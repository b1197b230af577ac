/*
 * Shows a button whose popup menu holds one item per map entry, captioned with the key and
 * commanded "info." plus the value. iActionMap maps each command back to its value.
 * actionPerformed swaps the event's source for that value and forwards it to the button's other
 * action listeners, while other commands go to the superclass. addMenuItem appends items the same
 * way.
 */
package net.briberix.pipe.formcomponents.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuListener;

import net.briberix.ui.popup.FWAbstractPopUpButton;

/**
 * This class displays a popup-button with a menu item for each given element.
 * 
 * @see FWAbstractPopUpButton
 */
public final class FWDefaultPopUpButton extends FWAbstractPopUpButton implements PopupMenuListener, ActionListener, PropertyChangeListener {

	/** The serial version id. */
	private static final long serialVersionUID = 1;

	private Map<String, String> iElements;

	/**
	 * Maps each "info."-prefixed command to its bare value, for example "info.help" to "help";
	 * equal values share one entry.
	 */
	private Map<String, String> iActionMap;

	/**
	 * Constructor.
	 */
	public FWDefaultPopUpButton(Map<String, String> aElements, String aCaption, ImageIcon aIcon) {

		super(aCaption, aIcon);

		this.iActionMap = new HashMap<String, String>();

		iElements = aElements;

		this.iPopupMenu.setOpaque(false);
		this.iPopupMenu.setLightWeightPopupEnabled(false);
		this.iPopupMenu.setBorder(null);
		this.iPopupMenu.setBorderPainted(false);

		// Runs last because it reads iElements and writes iActionMap; aElements must not be null.
		fillPopupComponent();
	}

	/**
	 * Constructor.
	 */
	public FWDefaultPopUpButton(Map<String, String> aElements) {

		// Defaults the caption and icon to the "Info" entries.
		super(FWDefaultPopUpButton.getLocaleValue("Info"), FWDefaultPopUpButton.getDefaultButtonIcon("Info"));

		this.iActionMap = new HashMap<String, String>();

		iElements = aElements;

		this.iPopupMenu.setOpaque(false);
		this.iPopupMenu.setLightWeightPopupEnabled(false);
		this.iPopupMenu.setBorder(null);
		this.iPopupMenu.setBorderPainted(false);

		fillPopupComponent();
	}

	/**
	 * Reacts on fired events of the components, listened to.
	 * 
	 * @param aActionEvent
	 *            The event, that was fired.
	 */
	@Override
	public void actionPerformed(ActionEvent aActionEvent) {

		if (aActionEvent.getActionCommand().startsWith("info")) {
			// Listeners get the bare value as the source, so an item with command "info.help"
			// arrives with source "help".
			aActionEvent.setSource(this.iActionMap.get(aActionEvent.getActionCommand()));

			for (int tIndex = 0; tIndex < this.getActionListeners().length; tIndex++) {
				// Skips this button itself so the forwarded event does not re-enter this method.
				if (this.getActionListeners()[tIndex] != this) {
					this.getActionListeners()[tIndex].actionPerformed(aActionEvent);
				}
			}
		} else {
			super.actionPerformed(aActionEvent);

		}
	}

	public void addMenuItem(String aCaption, String aCommand) {
		JMenuItem tMenuItem;
		tMenuItem = new JMenuItem(aCaption);
		tMenuItem.setActionCommand("info." + aCommand);
		iActionMap.put("info." + aCommand, aCommand);
		tMenuItem.addActionListener(this);
		this.iPopupMenu.add(tMenuItem);

	}

	/**
	 * Add menu items to the popup-menu.
	 */
	@Override
	protected void fillPopupComponent() {

		JMenuItem tMenuItem;
		String tInfo;

		// Items appear in the map's key iteration order.
		Iterator<String> iter = iElements.keySet().iterator();
		String tCaption;

		while (iter.hasNext()) {
			tCaption = iter.next();
			tInfo = iElements.get(tCaption);

			tMenuItem = new JMenuItem(tCaption);
			tMenuItem.setActionCommand("info." + tInfo);
			iActionMap.put("info." + tInfo, tInfo);
			tMenuItem.addActionListener(this);
			this.iPopupMenu.add(tMenuItem);
		}

	}

}
