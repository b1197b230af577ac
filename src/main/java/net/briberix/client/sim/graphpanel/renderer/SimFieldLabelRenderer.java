package net.briberix.client.sim.graphpanel.renderer;

import edu.uci.ics.jung.visualization.renderers.DefaultVertexLabelRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;

/**
 * Renders the labels of the field containers; the label of a picked container is bold and drawn
 * in the picked label colour.
 */
public class SimFieldLabelRenderer extends DefaultVertexLabelRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * @param aPickedVertexLabelColor
	 *            the colour of picked labels
	 * @param aPanel
	 *            the graph panel whose containers are labelled
	 */
	public SimFieldLabelRenderer(Color aPickedVertexLabelColor, SimEnvGraphPanel aPanel) {
		super(aPickedVertexLabelColor);
	}

	/**
	 * Returns the label component, in bold when the container is picked.
	 */
	@Override
	public <V> Component getVertexLabelRendererComponent(JComponent aViewer, Object aValue, Font aFont, boolean aIsSelected, V aVertex) {
		Component tComponent = super.getVertexLabelRendererComponent(aViewer, aValue, aFont, aIsSelected, aVertex);
		if (aIsSelected && aFont != null) {
			tComponent.setFont(aFont.deriveFont(Font.BOLD));
		}
		return tComponent;
	}
}
