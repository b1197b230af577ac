package net.briberix.ui.splitpane.solution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.briberix.pipe.util.FormTestSupport;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.ui.tree.FWTree;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.junit.After;
import org.junit.Test;

/**
 * The solution variable tree of the client's runoff solution, whose file names use the parameter
 * ${_WORKDIR_} (a control variable that is no variable of the solution), and its "Generate" popup.
 */
public class FWSimSolutionTreePanelTest
{
  @After
  public void shutDown()
  {
    FWSimEngine.getInstance().shutDown();
  }

  @Test
  public void treeGroupsTheVariablesAndGenerateCopiesAnOutputSection() throws Exception
  {
    FormTestSupport.startClient();
    FWSimSession tSession = FWSimEngine.prepareSession(null, "examples/client/runoff_client.sol.xml");
    FWTree tTree = new FWSimSolutionTreePanel(tSession.getSolution()).getTree();
    DefaultMutableTreeNode tRoot = (DefaultMutableTreeNode) tTree.getModel().getRoot();
    List<String> tGroups = new ArrayList<String>();
    for (int tI = 0; tI < tRoot.getChildCount(); tI++)
      tGroups.add(tRoot.getChildAt(tI).toString());
    assertEquals("[System Variables, Control Variables, Constant Variables, Resources, Transformer, SimComponent]", tGroups.toString());
    // _WORKDIR_ controls the interfaces but is no variable: no node
    assertEquals(0, tRoot.getChildAt(1).getChildCount());
    FWSimSolutionTreeNode tCN2 = (FWSimSolutionTreeNode) tRoot.getChildAt(2).getChildAt(0);
    assertEquals("CN2", tCN2.toString());
    assertTrue(tCN2.isSimVariable());
    assertFalse(((FWSimSolutionTreeNode) tRoot.getChildAt(2)).isSimVariable());

    // Generate on the selected variable: the output section goes to the clipboard, an info says so
    SwingUtilities.invokeAndWait(() -> tTree.setSelectionPath(new TreePath(tCN2.getPath())));
    FWSimSolutionTreePopupMenu tPopup = new FWSimSolutionTreePopupMenu(tCN2, tTree);
    SwingUtilities.invokeLater(() -> tPopup.actionPerformed(new ActionEvent(tPopup, 0, "generate")));
    FWMessageDialog tInfo = FormTestSupport.shownWindow(FWMessageDialog.class);
    assertNotNull("info shown", tInfo);
    SwingUtilities.invokeAndWait(tInfo::dispose);
    String tOutput = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    assertTrue(tOutput, tOutput.startsWith("<output id=\"add your ID here!\" interface=\"add your Interface here!\" frequence=\"DAILY\" cachesize=\"100\">"));
    assertTrue(tOutput, tOutput.contains("<out id=\"CN2\""));
  }
}
