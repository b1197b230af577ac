/*
 * Chooses the line colour of a field link in the graph view. A link touching a container in the
 * shared picked state is drawn orange when in order and dark gray otherwise. Any other link is
 * light gray when in order and gray otherwise. The picked set is read on each call, so a change of
 * selection shows on the next repaint.
 */
package net.briberix.client.sim.graphpanel.transformer;

import edu.uci.ics.jung.visualization.picking.MultiPickedState;

import java.awt.Color;
import java.awt.Paint;

import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.sim.util.FWSimFieldContainer;

import org.apache.commons.collections15.Transformer;

public class SimFieldLinkLineDrawTransformer implements Transformer<SimFieldLink, Paint>
{
    /**
     * The picked state shared with the graph view; its current selection decides which colour set
     * is used.
     */
    private final MultiPickedState<FWSimFieldContainer> iPickedFieldContainerState;


    public SimFieldLinkLineDrawTransformer(final MultiPickedState<FWSimFieldContainer> aPickedFieldContainerState)
    {
        this.iPickedFieldContainerState = aPickedFieldContainerState;

    }


    @Override
    public Paint transform(SimFieldLink aLink)
    {
        if (iPickedFieldContainerState.getPicked().contains(aLink.getDestSimObject())
                || iPickedFieldContainerState.getPicked().contains(aLink.getSourceSimObject()))
        {
            if (aLink.isInOrder())
            {
                return Color.orange;
            }
            else
            {
                return Color.darkGray;
            }
        }
        else
        {
            if (aLink.isInOrder())
            {
                return Color.lightGray;
            }
            else
            {
                return Color.gray;
            }
        }
    }

}
