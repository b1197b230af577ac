/*
 * Makes the vertex label for a field container in the graph view as HTML text showing the
 * container's name, with groups marked by a preceding break and a " - GROUP" suffix.
 */
package net.briberix.client.sim.graphpanel.transformer;

import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimFieldContainerGroup;

import org.apache.commons.collections15.Transformer;

public class SimFieldLabelTransformer implements Transformer<FWSimFieldContainer, String>
{

    @Override
    public String transform(FWSimFieldContainer aSimFieldContainer)
    {

        if (aSimFieldContainer instanceof FWSimFieldContainerGroup)
        {
            return new StringBuilder("<html><br>").append(aSimFieldContainer.getName()).append(" - GROUP</br></html>").toString();
        }
        return new StringBuilder("<html>").append(aSimFieldContainer.getName()).append("</html>").toString();
    }

}
