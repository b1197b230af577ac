package net.briberix.ui.tree;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.briberix.core.FWApplication;

/**
 * Tree whose nodes come from an {@link FWTreeNodeFactory}. The root is hidden; clicks and
 * selections go to the main listener.
 */
public class FWTree extends JTree
{
  private static final long serialVersionUID = 1L;

  private final DefaultMutableTreeNode iRootNode;

  /**
   * @param aTreeNodeFactory factory adding the nodes
   * @param aRootUserObject user object of the (hidden) root
   */
  public FWTree(FWTreeNodeFactory aTreeNodeFactory, Object aRootUserObject)
  {
    iRootNode = new DefaultMutableTreeNode(aRootUserObject);
    if (aTreeNodeFactory != null)
      aTreeNodeFactory.createTreeChildren(iRootNode);
    setModel(new DefaultTreeModel(iRootNode));
    setRootVisible(false);
    setShowsRootHandles(true);
    setCellRenderer(new FWTreeCellRenderer());
    ToolTipManager.sharedInstance().registerComponent(this);
    if (FWApplication.getMainFrame() != null)
    {
      addMouseListener(FWApplication.getMainFrame().getMainListener());
      addTreeSelectionListener(FWApplication.getMainFrame().getMainListener());
    }
  }

  /**
   * @return the number of nodes directly below the root
   */
  public int getNumberOfChildnodes()
  {
    return iRootNode.getChildCount();
  }
}
