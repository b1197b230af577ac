package net.briberix.client.sim.graphpanel.renderer;

import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.renderers.VertexLabelAsShapeRenderer;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.sim.util.FWSimFieldContainer;

/**
 * Draws the label of a field container and gives the container the shape of its label bounds, so
 * every vertex is exactly as large as its name.
 */
public class SimFieldLabelAsShapeRenderer extends VertexLabelAsShapeRenderer<FWSimFieldContainer, SimFieldLink> {

	/**
	 * @param aRenderContext
	 *            the render context of the viewer
	 * @param aPanel
	 *            the graph panel whose containers are drawn
	 */
	public SimFieldLabelAsShapeRenderer(RenderContext<FWSimFieldContainer, SimFieldLink> aRenderContext, SimEnvGraphPanel aPanel) {
		super(aRenderContext);
	}
}
