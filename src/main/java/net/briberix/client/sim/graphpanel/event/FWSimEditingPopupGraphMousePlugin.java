/*
 * Builds the right-click menu for the simulation graph editor and picks its entries from what lies
 * under the mouse: a vertex first, then an edge, then empty canvas. For a vertex, it sorts the
 * current selection into sim components and others. It then offers grouping, debug values, XML
 * exports, group expansion, editing, adding constant or dynamic values, or deletion, depending on
 * selection size, content type and the read-only flag. Edge entries show or delete sim links, and
 * canvas entries create resources, components or outputs at the click point. Every action changes
 * state through the shared SimEnvGraphPanel, and container changes re-run its layout.
 */
package net.briberix.client.sim.graphpanel.event;

import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.EditingPopupGraphMousePlugin;
import edu.uci.ics.jung.visualization.picking.PickedState;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.client.sim.graphpanel.SimVarLink;
import net.briberix.client.sim.graphpanel.factory.FWSimComponentFactory;
import net.briberix.client.sim.graphpanel.factory.FWSimOutputFactory;
import net.briberix.client.sim.graphpanel.factory.FWSimResourceFactory;
import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.exceptions.DuplicateSimFieldException;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimFieldContainerGroup;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;
import net.briberix.sim.util.FWSimVariable.MODE_TYPE;
import net.briberix.sim.util.MultiHashMap;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.apache.commons.collections15.Factory;
import org.jdom2.DocType;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Extends the library's editing popup plugin, with FWSimFieldContainer as the vertex type and
 * SimFieldLink as the edge type; only handlePopup is overridden here, so other mouse handling
 * comes from the parent.
 */
public class FWSimEditingPopupGraphMousePlugin extends EditingPopupGraphMousePlugin<FWSimFieldContainer, SimFieldLink>
{

	/**
	 * Panel that supplies the graph, the links map, the simulation and the layout re-run; it is
	 * taken from the component factory in the constructor, so the factory and this plugin share
	 * one panel.
	 */
	protected SimEnvGraphPanel iGraphPanel;
	/**
	 * 
	 * simComponentFactory is used to add new SimComponents to the Graph.
	 */
	protected FWSimComponentFactory simComponentFactory;

	/**
	 * 
	 * simOutputFactory is used to add new Outputs to the Graph.
	 */
	protected FWSimOutputFactory simOutputFactory;

	/**
	 * 
	 * simResourceFactory is used to add new Resources to the Graph.
	 */
	protected FWSimResourceFactory simResourceFactory;
	/**
	 * When true, the edit, add, delete and create entries are left out; grouping, debug, export,
	 * group expansion and Show Simlinks entries still appear.
	 */
	private boolean iReadOnly;

	public FWSimEditingPopupGraphMousePlugin(FWSimComponentFactory aSimFieldFactory,
	        Factory<SimFieldLink> aSimFieldLinkFactory, FWSimResourceFactory aSimResourceFactory,
	        FWSimOutputFactory aSimOutputFactory, boolean aReadOnly)
	{
		// The component factory doubles as the parent's vertex factory, and the link factory
		// serves as its edge factory.
		super(aSimFieldFactory, aSimFieldLinkFactory);
		this.simComponentFactory = aSimFieldFactory;
		this.simOutputFactory = aSimOutputFactory;
		this.simResourceFactory = aSimResourceFactory;
		iReadOnly = aReadOnly;
		iGraphPanel = simComponentFactory.getPanel();
	}

	/**
	 * Takes effect on the next popup, because entries are rebuilt on every popup and the flag is
	 * read while building them; the Edit action also reads it when it runs.
	 */
	public void setReadonly(boolean aReadonly)
	{
		iReadOnly = aReadonly;
	}

	@Override
	protected void handlePopup(MouseEvent e)
	{
		// The popup instance is reused, so the previous entries must be removed before new ones
		// are added.
		popup.removeAll();
		@SuppressWarnings("unchecked")
		final VisualizationViewer<FWSimFieldContainer, SimFieldLink> vv = (VisualizationViewer<FWSimFieldContainer, SimFieldLink>) e.getSource();
		final Layout<FWSimFieldContainer, SimFieldLink> layout = vv.getGraphLayout();
		// Structural edits go to the panel's graph, while positions and picking use the viewer's
		// layout.
		final Graph<FWSimFieldContainer, SimFieldLink> graph = iGraphPanel.getGraph();
		final Point2D p = e.getPoint();
		final Point2D ivp = p;

		GraphElementAccessor<FWSimFieldContainer, SimFieldLink> pickSupport = vv.getPickSupport();
		// Without pick support, nothing is added and no popup is shown.
		if (pickSupport != null)
		{
			final FWSimFieldContainer vertex = pickSupport.getVertex(layout, ivp.getX(), ivp.getY());
			final SimFieldLink edge = pickSupport.getEdge(layout, ivp.getX(), ivp.getY());
			final PickedState<FWSimFieldContainer> pickedVertexState = vv.getPickedVertexState();
			final PickedState<SimFieldLink> pickedEdgeState = vv.getPickedEdgeState();

			// A vertex hit takes priority over an edge at the same point; the edge branch runs
			// only when no vertex lies there.
			if (vertex != null)
			{
				final Set<FWSimFieldContainer> picked = pickedVertexState.getPicked();
				final List<FWSimFieldContainer> pickedSimComponents = new ArrayList<FWSimFieldContainer>();
				final List<FWSimFieldContainer> pickedOthers = new ArrayList<FWSimFieldContainer>();

				// Splits the whole selection, not just the clicked vertex, by content type, since
				// only CONTENT_TYPE.sim containers go into a group; picking two sim components and
				// one output gives lists of sizes 2 and 1.
				for (FWSimFieldContainer tFwSimFieldContainer : picked)
				{
					if (tFwSimFieldContainer.getContentType() == CONTENT_TYPE.sim)
					{
						pickedSimComponents.add(tFwSimFieldContainer);
					}
					else
					{
						pickedOthers.add(tFwSimFieldContainer);
					}
				}

				// Grouping needs at least two sim components. Other picked containers do not block
				// the entry; they are only reported in a warning and left out when it runs.
				if (pickedSimComponents.size() > 1)
				{
					popup.add(new AbstractAction("Create SimComponent Group")
					{
						public void actionPerformed(ActionEvent e)
						{
							if (pickedOthers.size() > 0)
							{
								FWMessageDialog.showWarningDialog(FWApplication.getMainFrame(), "There are "
								        + pickedOthers.size() + " Components selected, that can not be added to the Sim "
								        + "Component Group. Only those that are <b>NOT</b><br><ul>"
								        + "<li>Management</li>" + "<li>Resouces</li>" + "<li>Initial Values</li>"
								        + "<li>Outputs</li>" + "</ul>"
								        + "can be added to Sim Component Groups. <br>"
								        + "System will automatically exclude the other components.<br>");
							}
							// The proposed name is the first component's transformed content type
							// followed by -Sim-Component-Group; a cancelled or empty input ends
							// the action without creating a group.
							String tGroupName = FWMessageDialog.showInputDialog(FWApplication.getMainFrame(),
							        "Sim Component Group: "
							                + FWSimVariable.transformContentType(pickedSimComponents.get(0).getContentType()),
							        "Please insert the Name for the Component Group: ",
							        FWSimVariable.transformContentType(pickedSimComponents.get(0).getContentType())
							                + "-Sim-Component-Group", false, true);
							if (StringHelper.isEmpty(tGroupName))
							{
								return;
							}
							FWSimEditingPopupGraphMousePlugin.this.
							        addSimFieldContainerGroup(pickedSimComponents, tGroupName);
							// Cleared after grouping so the grouped vertices no longer stay
							// selected.
							pickedVertexState.clear();
						}
					});
				}
				// With at most one vertex picked and the clicked vertex not an output, the
				// selection is reset to exactly the clicked vertex before the debug entry is
				// considered.
				if (picked.size() <= 1 && vertex instanceof FWSimFieldContainer
				        && vertex.getContentType() != CONTENT_TYPE.out)
				{
					pickedVertexState.clear();
					pickedVertexState.pick(vertex, true);
					// The debug entry needs a simulation from the panel; without one it is
					// omitted.
					if (iGraphPanel.getSimSimulation() != null)
					{
						popup.add(new AbstractAction("Show Debug Information")
						{
							public void actionPerformed(ActionEvent e)
							{
								// The values come from the simulation's variable map, which
								// returns the container's variables grouped by content type.
								final FWSimVarMap tVarMap = iGraphPanel.getSimSimulation().getVarMap();
								final FWSimFieldContainer tContainer = (FWSimFieldContainer) picked.toArray()[0];
								final MultiHashMap<CONTENT_TYPE, FWSimVariable<?>> tVariables = tVarMap
								        .getVariables(tContainer);
								// Starts the HTML for the info dialog. Each section below is
								// appended only if the map holds that content type, in the fixed
								// order constant, resource, input, state, rate, output, with one
								// row per variable showing its internal name and string value.
								String tVariablesHTML = "<html><style type='text/css'>"
								        + "table, th, td {border: solid 1px black; border-collapse: collapse;} "
								        + "td {padding: 3px;}" + "</style>" + "<b>Values of " + tContainer.getName()
								        + "</b><br />" + "Model Current Date: " + tVarMap.getCurrentDateString()
								        + "<br />";

								if (tVariables.containsKey(CONTENT_TYPE.constant))
								{
									tVariablesHTML += "<b>Constant Variables:</b>";
									tVariablesHTML += "<table border=1><tr><th>Name</th><th>Value</th></tr>";
									for (FWSimVariable<?> tVariable : tVariables.get(CONTENT_TYPE.constant))
									{
										tVariablesHTML += "<tr><td>" + tVariable.getInternalName() + "</td><td>"
										        + tVariable.getStringValue() + "</td></tr>";
									}
									tVariablesHTML += "</table><br />";
								}
								if (tVariables.containsKey(CONTENT_TYPE.res))
								{
									tVariablesHTML += "<b>Resource Variables:</b>";
									tVariablesHTML += "<table border=1><tr><th>Name</th><th>Value</th></tr>";
									for (FWSimVariable<?> tVariable : tVariables.get(CONTENT_TYPE.res))
									{
										tVariablesHTML += "<tr><td>" + tVariable.getInternalName() + "</td><td>"
										        + tVariable.getStringValue() + "</td></tr>";
									}
									tVariablesHTML += "</table><br />";
								}
								if (tVariables.containsKey(CONTENT_TYPE.input))
								{
									tVariablesHTML += "<b>Input Variables:</b>";
									tVariablesHTML += "<table border=\"1\"><tr><th>Name</th><th>Value</th></tr>";
									for (FWSimVariable<?> tVariable : tVariables.get(CONTENT_TYPE.input))
									{
										tVariablesHTML += "<tr><td>" + tVariable.getInternalName() + "</td><td>"
										        + tVariable.getStringValue() + "</td></tr>";
									}
									tVariablesHTML += "</table><br />";
								}
								if (tVariables.containsKey(CONTENT_TYPE.state))
								{
									tVariablesHTML += "<b>State Variables:</b>";
									tVariablesHTML += "<table border=\"1\"><tr><th>Name</th><th>Value</th></tr>";
									for (FWSimVariable<?> tVariable : tVariables.get(CONTENT_TYPE.state))
									{
										tVariablesHTML += "<tr><td>" + tVariable.getInternalName() + "</td><td>"
										        + tVariable.getStringValue() + "</td></tr>";
									}
									tVariablesHTML += "</table><br />";
								}
								if (tVariables.containsKey(CONTENT_TYPE.rate))
								{
									tVariablesHTML += "<b>Rate Variables:</b>";
									tVariablesHTML += "<table border=\"1\"><tr><th>Name</th><th>Value</th></tr>";
									for (FWSimVariable<?> tVariable : tVariables.get(CONTENT_TYPE.rate))
									{
										tVariablesHTML += "<tr><td>" + tVariable.getInternalName() + "</td><td>"
										        + tVariable.getStringValue() + "</td></tr>";
									}
									tVariablesHTML += "</table><br />";
								}
								if (tVariables.containsKey(CONTENT_TYPE.out))
								{
									tVariablesHTML += "<b>Output Variables:</b>";
									tVariablesHTML += "<table border=\"1\"><tr><th>Name</th><th>Value</th></tr>";
									for (FWSimVariable<?> tVariable : tVariables.get(CONTENT_TYPE.out))
									{
										tVariablesHTML += "<tr><td>" + tVariable.getInternalName() + "</td><td>"
										        + tVariable.getStringValue() + "</td></tr>";
									}
									tVariablesHTML += "</table></html>";
								}
								FWMessageDialog.showInfoDialog(FWApplication.getMainFrame(), tVariablesHTML);
								// The same HTML is also written to the log.
								Logger.INFO("selected: " + tVariablesHTML, this);
							}
						});
					}
				}
				// The three export entries appear only for a single or empty selection whose
				// clicked vertex is an FWSimComponent; the selection is first reset to that
				// vertex.
				if (picked.size() <= 1 && vertex instanceof FWSimComponent)
				{
					pickedVertexState.clear();
					pickedVertexState.pick(vertex, true);

					popup.add(new AbstractAction("Create Resource Data XML")
					{
						public void actionPerformed(ActionEvent e)
						{
							// The chooser proposes the component's name plus .res.xml; a null
							// result means the user cancelled and nothing is written.
							String targetFileString = FWMessageDialog.showFileChooserDialog(
							        FWApplication.getMainFrame(), "Path to Resource data XML",
							        "Please select the File you want to store the content in.",
							        ((FWSimComponent) picked.toArray()[0]).getName() + ".res.xml", FWMessageDialog.FILE_CHOOSER_SELECT);

							if (targetFileString != null)
							{
								try
								{
									Element resourcesDataXML = ((FWSimComponent) picked.toArray()[0])
									        .toResourcesDataXML();
									String text = XMLHelper.getInstance().outputToString(resourcesDataXML);

									// Appends the suffix only when it is missing: a chosen path
									// model becomes model.res.xml, while plant.res.xml is kept as
									// it is.
									if (!targetFileString.endsWith("res.xml"))
									{
										targetFileString += ".res.xml";
									}
									File targetFile = new File(targetFileString);
									net.briberix.core.service.IOHelper.stringToFile(text, targetFile);
								}
								catch (Exception aException)
								{
									// Any failure while building, serializing or writing is only
									// logged; the user sees no dialog.
									Logger.ERROR("Error while writing file " + targetFileString, aException, this);
								}
							}
							// The selection is cleared whether the file was written, the write
							// failed or the chooser was cancelled.
							pickedVertexState.clear();
						}

					});

					// Same flow as the data export, but it uses the definition XML and the
					// .def.xml suffix.
					popup.add(new AbstractAction("Create Resource Definition XML")
					{
						public void actionPerformed(ActionEvent e)
						{
							String targetFileString = FWMessageDialog.showFileChooserDialog(
							        FWApplication.getMainFrame(), "Path to Resource definition XML",
							        "Please select the File you want to store the content in.",
							        ((FWSimComponent) picked.toArray()[0]).getName() + ".def.xml", FWMessageDialog.FILE_CHOOSER_SELECT);

							if (targetFileString != null)
							{
								try
								{
									Element resourcesDataXML = ((FWSimComponent) picked.toArray()[0])
									        .toResourcesDefinitionXML();
									String text = XMLHelper.getInstance().outputToString(resourcesDataXML);

									if (!targetFileString.endsWith("def.xml"))
									{
										targetFileString += ".def.xml";
									}
									File targetFile = new File(targetFileString);
									net.briberix.core.service.IOHelper.stringToFile(text, targetFile);
								}
								catch (Exception aException)
								{
									Logger.ERROR("Error while writing file " + targetFileString, aException, this);
								}
							}
							pickedVertexState.clear();
						}

					});

					// Same flow again, with the component linking XML and the .link.xml suffix.
					popup.add(new AbstractAction("Create Component Resource Linking XML")
					{
						public void actionPerformed(ActionEvent e)
						{

							String targetFileString = FWMessageDialog.showFileChooserDialog(
							        FWApplication.getMainFrame(), "Path to Component Link XML",
							        "Please select the File you want to store the content in.",
							        ((FWSimComponent) picked.toArray()[0]).getName() + ".link.xml",
							        FWMessageDialog.FILE_CHOOSER_SELECT);

							if (targetFileString != null)
							{
								try
								{
									Element resourcesDataXML = ((FWSimComponent) picked.toArray()[0])
									        .toComponentLinkingXML();
									String text = XMLHelper.getInstance().outputToString(resourcesDataXML);

									if (!targetFileString.endsWith("link.xml"))
									{
										targetFileString += ".link.xml";
									}
									File targetFile = new File(targetFileString);
									net.briberix.core.service.IOHelper.stringToFile(text, targetFile);
								}
								catch (Exception aException)
								{
									Logger.ERROR("Error while writing file " + targetFileString, aException, this);
								}
							}
							pickedVertexState.clear();
						}
					});
				}
				// A single picked group gets the expand and group export entries; any other
				// selection gets the Edit entry instead, unless the plugin is read-only.
				if (picked.size() == 1 && (picked.toArray()[0] instanceof FWSimFieldContainerGroup))
				{
					popup.add(new AbstractAction("Expand Sim Group")
					{

						public void actionPerformed(ActionEvent e)
						{
							// Expansion goes through the same panel removal and layout re-run as
							// deletion, applied to the group container.
							FWSimEditingPopupGraphMousePlugin.this.removeSimFieldContainer((FWSimFieldContainerGroup) picked.toArray()[0]);
							pickedVertexState.clear();
						}
					});
					popup.add(new AbstractAction("Create Sim Group XML")
					{

						public void actionPerformed(ActionEvent e)
						{

							String targetFileString = FWMessageDialog.showFileChooserDialog(
							        FWApplication.getMainFrame(), "Path to GroupXML",
							        "Please select the File you want to store the content in.",
							        ((FWSimFieldContainerGroup) picked.toArray()[0]).getName() + ".grp.xml",
							        FWMessageDialog.FILE_CHOOSER_SELECT);

							if (targetFileString != null)
							{
								try
								{
									Element xml = ((FWSimFieldContainerGroup) picked.toArray()[0]).toGroupXML();
									// The group XML is wrapped in a Document that carries a
									// DocType named configuration before serializing, whereas the
									// component exports serialize a bare element.
									Document tDoc = new Document(xml, new DocType("configuration",
									        "-//BRIBERIX/DTD GRP 1.0//EN", "http://dtd.example/dtd/GroupComponent.dtd"));
									String text = XMLHelper.getInstance().outputToString(tDoc);

									if (!targetFileString.endsWith("grp.xml"))
									{
										targetFileString += ".grp.xml";
									}
									File targetFile = new File(targetFileString);
									net.briberix.core.service.IOHelper.stringToFile(text, targetFile);
								}
								catch (Exception aException)
								{
									Logger.ERROR("Error while writing file " + targetFileString, aException, this);
								}
							}
							pickedVertexState.clear();
						}
					});
				}
				else if (!iReadOnly)
				{
					popup.add(new AbstractAction("Edit Sim Field Container")
					{
						// Reselects the clicked vertex, then passes the inverse of the read-only
						// flag as the second argument of FWSimHelper.edit.
						public void actionPerformed(ActionEvent e)
						{
							pickedVertexState.clear();
							pickedVertexState.pick(vertex, true);
							FWSimHelper.edit(vertex, !iReadOnly);
						}
					});
				}
				// By operator precedence this reads: not read-only, and either the single picked
				// container or the clicked vertex has content type var. When it holds, the value
				// entries replace the Delete entry, so var containers get no delete entry from
				// this menu.
				if (!iReadOnly
				        && (picked.size() == 1 && ((FWSimFieldContainer) picked.toArray()[0]).getContentType() == CONTENT_TYPE.var || vertex
				                .getContentType() == CONTENT_TYPE.var))
				{
					popup.add(new AbstractAction("Add Constant Sim Value")
					{
						public void actionPerformed(ActionEvent e)
						{
							// Uses the clicked vertex when it is an FWSimSolution, otherwise casts
							// the first picked container; vertex is never null inside this branch.
							FWSimSolution tSolution = (FWSimSolution) (vertex != null && vertex instanceof FWSimSolution ? vertex
							        : picked.toArray()[0]);

							// Picking with false removes the clicked vertex from the selection.
							pickedVertexState.pick(vertex, false);
							// New names are checked only against the field names of the solution's
							// output variables.
							Collection<FWSimVariable<?>> tOutputFields = tSolution.getOutputVariables();

							FWObservable tObservable = new FWObservable();
							Element tFormElement = new Element("form");
							String tID = "";
							// The form is built once with an empty ID; the constant and dynamic
							// actions differ only in their dialog title and in the var or dyn
							// argument given here.
							tFormElement.addContent(FWSimVariable.createFormFields(tID, "New Field", "var", "true",
							        "true", CONTENT_TYPE.var));
							FWSimVariable<?> tSimVar = null;
							// Loops until the dialog is cancelled (null) or a variable has been
							// created. After a duplicate name or a bad number, the form is shown
							// again and receives the last observable back.
							while (true)
							{
								tObservable = FWMessageDialog.showFormDialog(FWApplication.getMainFrame(),
								        "Add Constant Sim Value", "Fill form with possible values.", tFormElement,
								        tObservable, true);
								if (tObservable == null)
								{
									break;
								}
								tID = tObservable.getStringParameterValue("SimVariable.Name");
								boolean tNameUnique = true;
								// Each matching output variable raises its own warning, and any
								// match blocks creation in this round of the loop.
								for (FWSimVariable<?> tField : tOutputFields)
								{
									if (tField.getFieldName().equals(tID))
									{
										FWMessageDialog
										        .showWarningDialog(FWApplication.getMainFrame(),
										                "Name allready exists as field name. Please change name!");
										tNameUnique = false;
									}
								}
								if (tNameUnique)
								{
									String tDesc = tObservable.getStringParameterValue("SimVariable.Description");
									// Only NumberFormatException is caught, and only inside the
									// try below. The enum lookups here run outside it.
									CONTENT_TYPE tContentType = FWSimVariable.CONTENT_TYPE.valueOf(tObservable
									        .getStringParameterValue("SimVariable.CONTENT_TYPE"));
									String tModeType = tObservable.getStringParameterValue("SimVariable.MODE_TYPE");
									DATA_TYPE tDataType = FWSimVariable.DATA_TYPE.valueOf(tObservable
									        .getStringParameterValue("SimVariable.DATA_TYPE"));
									String tUnit = tObservable.getStringParameterValue("SimVariable.Unit");
									String tMax = tObservable.getStringParameterValue("SimVariable.Max");
									String tMin = tObservable.getStringParameterValue("SimVariable.Min");
									String tRule = tObservable.getStringParameterValue("SimVariable.Rule");
									try
									{
										// Default, min and max are converted to the chosen data
										// type, and an empty min or max becomes a null bound. A
										// NumberFormatException from a conversion is caught below,
										// leaving tSimVar null so the form reopens.
										Object tDefault = FWSimVariable.transformDataType(
										        tObservable.getStringParameterValue("SimVariable.Default"), tDataType);
										tSimVar = FWSimVariable.createSimVariable(tID, tDesc, tDataType, tContentType,
										        tUnit, (Number) (!StringHelper.isEmpty(tMin) ? FWSimVariable
										                .transformDataType(tMin, tDataType) : null),
										        (Number) (!StringHelper.isEmpty(tMax) ? FWSimVariable.transformDataType(
										                tMax, tDataType) : null), tDefault, vertex);
										// The rule is always set; the mode type is set only when
										// the form supplied one.
										tSimVar.setRule(tRule);
										if (!StringHelper.isEmpty(tModeType))
										{
											tSimVar.setModeType(MODE_TYPE.valueOf(tModeType));
										}
										tSolution.addVariable(tSimVar);
									}
									catch (NumberFormatException aException)
									{
										Logger.ERROR("Error while create new Value for SimVariable " + tID,
										        aException, this);
										FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(),
										        "Format of the given Values incorrect!", aException);
									}
								}
								// A non-null tSimVar ends the loop and re-runs the panel layout.
								if (tSimVar != null)
								{
									iGraphPanel.initializeLayout();
									break;
								}
							}
						}
					});
					// Same steps as Add Constant Sim Value; only the title and the dyn marker
					// passed to the form builder differ.
					popup.add(new AbstractAction("Add Dynamic Sim Value")
					{
						public void actionPerformed(ActionEvent e)
						{
							FWSimSolution tSolution = (FWSimSolution) (vertex != null && vertex instanceof FWSimSolution ? vertex
							        : picked.toArray()[0]);

							pickedVertexState.pick(vertex, false);
							Collection<FWSimVariable<?>> tOutputFields = tSolution.getOutputVariables();

							FWObservable tObservable = new FWObservable();
							Element tFormElement = new Element("form");
							String tID = "";
							tFormElement.addContent(FWSimVariable.createFormFields(tID, "New Field", "dyn", "true",
							        "true", CONTENT_TYPE.var));
							FWSimVariable<?> tSimVar = null;
							while (true)
							{
								tObservable = FWMessageDialog.showFormDialog(FWApplication.getMainFrame(),
								        "Add Dynamic Sim Value", "Fill form with possible values.", tFormElement,
								        tObservable, true);
								if (tObservable == null)
								{
									break;
								}
								tID = tObservable.getStringParameterValue("SimVariable.Name");
								boolean tNameUnique = true;
								for (FWSimVariable<?> tField : tOutputFields)
								{
									if (tField.getFieldName().equals(tID))
									{
										FWMessageDialog
										        .showWarningDialog(FWApplication.getMainFrame(),
										                "Name allready exists as field name. Please change name!");
										tNameUnique = false;
									}
								}
								if (tNameUnique)
								{
									String tDesc = tObservable.getStringParameterValue("SimVariable.Description");
									CONTENT_TYPE tContentType = FWSimVariable.CONTENT_TYPE.valueOf(tObservable
									        .getStringParameterValue("SimVariable.CONTENT_TYPE"));
									String tModeType = tObservable.getStringParameterValue("SimVariable.MODE_TYPE");
									DATA_TYPE tDataType = FWSimVariable.DATA_TYPE.valueOf(tObservable
									        .getStringParameterValue("SimVariable.DATA_TYPE"));
									String tUnit = tObservable.getStringParameterValue("SimVariable.Unit");
									String tMax = tObservable.getStringParameterValue("SimVariable.Max");
									String tMin = tObservable.getStringParameterValue("SimVariable.Min");
									String tRule = tObservable.getStringParameterValue("SimVariable.Rule");
									try
									{
										Object tDefault = FWSimVariable.transformDataType(
										        tObservable.getStringParameterValue("SimVariable.Default"), tDataType);
										tSimVar = FWSimVariable.createSimVariable(tID, tDesc, tDataType, tContentType,
										        tUnit, (Number) (!StringHelper.isEmpty(tMin) ? FWSimVariable
										                .transformDataType(tMin, tDataType) : null),
										        (Number) (!StringHelper.isEmpty(tMax) ? FWSimVariable.transformDataType(
										                tMax, tDataType) : null), tDefault, vertex);
										tSimVar.setRule(tRule);
										if (!StringHelper.isEmpty(tModeType))
										{
											tSimVar.setModeType(MODE_TYPE.valueOf(tModeType));
										}
										tSolution.addVariable(tSimVar);
									}
									catch (NumberFormatException aException)
									{
										Logger.ERROR("Error while create new Value for SimVariable " + tID,
										        aException, this);
										FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(),
										        "Format of the given Values incorrect!", aException);
									}
								}
								if (tSimVar != null)
								{
									iGraphPanel.initializeLayout();
									break;
								}
							}
						}
					});
				}
				else if (!iReadOnly)
				{
					popup.add(new AbstractAction("Delete Sim Field Container")
					{
						public void actionPerformed(ActionEvent e)
						{
							// Removal happens only on a YES answer; any other answer leaves the
							// graph unchanged.
							int tResult = FWMessageDialog.showWarningQuestion(FWApplication.getMainFrame(),
							        "All the links to this module will be deleted. Do you want to proceed?");
							if (tResult == FWMessageDialog.QUESTION_YES)
							{
								FWSimEditingPopupGraphMousePlugin.this.removeSimFieldContainer(vertex);
								pickedVertexState.clear();
							}
						}

					});
				}
			}
			else if (edge != null)
			{

				popup.add(new AbstractAction("Show Simlinks")
				{
					public void actionPerformed(ActionEvent e)
					{
						// Unpicks the edge, then lets the edge display its own var links.
						pickedEdgeState.pick(edge, false);
						edge.showSimVarLinks();
					}
				});

				if (!iReadOnly)
				{
					popup.add(new AbstractAction("Delete Simlink")
					{
						public void actionPerformed(ActionEvent e)
						{
							pickedEdgeState.pick(edge, false);

							// Collects the var links of the first link in the panel's links map
							// that shares this edge's source and whose destination is the same
							// object (==) as this edge's destination.
							ArrayList possibleSimLinks = new ArrayList();
							ArrayList<SimFieldLink> Edges = (ArrayList) iGraphPanel.getSimFieldLinksMap().get(
							        edge.getSourceSimObject());
							for (SimFieldLink directedEdge : Edges)
							{
								if (directedEdge.getDestSimObject() == edge.getDestSimObject())
								{
									possibleSimLinks.addAll(directedEdge.getSimLinks());
									break;
								}
							}
							// A null choice skips the removal, but the empty-edge check below
							// still runs.
							Object tResult = FWMessageDialog.showChooserDialog(FWApplication.getMainFrame(),
							        "Choose Sim Link", "Choose SimLink to be deleted!", possibleSimLinks);
							if (tResult != null)
							{
								iGraphPanel.removeSimLink(edge, (SimVarLink) tResult);
							}
							// An edge left with no var links is removed from both the graph and
							// the links map, which keeps the two in step.
							if (edge.getSimLinks().size() == 0)
							{
								graph.removeEdge(edge);
								iGraphPanel.getSimFieldLinksMap().removeEntry(edge.getSourceSimObject(), edge);
							}

							vv.repaint();

						}
					});
				}
			}
			else if (!iReadOnly)
			{
				popup.add(new AbstractAction("Add Resource")
				{
					public void actionPerformed(ActionEvent e)
					{
						// Each add action asks its factory for a new container, adds it to the
						// graph and places it at the click point, converted from view to layout
						// coordinates through the inverse multi-layer transform.
						FWSimFieldContainer newVertex = simResourceFactory.create();
						// null: the user cancelled or the container could not be created
						if (newVertex == null)
							return;
						graph.addVertex(newVertex);
						layout.setLocation(newVertex, vv.getRenderContext().getMultiLayerTransformer()
						        .inverseTransform(p));
						vv.repaint();
					}
				});
				popup.add(new AbstractAction("Add SimComponent")
				{
					public void actionPerformed(ActionEvent e)
					{
						// Same placement as Add Resource, using the component factory.
						FWSimFieldContainer newVertex = simComponentFactory.create();
						// null: the user cancelled or the container could not be created
						if (newVertex == null)
							return;
						graph.addVertex(newVertex);
						layout.setLocation(newVertex, vv.getRenderContext().getMultiLayerTransformer()
						        .inverseTransform(p));
						vv.repaint();
					}
				});
				popup.add(new AbstractAction("Add Output")
				{
					public void actionPerformed(ActionEvent e)
					{
						// Same placement as Add Resource, using the output factory.
						FWSimFieldContainer newVertex = simOutputFactory.create();
						// null: the user cancelled or the container could not be created
						if (newVertex == null)
							return;
						graph.addVertex(newVertex);
						layout.setLocation(newVertex, vv.getRenderContext().getMultiLayerTransformer()
						        .inverseTransform(p));
						vv.repaint();
					}
				});
			}
			// Nothing is shown when no entry applies, for example after a right click on empty
			// canvas in read-only mode.
			if (popup.getComponentCount() > 0)
			{
				popup.show(vv, e.getX(), e.getY());
			}
		}
	}

	/**
	 * Combines the given SimComponents into a new FWSimFieldContainerGroup, adds it to the graph panel and
	 * re-initializes the layout.
	 */
	private FWSimFieldContainerGroup addSimFieldContainerGroup(List<FWSimFieldContainer> pickedSimComponents,
	        String tGroupName)
	{
		FWSimFieldContainerGroup tGroup;

		// The factory receives the chosen components, every link in the panel's links map, the
		// group name and the sim content type.
		tGroup = simComponentFactory.createFieldContainerGroup(pickedSimComponents, iGraphPanel
		        .getSimFieldLinksMap().allValues(), tGroupName, CONTENT_TYPE.sim);
		try
		{
			iGraphPanel.addSimFieldContainer(tGroup);
		}
		catch (DuplicateSimFieldException aException)
		{
			// A name that is not unique is only logged; the layout is still re-initialized and the
			// group is returned even though adding it failed.
			Logger.ERROR("Error adding Group to the SimGraphPanel: Name " + tGroupName + " is not unique!",
			        aException, this);
		}
		iGraphPanel.initializeLayout();
		return tGroup;
	}

	/**
	 * Shared by delete and expand: removes the container through the panel, then rebuilds the
	 * layout.
	 */
	private void removeSimFieldContainer(FWSimFieldContainer aContainer)
	{
		iGraphPanel.removeSimFieldContainer(aContainer);
		iGraphPanel.initializeLayout();
	}

}
