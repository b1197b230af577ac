/*
 * Offers open and delete for a tree node, with labels looked up in LocaleBundle and English
 * fallbacks. A plain node's open starts its function through FWClientController. For an
 * FWResultTreeNode, open starts the system model's scenario function with the scenario's
 * parameters, and delete asks for confirmation before removing the scenario from the system model.
 */
package net.briberix.ui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import net.briberix.core.FWApplication;
import net.briberix.core.FWClientController;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.ui.splitpane.results.FWResultTreeNode;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.jdom2.Element;

/**
 * Popup menu of a scenario node of the scenario tree: open the scenario or delete it.
 */
public class FWTreePopupMenu extends JPopupMenu implements ActionListener
{
  private static final long serialVersionUID = 1L;

  private final FWTreeNode iNode;

  /**
   * @param aNode the node the menu is for
   */
  public FWTreePopupMenu(FWTreeNode aNode)
  {
    iNode = aNode;
    JMenuItem tOpenItem = new JMenuItem(getLocaleValue("open", "Open"));
    tOpenItem.setActionCommand("open");
    tOpenItem.addActionListener(this);
    add(tOpenItem);
    JMenuItem tRemoveItem = new JMenuItem(getLocaleValue("remove", "Delete"));
    tRemoveItem.setActionCommand("remove");
    tRemoveItem.addActionListener(this);
    tRemoveItem.setEnabled(aNode instanceof FWResultTreeNode);
    add(tRemoveItem);
  }

  @Override
  public void actionPerformed(ActionEvent aEvent)
  {
    // Other nodes react only to open; a remove command ends here as well, matching the disabled
    // item.
    if (!(iNode instanceof FWResultTreeNode))
    {
      if ("open".equals(aEvent.getActionCommand()))
        FWClientController.getInstance().call(-1, iNode.getFunction());
      return;
    }
    FWSystemModel tSystemModel = ((FWResultTreeNode) iNode).getSystemModel();
    if ("open".equals(aEvent.getActionCommand()))
    {
      Map<String, Object> tParameterMap = tSystemModel.getParameterMap();
      // If a stored scenario element exists, its map replaces the model's parameter map; otherwise
      // SYSTEM_ID is put into the map returned by getParameterMap.
      Element tScenarioElement = (Element) tSystemModel.getScenarioMap().get(iNode.getID());
      if (tScenarioElement != null)
        tParameterMap = XMLHelper.transformElementToMap(tScenarioElement);
      tParameterMap.put("SYSTEM_ID", tSystemModel.getID());
      FWClientController.getInstance().call(-1, tSystemModel.getScenarioFunctionModel().getID(), tParameterMap);
    }
    else if ("remove".equals(aEvent.getActionCommand()))
    {
      int tAnswer = FWMessageDialog.showQuestionDialog(FWApplication.getMainFrame(),
          getLocaleValue("removeQuestion", "Delete scenario") + ": " + iNode, false);
      // Any answer but yes, including closing the dialog, keeps the scenario.
      if (tAnswer != FWMessageDialog.QUESTION_YES)
        return;
      try
      {
        tSystemModel.removeScenario(iNode.getID());
      }
      catch (Exception aException)
      {
        // A failed removal is logged and shown to the user, and the node is not changed.
        Logger.ERROR("Scenario could not be removed: " + iNode.getID(), aException, this);
        FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(), "Scenario could not be removed: " + iNode, aException);
      }
    }
  }

  private static String getLocaleValue(String aKey, String aDefault)
  {
    // Without a main frame the prefix is empty, so the key becomes, for example,
    // ".TreePopupMenu.open".
    String tPrefix = FWApplication.getMainFrame() == null ? "" : FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix();
    return LocaleProvider.getInstance().getString("LocaleBundle", tPrefix + ".TreePopupMenu." + aKey, aDefault);
  }
}
