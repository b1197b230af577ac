/*
 * Gives every field link in the graph the empty string as its label, so links are drawn without
 * text.
 */
package net.briberix.client.sim.graphpanel.transformer;

import net.briberix.client.sim.graphpanel.SimFieldLink;

import org.apache.commons.collections15.Transformer;

public class SimFieldLinkLabelTransformer implements Transformer<SimFieldLink, String>
{

    @Override
    public String transform(SimFieldLink aSimFieldLink)
    {

        return "";
    }

}
