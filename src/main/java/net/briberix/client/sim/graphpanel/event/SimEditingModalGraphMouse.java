package net.briberix.client.sim.graphpanel.event;

import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.annotations.AnnotatingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.AnimatedPickingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.EditingModalGraphMouse;
import edu.uci.ics.jung.visualization.control.LabelEditingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.PickingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.RotatingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.ScalingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.ShearingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.TranslatingGraphMousePlugin;

import java.awt.event.InputEvent;

import javax.swing.JComboBox;

import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.client.sim.graphpanel.factory.FWSimComponentFactory;
import net.briberix.client.sim.graphpanel.factory.FWSimOutputFactory;
import net.briberix.client.sim.graphpanel.factory.FWSimResourceFactory;
import net.briberix.sim.util.FWSimFieldContainer;

import org.apache.commons.collections15.Factory;

/**
 * The modal graph mouse of the simulation graph editor: the editing mode links containers with
 * {@link FWSimEditingGraphMousePlugin} and offers the menu of
 * {@link FWSimEditingPopupGraphMousePlugin}; the mode box lists only the given visible modes.
 */
public class SimEditingModalGraphMouse extends EditingModalGraphMouse<FWSimFieldContainer, SimFieldLink> {

	private FWSimComponentFactory iSimComponentFactory;
	private FWSimResourceFactory iSimResourceFactory;
	private FWSimOutputFactory iSimOutputFactory;
	private boolean iReadOnly;
	private ModalGraphMouse.Mode[] iVisibleModes;

	/**
	 * @param aRenderContext
	 *            the render context of the viewer
	 * @param aSimComponentFactory
	 *            creates sim components (and is the vertex factory)
	 * @param aSimFieldLinkFactory
	 *            the edge factory, a {@link net.briberix.client.sim.graphpanel.factory.SimFieldLinkFactory}
	 * @param aSimResourceFactory
	 *            creates resources
	 * @param aSimOutputFactory
	 *            creates outputs
	 * @param aIn
	 *            scale factor for zooming in
	 * @param aOut
	 *            scale factor for zooming out
	 * @param aReadOnly
	 *            whether the popup menu leaves out all changing entries
	 * @param aVisibleModes
	 *            the modes offered by the mode box
	 */
	public SimEditingModalGraphMouse(RenderContext<FWSimFieldContainer, SimFieldLink> aRenderContext, FWSimComponentFactory aSimComponentFactory,
			Factory<SimFieldLink> aSimFieldLinkFactory, FWSimResourceFactory aSimResourceFactory, FWSimOutputFactory aSimOutputFactory, float aIn,
			float aOut, boolean aReadOnly, ModalGraphMouse.Mode[] aVisibleModes) {
		super(aRenderContext, aSimComponentFactory, aSimFieldLinkFactory, aIn, aOut);
		iSimComponentFactory = aSimComponentFactory;
		iSimResourceFactory = aSimResourceFactory;
		iSimOutputFactory = aSimOutputFactory;
		iReadOnly = aReadOnly;
		iVisibleModes = aVisibleModes;
		// the super constructor loaded the plugins before the factories above were known
		loadPlugins();
	}

	/**
	 * Creates the plugins of all modes and starts in editing mode. Does nothing while the super
	 * constructor runs, when the factories of this class are not set yet.
	 */
	@Override
	protected void loadPlugins() {
		if (iSimComponentFactory == null) {
			return;
		}
		pickingPlugin = new PickingGraphMousePlugin<FWSimFieldContainer, SimFieldLink>();
		animatedPickingPlugin = new AnimatedPickingGraphMousePlugin<FWSimFieldContainer, SimFieldLink>();
		translatingPlugin = new TranslatingGraphMousePlugin(InputEvent.BUTTON1_MASK);
		scalingPlugin = new ScalingGraphMousePlugin(new CrossoverScalingControl(), 0, in, out);
		rotatingPlugin = new RotatingGraphMousePlugin();
		shearingPlugin = new ShearingGraphMousePlugin();
		editingPlugin = new FWSimEditingGraphMousePlugin(vertexFactory, edgeFactory);
		labelEditingPlugin = new LabelEditingGraphMousePlugin<FWSimFieldContainer, SimFieldLink>();
		annotatingPlugin = new AnnotatingGraphMousePlugin<FWSimFieldContainer, SimFieldLink>(rc);
		popupEditingPlugin = new FWSimEditingPopupGraphMousePlugin(iSimComponentFactory, edgeFactory, iSimResourceFactory, iSimOutputFactory, iReadOnly);
		add(scalingPlugin);
		setMode(ModalGraphMouse.Mode.EDITING);
	}

	/**
	 * Returns the mode box, listing only the visible modes.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public JComboBox getModeComboBox() {
		if (modeBox == null) {
			modeBox = new JComboBox(iVisibleModes);
			modeBox.addItemListener(getModeListener());
		}
		modeBox.setSelectedItem(mode);
		return modeBox;
	}
}
