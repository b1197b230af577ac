/*
 * Reads display options from the observable's parameters, builds a graph panel for the XML file
 * named by the filename parameter, and opens that panel in the tab view under this functionality's
 * ID.
 */
package net.briberix.client.sim.functionalities;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.ui.tabview.FWTabView;

public class SimEnvGraphFunctionality extends FWAbstractFunctionality {

	@Override
	public void startFunctionality() throws Exception {

		String tXMLFileName = getObservable().replaceParamTokens(getObservable().getParameterMap().get("filename")
				.toString(), null, true);
		boolean tReadOnly = getObservable().getBooleanParameterValue("readonly", true);
		// Editing defaults to the opposite of read-only. With readonly absent, read-only is true,
		// so edit defaults to false.
		boolean tEditEnabled = getObservable().getBooleanParameterValue("edit", !tReadOnly);
		boolean tShowResource = getObservable().getBooleanParameterValue("resourceview", true);
		boolean tShowOut = getObservable().getBooleanParameterValue("outputview", true);
		boolean tShowSolutionTree = getObservable().getBooleanParameterValue("solutiontree", true);

		SimEnvGraphPanel tJungPanel = new SimEnvGraphPanel(tXMLFileName, this, true, tShowResource, tShowOut,
				tReadOnly, tEditEnabled, tShowSolutionTree);

		FWTabView.getInstance().createView(getID(), tJungPanel, getSystemID());

	}

}
