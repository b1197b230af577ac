package net.briberix.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import net.briberix.ui.user.UserRightsObject;

/**
 * Builds the nodes of an {@link FWTree} from a source object.
 */
public abstract class FWTreeNodeFactory
{
  /** the object the nodes are built from */
  protected Object iSourceElement;

  /** true if nodes are shown whatever the rights of the user */
  protected boolean iAllwaysShowTreeNodes;

  /** the current user, may be null */
  protected UserRightsObject iCurrentUserRightsObject;

  /**
   * @param aSourceElement the object the nodes are built from
   * @param aAllwaysShowTreeNodes true to show nodes whatever the rights of the user
   * @param aCurrentUserRightsObject the current user, may be null
   */
  public FWTreeNodeFactory(Object aSourceElement, boolean aAllwaysShowTreeNodes, UserRightsObject aCurrentUserRightsObject)
  {
    iSourceElement = aSourceElement;
    iAllwaysShowTreeNodes = aAllwaysShowTreeNodes;
    iCurrentUserRightsObject = aCurrentUserRightsObject;
  }

  /**
   * Adds the nodes below the root.
   *
   * @param aRootNode the root of the tree
   */
  public abstract void createTreeChildren(DefaultMutableTreeNode aRootNode);
}
