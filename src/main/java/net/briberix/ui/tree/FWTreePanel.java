/*
 * Shows a tree inside a scroll pane that fills the panel's centre. The factory constructors and
 * updateTree build a new FWTree from a node factory and root object through createTree, which adds
 * it to this panel.
 */
package net.briberix.ui.tree;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeCellRenderer;

import net.briberix.pipe.util.components.FWScrollPane;

public class FWTreePanel extends JPanel
	{
	private static final long serialVersionUID = -3792663247516240481L;
	
	protected FWTree iTree;


// Instance creation
	
	public FWTreePanel(FWTree aTree)
		{
		iTree = aTree;
		}
	
	public FWTreePanel(FWTreeNodeFactory aTreeNodeFactory, Object aRootUserObject)
		{
		iTree = createTree(aTreeNodeFactory, aRootUserObject, null, null);
		}
	
	public FWTreePanel(FWTreeNodeFactory aTreeNodeFactory, Object aRootUserObject, TreeCellRenderer aRenderer, String aCaption)
		{
		iTree = createTree(aTreeNodeFactory, aRootUserObject, aRenderer, aCaption);
		}
	
	private FWTree createTree(FWTreeNodeFactory aTreeNodeFactory, Object aRootUserObject, TreeCellRenderer aRenderer, String aCaption)
		{
		// Tree
		FWTree tTree = new FWTree(aTreeNodeFactory, aRootUserObject);
		// Asks the Metal look and feel to draw angled lines joining nodes; other look and feels
		// ignore it.
		tTree.putClientProperty("JTree.lineStyle", "Angled");
		if (aRenderer != null)
			tTree.setCellRenderer(aRenderer);
		
		// ScrollPane
		JScrollPane tScrollPane = new FWScrollPane(tTree);
		
		// Panel
		setLayout(new BorderLayout());
		// Adding here is a side effect of createTree, so replacing the tree needs the panel
		// cleared first.
		add(tScrollPane, BorderLayout.CENTER);

		// Options
		tTree.setShowsRootHandles(true);
		return tTree;
		}

	
// Updating
	
	public FWTree getTree()
		{
		return iTree;
		}

	public Point getTreeLocationOnScreen()
		{
		// Throws IllegalComponentStateException when the tree is not showing on screen.
		return iTree.getLocationOnScreen();
		}
	
	public void updateTree(FWTreeNodeFactory aModel, Object aRootUserObject)
		{
		// Removes the old scroll pane so only the rebuilt tree stays in the panel.
		removeAll();
		iTree = createTree(aModel, aRootUserObject, new FWTreeCellRenderer(), "a");
		// Lays the panel out again so the newly added scroll pane is displayed.
		validate();
		}

	}
