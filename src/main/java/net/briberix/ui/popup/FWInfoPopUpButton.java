/*
 * Info button whose popup lists one menu item per given XML element, each labelled from the
 * system's locale bundle and tied to that element's url attribute. Picking an item replaces the
 * event source with that url and passes the event to every other action listener on the button.
 * Any other action opens the popup through the superclass.
 */
package net.briberix.ui.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuListener;

import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.util.components.FWButton;
import net.briberix.ui.ImageProvider;

import org.jdom2.Element;

public final class FWInfoPopUpButton
extends FWAbstractPopUpButton
implements PopupMenuListener, ActionListener, PropertyChangeListener {
	
	private static final long serialVersionUID = 1L;
	private Collection<Element> iInfoElements; 
	private String iSystemID;
	/**
	 * Maps each item's command "info.<id>" to its url; a repeated id overwrites the earlier url,
	 * so both items then yield the last one.
	 */
	private Map<String, String> iActionMap = new HashMap<String, String>();
	
	public FWInfoPopUpButton(Collection<Element> aInfoElements, String aSystemID) {
		super(getLocaleValue("Info"), getDefaultButtonIcon("Info"));
		// Both fields are set before fillPopupComponent, which reads them.
		this.iSystemID = aSystemID;
		this.iInfoElements = aInfoElements;
		this.iPopupMenu.setOpaque(false);
		// With lightweight popups off, the menu is not drawn as a lightweight component inside the
		// frame.
		this.iPopupMenu.setLightWeightPopupEnabled(false);
		this.iPopupMenu.setBorder(null);
		this.iPopupMenu.setBorderPainted(false);
		this.fillPopupComponent();
	}

	public void actionPerformed(ActionEvent aActionEvent) {
		// Commands starting with "info" come from the menu items, since fillPopupComponent
		// registers this button on each of them.
		if (aActionEvent.getActionCommand().startsWith("info")) {
			// forward the event with the info URL as source to all other listeners
			aActionEvent.setSource(this.iActionMap.get(aActionEvent.getActionCommand()));
			for (int tIndex = 0; tIndex < this.getActionListeners().length; tIndex++) {
				// Skipping this button keeps it from handling its own forwarded event again.
				if (this.getActionListeners()[tIndex] != this) {
					this.getActionListeners()[tIndex].actionPerformed(aActionEvent);
				}
			}
		} else {
			super.actionPerformed(aActionEvent);
		}
	}

	protected void fillPopupComponent() {
		for (Element tInfoElement : this.iInfoElements) {
			String tID = tInfoElement.getAttributeValue("id");
			String tType = tInfoElement.getAttributeValue("type");
			String tIconID = tInfoElement.getAttributeValue("icon");
			String tURL = tInfoElement.getAttributeValue("url");
			// For id "help" and system "abc", the caption is key "info.help" in bundle
			// "LocaleBundle_abc".
			String tCaption = LocaleProvider.getInstance().getString("LocaleBundle_" + this.iSystemID, "info." + tID);
			ImageIcon tIcon = FWButton.getDefaultButtonIcon(tType);
			// A non-empty icon attribute looks up a localized image, passing the type's default
			// icon along.
			if (!StringHelper.isEmpty(tIconID)) {
				tIcon = ImageProvider.getInstance().getLocalizedImage(tIconID, tIcon);
			}
			JMenuItem tMenuItem = new JMenuItem(tCaption, tIcon);
			tMenuItem.setActionCommand("info." + tID);
			this.iActionMap.put("info." + tID, tURL);
			tMenuItem.addActionListener(this);
			this.iPopupMenu.add(tMenuItem);
		}
	}
}
