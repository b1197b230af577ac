/*
 * Fills the result tree root with one FWResultTreeNode per system model from the layout provider,
 * keeping a system only if it has a results function and the current user may see its group,
 * unless the always-show flag is set.
 */
package net.briberix.ui.splitpane.results;

import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import net.briberix.core.FWApplication;
import net.briberix.pipe.functionality.FWFunctionalityModel;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.ui.tree.FWTreeNodeFactory;

public class FWResultTreeNodeFactory extends FWTreeNodeFactory
{
    public FWResultTreeNodeFactory()
    {
        super(FWApplication.getMainFrame().getLayoutProvider().getSystemModels(), "true"
                .equalsIgnoreCase(FWApplication.getMainFrame().getLayoutProvider().getLayoutProperty(
                        "allwaysshowtreenodes")), FWApplication.getMainFrame().getLayoutProvider()
                .getCurrentUserRightsObject());
    }

    public void createTreeChildren(DefaultMutableTreeNode aRootNode)
    {
        // The source object handed to the superclass by the constructor is the system model map,
        // so this cast matches what the constructor passed.
        Map<String, FWSystemModel> tSystemMap = (Map<String, FWSystemModel>) iSourceElement;
        for (String tSystemName : tSystemMap.keySet())
        {
            FWSystemModel tSystemModel = tSystemMap.get(tSystemName);
            FWResultTreeNode tTreeNode = new FWResultTreeNode(tSystemModel);
            FWFunctionalityModel tStartRessourceFunction = tSystemModel.getResultsFunctionModel();
            // && binds tighter than ||: a system is skipped when it has no results function, or
            // when a rights object exists, its group is not all in any case and the user is
            // outside it; both need the always-show flag off. Group admin, a user not in admin and
            // the flag off skip the system even with a results function.
            if ((tStartRessourceFunction == null) && !iAllwaysShowTreeNodes
                    || ((iCurrentUserRightsObject != null)
                            && !"all".equalsIgnoreCase(tTreeNode.getUserGroup())
                            && !iCurrentUserRightsObject.isUserInGroup(tTreeNode.getUserGroup()) && !iAllwaysShowTreeNodes))
            {
                continue;
            }

            aRootNode.add(tTreeNode);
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
