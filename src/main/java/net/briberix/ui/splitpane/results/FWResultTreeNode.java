/*
 * Builds the result tree: a system node made from an FWSystemModel, under which one scenario node
 * is created for each value in the model's scenario map. Scenario nodes take their ID and texts
 * from the scenario element's attributes, share the parent's system model and user group, and
 * report no children.
 */
package net.briberix.ui.splitpane.results;

import java.util.Map;

import net.briberix.pipe.system.FWSystemModel;
import net.briberix.ui.tree.FWTreeNode;

import org.jdom2.Element;

public class FWResultTreeNode extends FWTreeNode
{
    private static final long serialVersionUID = 1L;

    private FWSystemModel iSystemModel;

    private boolean iIsScenarioNode;

    public FWResultTreeNode(FWSystemModel aSystemModel)
    {
        // The function string passed on is the system ID plus .results, so an ID sys gives
        // sys.results; scenario nodes use .scenario instead.
        super(aSystemModel.getID(), null, aSystemModel.getID() + ".results", aSystemModel.getUserGroup(), null);
        iSystemModel = aSystemModel;
        iIsScenarioNode = false;

        Map<String, Object> tScenarioMap = iSystemModel.getScenarioMap();
        int i = 0;
        for (Object tScenarioElement : tScenarioMap.values())
        {
            // Each map value must be an Element, or the cast throws ClassCastException; i++ places
            // the scenarios in the map's iteration order.
            insert(new FWResultTreeNode(this, (Element) tScenarioElement), i++);
        }

    }

    public FWResultTreeNode(FWResultTreeNode aParentNode, Element aScenarioElement)
    {
        // A missing scenariodesc or DATE attribute is joined as the text null, since string
        // concatenation turns a null reference into that text.
        super(aScenarioElement.getAttributeValue("OID"), aScenarioElement.getAttributeValue("scenarioname"),
                aScenarioElement.getAttributeValue("scenariodesc") + ": "
                        + aScenarioElement.getAttributeValue("DATE"), null, aParentNode.getSystemModel().getID()
                        + ".scenario", aParentNode.getUserGroup(), null);
        iSystemModel = aParentNode.getSystemModel();
        iIsScenarioNode = true;
    }

    @Override
    public int getChildCount()
    {
        // A scenario node is a leaf; only the system node has the scenarios as children.
        return iSystemModel == null || iIsScenarioNode ? 0 : iSystemModel.getScenarioCount();
    }

    public boolean isSceanarioNode()
    {
        return iIsScenarioNode;
    }

    public FWSystemModel getSystemModel()
    {
        return iSystemModel;
    }

}
