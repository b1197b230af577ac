/*
 * Shows the solution tree built by FWSimSolutionTreeNodeFactory and limits what may be selected in
 * it. Several nodes can be selected at once, but as soon as a node holding no simulation variable,
 * such as a group or source branch node, is added to the selection, the whole selection is
 * cleared.
 */
package net.briberix.ui.splitpane.solution;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.briberix.sim.FWSimSolution;
import net.briberix.ui.tree.FWTreeCellRenderer;
import net.briberix.ui.tree.FWTreePanel;

/**
 * Panel containing the solution tree.
 * 
 */
public class FWSimSolutionTreePanel extends FWTreePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new {@code FWSimSolutionTreePanel}.
	 * 
	 * @param aSimSolution
	 *            the {@link FWSimSolution}
	 */
	public FWSimSolutionTreePanel(final FWSimSolution aSimSolution) {
		super(new FWSimSolutionTreeNodeFactory(aSimSolution), "Solutiontree",
				new FWTreeCellRenderer(), "BRIBERIX Solution");
		iTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
			@Override
			public void valueChanged(final TreeSelectionEvent treeSelectionEvent) {
				JTree treeSource = (JTree) treeSelectionEvent.getSource();
				for (TreePath changedPath : treeSelectionEvent.getPaths()) {
					FWSimSolutionTreeNode lastSelectedPathComponent = (FWSimSolutionTreeNode) changedPath
							.getLastPathComponent();

					// Only newly added paths are checked; removed paths in the same event are
					// ignored. One added non-variable node empties the entire selection, including
					// variables picked earlier, and the loop stops at that point.
					if (treeSelectionEvent.isAddedPath(changedPath) && lastSelectedPathComponent != null) {
						if (!lastSelectedPathComponent.isSimVariable()) {
							treeSource.clearSelection();
							return;
						}
					}
				}
			}
		};
		iTree.addTreeSelectionListener(treeSelectionListener);

	}

}
