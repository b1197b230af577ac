/*
 * Chooses the stroke of a field link in the graph view: 3 pixels wide when its source or
 * destination container is in the shared picked state, 1 pixel otherwise. A new stroke is created
 * on each call from the current selection.
 */
package net.briberix.client.sim.graphpanel.transformer;

import edu.uci.ics.jung.visualization.picking.MultiPickedState;

import java.awt.BasicStroke;
import java.awt.Stroke;

import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.sim.util.FWSimFieldContainer;

import org.apache.commons.collections15.Transformer;

public class SimFieldLinkStrokeTransformer implements Transformer<SimFieldLink, Stroke>
{

    private final MultiPickedState<FWSimFieldContainer> iPickedFieldContainerState;


    public SimFieldLinkStrokeTransformer(final MultiPickedState<FWSimFieldContainer> aPickedFieldContainerState)
    {
        this.iPickedFieldContainerState = aPickedFieldContainerState;

    }


    @Override
    public Stroke transform(SimFieldLink aLink)
    {
        if (iPickedFieldContainerState.getPicked().contains(aLink.getDestSimObject())
                || iPickedFieldContainerState.getPicked().contains(aLink.getSourceSimObject()))
        {
            return new BasicStroke(3);
        }
        else
        {
            return new BasicStroke(1);
        }
    }

}
