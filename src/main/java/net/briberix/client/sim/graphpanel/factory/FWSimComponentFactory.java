package net.briberix.client.sim.graphpanel.factory;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimFieldContainerGroup;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.apache.commons.collections15.Factory;
import org.jdom2.Element;

/**
 * Creates new sim components for the graph editor and groups of sim components.
 */
public class FWSimComponentFactory implements Factory<FWSimFieldContainer> {

	/**
	 * Class proposed for a new sim component.
	 */
	public static final String DEFAULT_COMPONENT_CLASS = "net.briberix.sim.components.FWSimpleSimComponent";

	private final SimEnvGraphPanel iPanel;

	/**
	 * Order number of the next component, also used in its proposed id.
	 */
	private int iNextNumber;

	/**
	 * @param aPanel
	 *            the graph panel the components are added to
	 * @param aStartOrderNumber
	 *            the order number the panel would give the next sim component
	 */
	public FWSimComponentFactory(SimEnvGraphPanel aPanel, int aStartOrderNumber) {
		iPanel = aPanel;
		iNextNumber = aStartOrderNumber;
	}

	/**
	 * @return the graph panel the components are added to
	 */
	public SimEnvGraphPanel getPanel() {
		return iPanel;
	}

	/**
	 * Asks for the class and id of a new sim component, creates it the way the solution's model
	 * creates its components (from a <code>&lt;simcomponent id class/&gt;</code> element), adds it
	 * to the model template of the solution, the data frame of the session and the graph panel.
	 * 
	 * @return the new component, or null if the user cancelled or it could not be created
	 */
	@Override
	public FWSimFieldContainer create() {
		Element tForm = new Element("form");
		tForm.addContent(XMLHelper.createTextElement("SimComponent.Class", "Class", "true", "true", DEFAULT_COMPONENT_CLASS));
		tForm.addContent(XMLHelper.createTextElement("SimComponent.Id", "Id", "true", "true", "component" + iNextNumber));
		FWObservable tObservable = FWMessageDialog.showFormDialog(FWApplication.getMainFrame(), "Add SimComponent",
				"Class and unique id of the new SimComponent.", tForm, new FWObservable(), true);
		if (tObservable == null) {
			return null;
		}
		String tClassName = tObservable.getStringParameterValue("SimComponent.Class");
		String tId = tObservable.getStringParameterValue("SimComponent.Id");
		if (StringHelper.isEmpty(tClassName) || StringHelper.isEmpty(tId)) {
			return null;
		}
		if (iPanel.getSimFieldMap().containsKey(tId.trim())) {
			FWMessageDialog.showWarningDialog(FWApplication.getMainFrame(), "Name allready exists: " + tId + ". Please choose another one!");
			return null;
		}

		Element tModelElement = new Element("simmodel");
		Element tComponentElement = new Element("simcomponent");
		tComponentElement.setAttribute("id", tId.trim());
		tComponentElement.setAttribute("class", tClassName.trim());
		tModelElement.addContent(tComponentElement);

		FWSimSolution tSolution = iPanel.getSimSolution();
		try {
			FWSimModel tModel = new FWSimModel(new HashMap<String, FWSimVariable<?>>(), tSolution.getModelTemplate().getVarMap(), tModelElement);
			FWSimComponent tComponent = tModel.getSimComponents().get(0);
			tComponent.setOrderNumber(iNextNumber);
			tSolution.getModelTemplate().getSimComponents().add(tComponent);
			tSolution.getModelTemplate().getFieldMap().putAll(tModel.getFieldMap());
			iPanel.getSimSession().getDataFrame().addSimComponent(tComponent);
			iPanel.addSimFieldContainer(tComponent);
			iNextNumber++;
			return tComponent;
		} catch (Exception aException) {
			Logger.ERROR("Error creating SimComponent " + tId + " of class " + tClassName, aException, this);
			FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(), "SimComponent " + tId + " could not be created.", aException);
			return null;
		}
	}

	/**
	 * Builds a group of field containers. Links between two members stay inside the group; links
	 * between a member and an outside container are re-routed to the group.
	 * 
	 * @param aFieldContainers
	 *            the members of the group
	 * @param aAllLinks
	 *            all links of the graph panel
	 * @param aName
	 *            the name of the group
	 * @param aContentType
	 *            the content type of the group
	 * @return the group
	 */
	public FWSimFieldContainerGroup createFieldContainerGroup(List<FWSimFieldContainer> aFieldContainers, Collection<SimFieldLink> aAllLinks,
			String aName, FWSimVariable.CONTENT_TYPE aContentType) {
		return new FWSimFieldContainerGroup(aFieldContainers, aAllLinks, aName, aContentType);
	}
}
