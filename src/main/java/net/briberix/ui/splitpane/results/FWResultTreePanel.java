/*
 * Builds the scenario tree panel from FWResultTreeNodeFactory and throws SystemNotFoundException
 * from the constructor when the tree reports no child nodes, meaning no system node was kept.
 */
package net.briberix.ui.splitpane.results;

import net.briberix.pipe.util.exceptions.SystemNotFoundException;
import net.briberix.ui.tree.FWTreeCellRenderer;
import net.briberix.ui.tree.FWTreePanel;

public class FWResultTreePanel extends FWTreePanel
{
    private static final long serialVersionUID = 1L;

    public FWResultTreePanel() throws SystemNotFoundException
    {
        super(new FWResultTreeNodeFactory(), "Scenariotree", new FWTreeCellRenderer(), "");
        if (getTree().getNumberOfChildnodes() < 1)
            throw new SystemNotFoundException("No System found for Resulttree.");
    }
}
