package net.briberix.client.sim.graphpanel.factory;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.client.sim.graphpanel.SimFieldLink;

import org.apache.commons.collections15.Factory;

/**
 * Edge factory of the graph editor. It carries the graph panel to the editing plugins, which build
 * their links themselves once the user has chosen both ends.
 */
public class SimFieldLinkFactory implements Factory<SimFieldLink> {

	private final SimEnvGraphPanel iPanel;

	/**
	 * @param aPanel
	 *            the graph panel the links belong to
	 */
	public SimFieldLinkFactory(SimEnvGraphPanel aPanel) {
		iPanel = aPanel;
	}

	/**
	 * @return the graph panel the links belong to
	 */
	public SimEnvGraphPanel getPanel() {
		return iPanel;
	}

	/**
	 * A link needs its source and destination container, which a factory without arguments does not
	 * know; links are built with {@link SimFieldLink#SimFieldLink(net.briberix.sim.util.FWSimFieldContainer, net.briberix.sim.util.FWSimFieldContainer)}.
	 * 
	 * @throws UnsupportedOperationException
	 *             always
	 */
	@Override
	public SimFieldLink create() {
		throw new UnsupportedOperationException("SimFieldLinks are created with their source and destination container.");
	}
}
