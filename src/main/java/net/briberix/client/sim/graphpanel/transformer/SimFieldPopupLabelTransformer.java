/*
 * Makes the popup text for a field container as HTML: its content type in readable form via
 * FWSimVariable.transformContentType, then its name on a new line. Groups get a "GROUP" line in
 * front.
 */
package net.briberix.client.sim.graphpanel.transformer;

import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimFieldContainerGroup;
import net.briberix.sim.util.FWSimVariable;

import org.apache.commons.collections15.Transformer;

public class SimFieldPopupLabelTransformer implements Transformer<FWSimFieldContainer, String>
{

    @Override
    public String transform(FWSimFieldContainer aSimFieldContainer)
    {

        if (aSimFieldContainer instanceof FWSimFieldContainerGroup)
        {
            return new StringBuilder("<html><br>GROUP </br>").append(
                    FWSimVariable.transformContentType(aSimFieldContainer.getContentType())).append(":<br>")
                    .append(aSimFieldContainer.getName()).append("</br></html>").toString();
        }
        return new StringBuilder("<html>").append(FWSimVariable.transformContentType(aSimFieldContainer.getContentType()))
                .append(":<br>").append(aSimFieldContainer.getName())
                .append("</br></html>").toString();

    }

}
