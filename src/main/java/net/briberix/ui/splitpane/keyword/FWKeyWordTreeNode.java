/*
 * Builds a tree node from a JDOM element by passing its id, iconid, function, usergroup and
 * popupimageid attribute values, in that order, to the FWTreeNode constructor; an absent attribute
 * is passed as null.
 */
package net.briberix.ui.splitpane.keyword;

import net.briberix.ui.tree.FWTreeNode;

import org.jdom2.Element;

public class FWKeyWordTreeNode extends FWTreeNode
{
    private static final long serialVersionUID = 1L;

    public FWKeyWordTreeNode(Element aJdomElement)
    {
        super(aJdomElement.getAttributeValue("id"), aJdomElement.getAttributeValue("iconid"),
                aJdomElement.getAttributeValue("function"), aJdomElement.getAttributeValue("usergroup"),
                aJdomElement.getAttributeValue("popupimageid"));
    }

}
