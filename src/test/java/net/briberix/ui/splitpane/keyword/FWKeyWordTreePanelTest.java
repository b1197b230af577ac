package net.briberix.ui.splitpane.keyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.briberix.core.FWClientController;
import net.briberix.pipe.util.FormTestSupport;
import net.briberix.ui.tabview.FWTabView;
import net.briberix.ui.tree.FWTree;
import net.briberix.ui.tree.FWTreeNode;

import org.junit.Test;

/**
 * The project tree built from &lt;projects&gt; of the test configuration (formtest.xml): three
 * folders, in the first a node of the function test.page and a node "hidden" whose id names no
 * function.
 */
public class FWKeyWordTreePanelTest
{
  @Test
  public void treeShowsTheConfiguredNodesAndSelectingOneStartsItsFunction() throws Exception
  {
    FormTestSupport.startClient();
    FWTree tTree = new FWKeyWordTreePanel().getTree();
    DefaultMutableTreeNode tRoot = (DefaultMutableTreeNode) tTree.getModel().getRoot();
    assertEquals(3, tTree.getNumberOfChildnodes());
    assertEquals("folder2", ((FWTreeNode) tRoot.getChildAt(1)).getID());

    // a startable node is shown only if its id is accessible: "hidden" is left out
    FWTreeNode tFolder = (FWTreeNode) tRoot.getChildAt(0);
    assertFalse(tFolder.isNodeStartable());
    assertEquals(1, tFolder.getChildCount());
    FWTreeNode tPage = (FWTreeNode) tFolder.getChildAt(0);
    assertEquals("test.page", tPage.getFunction());
    assertTrue(tPage.isNodeStartable());
    assertTrue(tPage.isLeaf());

    // selecting the node starts its function through the client's listener
    SwingUtilities.invokeAndWait(() -> tTree.setSelectionPath(new TreePath(tPage.getPath())));
    SwingUtilities.invokeAndWait(() -> { });
    assertNotNull(FWTabView.getInstance().getView("test.page"));
    SwingUtilities.invokeAndWait(() -> FWClientController.getInstance().closeFunction("test.page", true));
    assertNull(FWTabView.getInstance().getView("test.page"));
  }
}
