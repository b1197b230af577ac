/*
 * Builds the project tree panel from FWKeyWordTreeNodeFactory and throws SystemNotFoundException
 * from the constructor when the resulting tree reports fewer than three child nodes, so the caller
 * has to handle the panel not being created.
 */
package net.briberix.ui.splitpane.keyword;

import net.briberix.pipe.util.exceptions.SystemNotFoundException;
import net.briberix.ui.tree.FWTreeCellRenderer;
import net.briberix.ui.tree.FWTreePanel;

public class FWKeyWordTreePanel extends FWTreePanel
{
    private static final long serialVersionUID = 1L;

    public FWKeyWordTreePanel() throws SystemNotFoundException
    {
        super(new FWKeyWordTreeNodeFactory(), "Projecttree", new FWTreeCellRenderer(), "");
        if (getTree().getNumberOfChildnodes() < 3)
            throw new SystemNotFoundException("Number of children < 5, Keywordlist not shown!");
    }
}
