package net.briberix.client.sim.graphpanel.factory;

import java.util.ArrayList;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.apache.commons.collections15.Factory;

/**
 * Creates new resources (resource transformers) for the graph editor.
 */
public class FWSimResourceFactory implements Factory<FWSimFieldContainer> {

	private final SimEnvGraphPanel iPanel;

	/**
	 * The order number of the next resource.
	 */
	private int iOrderNumber;

	/**
	 * @param aPanel
	 *            the graph panel the resources are added to
	 * @param aStartOrderNumber
	 *            the order number of the first created resource
	 */
	public FWSimResourceFactory(SimEnvGraphPanel aPanel, int aStartOrderNumber) {
		iPanel = aPanel;
		iOrderNumber = aStartOrderNumber;
	}

	/**
	 * Lets the user choose a resource transformer class, creates the transformer with the next order
	 * number, shows its parameters for editing and adds it to the graph panel (which registers it
	 * with the resource manager of the session).
	 * 
	 * @return the new resource, or null if the user cancelled or it could not be created
	 */
	@Override
	public FWSimFieldContainer create() {
		Object tClassName = FWMessageDialog.showChooserDialog(FWApplication.getMainFrame(), "Add Resource",
				"Choose the transformer of the new resource", new ArrayList<Object>(FWSimHelper.findResourceTransformers()));
		if (tClassName == null) {
			return null;
		}
		try {
			FWSimResourceTransformer tTransformer = (FWSimResourceTransformer) Class.forName(tClassName.toString())
					.getConstructor(FWSimSession.class, Integer.class).newInstance(iPanel.getSimSession(), Integer.valueOf(iOrderNumber));
			FWSimHelper.edit(tTransformer, true);
			iPanel.addSimFieldContainer(tTransformer);
			iOrderNumber++;
			return tTransformer;
		} catch (Exception aException) {
			Logger.ERROR("Error creating resource of class " + tClassName, aException, this);
			FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(), "Resource " + tClassName + " could not be created.", aException);
			return null;
		}
	}
}
