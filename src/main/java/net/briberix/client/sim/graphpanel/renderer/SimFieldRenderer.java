package net.briberix.client.sim.graphpanel.renderer;

import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.picking.MultiPickedState;
import edu.uci.ics.jung.visualization.renderers.BasicVertexRenderer;
import edu.uci.ics.jung.visualization.transform.shape.GraphicsDecorator;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimFieldContainerGroup;

/**
 * Fills each field container with a vertical gradient from a colour of its content type to white:
 * resources and variables blue, sim components green, management pink, outputs orange, groups
 * gray. Picked containers run from yellow to orange instead.
 */
public class SimFieldRenderer extends BasicVertexRenderer<FWSimFieldContainer, SimFieldLink> {

	private final MultiPickedState<FWSimFieldContainer> iPickedState;

	private final boolean iCyclic;

	/**
	 * @param aPickedState
	 *            the picked state of the containers
	 * @param aCyclic
	 *            whether the gradient repeats (cyclic gradient paint)
	 */
	public SimFieldRenderer(MultiPickedState<FWSimFieldContainer> aPickedState, boolean aCyclic) {
		iPickedState = aPickedState;
		iCyclic = aCyclic;
	}

	@Override
	protected void paintShapeForVertex(RenderContext<FWSimFieldContainer, SimFieldLink> aRenderContext, FWSimFieldContainer aVertex, Shape aShape) {
		GraphicsDecorator tGraphics = aRenderContext.getGraphicsContext();
		Paint tOldPaint = tGraphics.getPaint();
		Rectangle tBounds = aShape.getBounds();

		Color tTop;
		Color tBottom = Color.white;
		if (iPickedState.isPicked(aVertex)) {
			tTop = Color.yellow;
			tBottom = Color.orange;
		} else {
			tTop = getColor(aVertex);
		}
		tGraphics.setPaint(new GradientPaint(tBounds.x, tBounds.y, tTop, tBounds.x, tBounds.y + tBounds.height, tBottom, iCyclic));
		tGraphics.fill(aShape);

		Paint tDrawPaint = aRenderContext.getVertexDrawPaintTransformer().transform(aVertex);
		if (tDrawPaint != null) {
			tGraphics.setPaint(tDrawPaint);
			Stroke tOldStroke = tGraphics.getStroke();
			Stroke tStroke = aRenderContext.getVertexStrokeTransformer().transform(aVertex);
			if (tStroke != null) {
				tGraphics.setStroke(tStroke);
			}
			tGraphics.draw(aShape);
			tGraphics.setStroke(tOldStroke);
		}
		tGraphics.setPaint(tOldPaint);
	}

	private static Color getColor(FWSimFieldContainer aVertex) {
		if (aVertex instanceof FWSimFieldContainerGroup) {
			return Color.lightGray;
		}
		switch (aVertex.getContentType()) {
			case res:
			case var:
				return new Color(150, 190, 255);
			case sim:
				return new Color(150, 230, 150);
			case mgm:
				return Color.pink;
			case out:
				return new Color(255, 200, 120);
			default:
				return Color.lightGray;
		}
	}
}
