/*
 * Draws each row with the default label look, then for FWTreeNode values puts in the node's image
 * from ImageProvider and shows the node's text as the tool tip.
 */
package net.briberix.ui.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.briberix.core.service.StringHelper;
import net.briberix.ui.ImageProvider;

/**
 * Draws an {@link FWTreeNode} with the icon named by its icon id and its text as tool tip.
 */
public class FWTreeCellRenderer extends DefaultTreeCellRenderer
{
  private static final long serialVersionUID = 1L;

  /**
   * Creates the renderer.
   */
  public FWTreeCellRenderer()
  {
    super();
  }

  @Override
  public Component getTreeCellRendererComponent(JTree aTree, Object aValue, boolean aSelected, boolean aExpanded,
      boolean aLeaf, int aRow, boolean aHasFocus)
  {
    super.getTreeCellRendererComponent(aTree, aValue, aSelected, aExpanded, aLeaf, aRow, aHasFocus);
    // The renderer is one component reused for every row, so the tool tip is cleared first;
    // otherwise a row that is not an FWTreeNode would keep the previous row's tip.
    setToolTipText(null);
    if (aValue instanceof FWTreeNode)
    {
      FWTreeNode tNode = (FWTreeNode) aValue;
      // If the icon id is empty or ImageProvider has no such image, the icon chosen by the default
      // renderer stays.
      if (!StringHelper.isEmpty(tNode.getIconID()) && ImageProvider.getInstance().hasImage(tNode.getIconID()))
      {
        ImageIcon tIcon = ImageProvider.getInstance().getImage(tNode.getIconID());
        setIcon(tIcon);
      }
      setToolTipText(tNode.getText());
    }
    return this;
  }
}
