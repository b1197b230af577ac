/*
 * A single instance, created when the class is first loaded, registers itself with the current
 * KeyboardFocusManager so it sees key events before their normal targets do. addKeyEvent maps a
 * key code plus modifiers to a listener and action command. On each KEY_PRESSED, dispatchKeyEvent
 * builds the matching KeyStroke, looks it up and calls the listener with an ActionEvent carrying
 * that command.
 */
package net.briberix.ui;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

public final class FWKeyEventDispatcher implements KeyEventDispatcher {

  /**
   * Created eagerly, so the dispatcher is already registered with the focus manager before
   * getInstance first returns.
   */
  private static final FWKeyEventDispatcher cInstance = new FWKeyEventDispatcher();

  private final Map<KeyStroke, ActionTarget> iKeyEventMap = new HashMap<KeyStroke, ActionTarget>();

  private class ActionTarget {
    private final ActionListener iActionListener;
    private final String         iActionCommand;

    private ActionTarget(ActionListener aActionListener, String aActionCommand) {
      iActionListener = aActionListener;
      iActionCommand = aActionCommand;
    }

    public ActionListener getActionListener() {
      return iActionListener;
    }

    public String getActionCommand() {
      return iActionCommand;
    }
  }

  private FWKeyEventDispatcher() {
    KeyboardFocusManager tManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    tManager.addKeyEventDispatcher(this);
  }

  public static FWKeyEventDispatcher getInstance() {
    return cInstance;
  }

  public boolean dispatchKeyEvent(KeyEvent aKeyEvent) {
    // Only key presses are matched; KEY_RELEASED and KEY_TYPED events pass through untouched.
    if (aKeyEvent.getID() == KeyEvent.KEY_PRESSED) {
      KeyStroke tKeyStroke = KeyStroke.getKeyStroke(aKeyEvent.getKeyCode(), aKeyEvent.getModifiers());
      ActionTarget tTarget = iKeyEventMap.get(tKeyStroke);
      if (tTarget != null) {
        tTarget.getActionListener().actionPerformed(new ActionEvent(aKeyEvent.getSource(), 0, tTarget.getActionCommand()));
      }
    }
    // Returning false lets the focus manager keep dispatching the event, so the mapped action runs
    // in addition to the component's own handling.
    return false;
  }

  public void addKeyEvent(int aKeyCode, int aModifiers, ActionListener aListener, String aActionCommand) {
    // A later registration for the same key code and modifiers replaces the earlier target.
    removeKeyEvent(aKeyCode, aModifiers);
    KeyStroke tKeyStroke = KeyStroke.getKeyStroke(aKeyCode, aModifiers);
    iKeyEventMap.put(tKeyStroke, new ActionTarget(aListener, aActionCommand));
  }

  public void removeKeyEvent(int aKeyCode, int aModifiers) {
    KeyStroke tKeyStroke = KeyStroke.getKeyStroke(aKeyCode, aModifiers);
    // Removing a stroke that was never registered does nothing.
    if (iKeyEventMap.containsKey(tKeyStroke)) {
      iKeyEventMap.remove(tKeyStroke);
    }
  }
}
