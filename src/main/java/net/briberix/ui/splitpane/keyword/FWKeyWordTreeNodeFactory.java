/*
 * Fills a tree with keyword nodes built from the nested node elements of the layout provider's
 * projects object, walking the elements recursively so the tree mirrors their nesting. A node and
 * its whole subtree are left out unless the node is not startable, the layout provider grants
 * access to its ID, or the always-show flag is set.
 */
package net.briberix.ui.splitpane.keyword;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import net.briberix.core.FWApplication;
import net.briberix.ui.tree.FWTreeNode;
import net.briberix.ui.tree.FWTreeNodeFactory;

import org.jdom2.Element;

public class FWKeyWordTreeNodeFactory extends FWTreeNodeFactory
{
    public FWKeyWordTreeNodeFactory()
    {
        // The flag passed on is true only when the layout property allwaysshowtreenodes equals
        // true, ignoring case; any other value, or none, gives false.
        super(FWApplication.getMainFrame().getLayoutProvider().getChildObject("projects"), "true"
                .equalsIgnoreCase(FWApplication.getMainFrame().getLayoutProvider().getLayoutProperty(
                        "allwaysshowtreenodes")), FWApplication.getMainFrame().getLayoutProvider()
                .getCurrentUserRightsObject());
    }

    public void createTreeChildren(DefaultMutableTreeNode aRootNode)
    {
        createTreeChildren(aRootNode, (Element) iSourceElement);
    }

    public void createTreeChildren(DefaultMutableTreeNode aRootNode, Element aSourceElement)
    {
        List<Element> tProjectList = aSourceElement.getChildren("node");
        Iterator<Element> tProjectListIt = tProjectList.iterator();

        for (int i = 0; i < tProjectList.size(); i++)
        {
            Element tProjectElement = tProjectListIt.next();
            FWTreeNode tTreeNode = new FWKeyWordTreeNode(tProjectElement);
            if (!tTreeNode.isNodeStartable()
                    || FWApplication.getMainFrame().getLayoutProvider().isAccessable(tTreeNode.getID())
                    || iAllwaysShowTreeNodes)
            {
                aRootNode.add(tTreeNode);
                createTreeChildren(tTreeNode, tProjectElement);
                // allowsChildren is set from the children actually kept by the recursive call, so
                // a node whose child elements were all filtered out is marked as not allowing
                // children.
                if (tTreeNode.getChildCount() == 0)
                {
                    tTreeNode.setAllowsChildren(false);
                }
                else
                {
                    tTreeNode.setAllowsChildren(true);
                }

            }
        }

    }
}
