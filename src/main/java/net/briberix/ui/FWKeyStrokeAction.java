/*
 * Binds one key stroke to a Swing component through its input map and action map, with the action
 * command as the key that links the two. The frame and dialog constructors bind to the root pane,
 * and the default condition is WHEN_IN_FOCUSED_WINDOW. When the binding fires, actionPerformed
 * passes the event to the wrapped listener under this command, then pulls focus back to the
 * focused window if the focus owner lies in another window. uninstall removes both map entries.
 */
package net.briberix.ui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public final class FWKeyStrokeAction extends AbstractAction {

	private static final long serialVersionUID = 7292457482526602227L;

	private final JComponent iComponent;

	private final KeyStroke iKeyStroke;

	private final ActionListener iListener;

	private final String iActionCommand;



	public FWKeyStrokeAction(JFrame aFrame, int aKeyCode, int aModifiers,
			ActionListener aListener, String aActionCommand) {
		this(aFrame.getRootPane(), aKeyCode, aModifiers, aListener,
				aActionCommand);
	}



	public FWKeyStrokeAction(JDialog aDialog, int aKeyCode, int aModifiers,
			ActionListener aListener, String aActionCommand) {
		this(aDialog.getRootPane(), aKeyCode, aModifiers, aListener,
				aActionCommand);
	}



	public FWKeyStrokeAction(JComponent aComponent, int aKeyCode,
			int aModifiers, ActionListener aListener, String aActionCommand) {
		this(aComponent, JComponent.WHEN_IN_FOCUSED_WINDOW, aKeyCode,
				aModifiers, aListener, aActionCommand);
	}



	/**
	 * aCondition selects which of the component's input maps receives the stroke. Another action
	 * registered under the same command replaces this one in the action map.
	 */
	public FWKeyStrokeAction(JComponent aComponent, int aCondition,
			int aKeyCode, int aModifiers, ActionListener aListener,
			String aActionCommand) {
		iComponent = aComponent;
		iKeyStroke = KeyStroke.getKeyStroke(aKeyCode, aModifiers);
		iListener = aListener;
		iActionCommand = aActionCommand;
		// Swing needs both steps: the input map turns the stroke into the command, and the action
		// map turns the command into this action.
		iComponent.getInputMap(aCondition).put(iKeyStroke, iActionCommand);
		iComponent.getActionMap().put(iActionCommand, this);
	}



	public void actionPerformed(ActionEvent aActionEvent) {
		// Rebuilds the event so the listener sees this action's command, while source, id, time
		// and modifiers come from the original event.
		iListener.actionPerformed(new ActionEvent(aActionEvent.getSource(),
				aActionEvent.getID(), iActionCommand, aActionEvent.getWhen(),
				aActionEvent.getModifiers()));
    Window tFocusWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
    Component tFocusComponent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    // Compares the focused window with the window that contains the focus owner. Focus is
    // requested back only when the two differ.
    if (tFocusComponent != null && ( ! tFocusWindow.equals(SwingUtilities.getWindowAncestor(tFocusComponent)))) {
      // give the focus back to the focused window when the focus owner lies in another window
      tFocusWindow.requestFocus();
    }
	}



	/**
	 * After this call the stroke no longer reaches this action through the focused-window input
	 * map or the action map.
	 */
	public void uninstall() {
		iComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(iKeyStroke);
		iComponent.getActionMap().remove(iActionCommand);
	}
}
