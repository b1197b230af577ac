package net.briberix.client.sim.graphpanel.layout;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;

import java.awt.geom.Point2D;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.client.sim.graphpanel.transformer.SimFieldLocationTransformer;
import net.briberix.sim.util.FWSimFieldContainer;

import org.apache.commons.collections15.Transformer;

/**
 * Places the field containers of a graph panel in rows by content type (resources and variables at
 * the top, management, sim components, outputs at the bottom) and along each row by order number,
 * as {@link SimFieldLocationTransformer} computes it for the current layout size, one column to the
 * right. Containers of other content types take their place from the initializer. The positions are
 * computed by the layout itself, so a layout initialized from another one still shows the ordered
 * arrangement.
 */
public class SimFieldLocationLayout extends AbstractLayout<FWSimFieldContainer, SimFieldLink> {

	/**
	 * @param aPanel
	 *            the graph panel whose graph is laid out
	 */
	public SimFieldLocationLayout(SimEnvGraphPanel aPanel) {
		super(aPanel.getGraph());
	}

	/**
	 * Uses the ordered placement for sim, mgm, res, var and out containers and the given initializer
	 * for all others.
	 */
	@Override
	public void setInitializer(final Transformer<FWSimFieldContainer, Point2D> aInitializer) {
		super.setInitializer(new Transformer<FWSimFieldContainer, Point2D>() {
			@Override
			public Point2D transform(FWSimFieldContainer aContainer) {
				if (getSize() != null && hasRow(aContainer)) {
					// one column in from the left edge: the labels of the first column (order 0, the
					// solution and the first output) are centered on their place and would be cut
					Point2D tPlace = new SimFieldLocationTransformer(getSize()).transform(aContainer);
					return new Point2D.Double(tPlace.getX() + getSize().width / 10, tPlace.getY());
				}
				return aInitializer.transform(aContainer);
			}
		});
	}

	private static boolean hasRow(FWSimFieldContainer aContainer) {
		switch (aContainer.getContentType()) {
			case sim:
			case mgm:
			case res:
			case var:
			case out:
				return true;
			default:
				return false;
		}
	}

	/**
	 * The positions follow from the containers, nothing is iterated.
	 */
	@Override
	public void initialize() {
	}

	/**
	 * Nothing to reset, see {@link #initialize()}.
	 */
	@Override
	public void reset() {
	}
}
