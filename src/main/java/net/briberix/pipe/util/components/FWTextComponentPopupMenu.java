/*
 * A right-click menu with localized Cut, Copy and Paste items for one text component. Each item's
 * action command names a clipboard action, which actionPerformed looks up in the component's UI
 * action map and runs against that component. The labels are read through the main frame's layout
 * provider, so the application main frame must exist when the menu is built.
 */
package net.briberix.pipe.util.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.briberix.core.FWApplication;
import net.briberix.core.service.LocaleProvider;

public final class FWTextComponentPopupMenu extends JPopupMenu implements ActionListener {

  private static final long serialVersionUID = -6438458949150351586L;
  private JTextComponent   iTextComponent;

  public FWTextComponentPopupMenu(JTextComponent aTextComponent) {
    super();
    iTextComponent=aTextComponent;
    
    // The label key in "LocaleBundle" is the layout provider's locale prefix followed by
    // ".FWButton.Cut".
    JMenuItem tCutItem = new JMenuItem(LocaleProvider.getInstance().getString("LocaleBundle", FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()+".FWButton.Cut"),
                                       FWButton.getDefaultButtonIcon("Cut"));
    tCutItem.addActionListener(this);
    // These command strings are the names under which Swing's text UI registers its clipboard
    // actions, and actionPerformed looks the actions up by them.
    tCutItem.setActionCommand("cut-to-clipboard");
    add(tCutItem);

    JMenuItem tCopyItem = new JMenuItem(LocaleProvider.getInstance().getString("LocaleBundle", FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()+".FWButton.Copy"),
                                        FWButton.getDefaultButtonIcon("Copy"));
    tCopyItem.addActionListener(this);
    tCopyItem.setActionCommand("copy-to-clipboard");
    add(tCopyItem);

    JMenuItem tPasteItem = new JMenuItem(LocaleProvider.getInstance().getString("LocaleBundle", FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()+".FWButton.Paste"),
                                        FWButton.getDefaultButtonIcon("Paste"));
    tPasteItem.addActionListener(this);
    tPasteItem.setActionCommand("paste-from-clipboard");
    add(tPasteItem);
  }
  
  public void actionPerformed(ActionEvent aActionEvent) {
    ActionMap tActionMap = SwingUtilities.getUIActionMap(iTextComponent);
    Action tAction = tActionMap.get(aActionEvent.getActionCommand());
    
    if (tAction != null) {
      // The event is rebuilt with the text component as its source because the text UI's clipboard
      // actions act on the event source, which would otherwise be the menu item.
      tAction.actionPerformed(new ActionEvent(iTextComponent, aActionEvent.getID(), aActionEvent.getActionCommand(),
                                              aActionEvent.getWhen(), aActionEvent.getModifiers()));
    }  
  }

}
