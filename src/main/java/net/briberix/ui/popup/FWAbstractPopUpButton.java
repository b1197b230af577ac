/*
 * A button that opens a vertical, borderless JPopupMenu attached to itself, shown below the button
 * or above it when the menu would reach past the bottom of the window. Clicking runs
 * actionPerformed, which shows the menu, and iPopUpVisible is kept in step by that method,
 * closePopup and the popup-menu callbacks. A press while the menu is open sets iPopUpLocked, so
 * the action of that same click is swallowed instead of reopening the menu. Subclasses supply the
 * contents through fillPopupComponent, and the menu closes once the button leaves its component
 * hierarchy.
 */
package net.briberix.ui.popup;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.briberix.pipe.util.components.FWButton;
import net.briberix.ui.ImageProvider;

public abstract class FWAbstractPopUpButton
	extends FWButton
	implements PopupMenuListener, ActionListener, PropertyChangeListener {
	
	private static final long serialVersionUID = 1L;
	/**
	 * True while the menu is shown; set on open and cleared by closePopup and the visibility
	 * callbacks.
	 */
	protected boolean iPopUpVisible = false;
	/**
	 * Cleared at the end of every actionPerformed, so it suppresses exactly one action.
	 */
	protected boolean iPopUpLocked = false;
	protected JPopupMenu iPopupMenu = null;
	protected JPanel iPopupComponent = new JPanel();
	
	public FWAbstractPopUpButton(String aCaption, String aIconKey) {
		this(aCaption, ImageProvider.getInstance().getLocalizedImage(aIconKey));
	}

	public FWAbstractPopUpButton(String aCaption, ImageIcon aIcon) {
		super(aCaption, aIcon);
		this.iPopupMenu = new JPopupMenu();
		this.iPopupMenu.setLayout(new BoxLayout(this.iPopupMenu, BoxLayout.Y_AXIS));
		this.iPopupMenu.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.iPopupMenu.setFocusable(false);
		this.iPopupMenu.addPopupMenuListener(this);
		// Only the ancestor property is watched; its new value is null when the button is removed
		// from its parent chain.
		this.addPropertyChangeListener("ancestor", this);
		this.addActionListener(this);
		this.addMouseListener(new MouseAdapter() {
			/**
			 * {@inheritDoc}
			 *
			 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
			 */
			@Override
			public void mousePressed(MouseEvent aMouseEvent) {
				// The press arrives before the action event of the same click, so the lock is
				// already set when actionPerformed runs.
				if (FWAbstractPopUpButton.this.iPopUpVisible == true) {
					FWAbstractPopUpButton.this.iPopUpLocked = true;
				}
			}
		});
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent aEvent) {
		if ("ancestor".equals(aEvent.getPropertyName()) && aEvent.getNewValue() == null) {
			this.closePopup();
		}
	}

	public void actionPerformed(ActionEvent aActionEvent) {
		if (this.iPopUpLocked == false) {
			// a) Popup berechnen
			Container tContainer = SwingUtilities.getWindowAncestor(this.getParent());
			// Adding the menu to this button gives it an on-screen position that can be measured
			// before it is shown.
			this.iPopupMenu.addNotify();
			this.add(this.iPopupMenu);
			// b) Ausgabe berechnen
			double tContainerLB = tContainer.getLocationOnScreen().getY() + tContainer.getHeight();
			double tPopupLB = this.iPopupMenu.getLocationOnScreen().getY() + this.iPopupMenu.getPreferredSize().getHeight();
			// Negative means overflow: a window at 100 with height 600 ends at 700, a menu at 650
			// with height 120 ends at 770, so -70 opens the menu above with y offset -120.
			double tDiffLB = (tContainerLB - tPopupLB);
			// c) Ausgabe
			if (tDiffLB < 0) {
				this.iPopupMenu.show(this, 0, -(int)(this.iPopupMenu.getPreferredSize().getHeight()));
			} else {
				this.iPopupMenu.show(this, 0, this.getHeight());
			}
			this.iPopUpVisible = true;
			this.iPopupComponent.requestFocusInWindow();
		} 
		this.iPopUpLocked = false;
	}

	public void closePopup() {
		// Nothing happens unless the menu is marked visible; the hide is queued on the event
		// thread and runs after the current event.
		if (this.iPopUpVisible) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					FWAbstractPopUpButton.this.iPopupMenu.setVisible(false);
					FWAbstractPopUpButton.this.iPopUpVisible = false;
				}
			});
		}
	}

	public void popupMenuCanceled(PopupMenuEvent aPopupMenuEvent) {
		// Keeps the flag true to the menu when Swing closes it itself, such as on cancel.
		this.iPopUpVisible = false;
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent aPopupMenuEvent) {
		this.iPopUpVisible = false;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent aPopupMenuEvent)	{
		
	}

	@Override
	public void setEnabled(boolean aValue) {
		super.setEnabled(aValue);
		// The own listener is removed while disabled so clicks cannot open the menu, and re-added
		// on enable only if missing, since a second registration would handle each click twice.
		if (aValue) {
			boolean tHasActionListener = false;
			ActionListener[] tListeners = this.getActionListeners();
			for (int i = 0; i < tListeners.length; i++) {
				if (tListeners[i] == this) {
					tHasActionListener = true; break;
				}
			}
			if (tHasActionListener == false) {
				this.addActionListener(this);
			}
		} else {
			this.removeActionListener(this);
		}
	}

	protected abstract void fillPopupComponent();

	public boolean isPopupVisible() {
		return this.iPopUpVisible;
	}

	public JPopupMenu getPopupMenu() {
		return this.iPopupMenu;
	}
}
