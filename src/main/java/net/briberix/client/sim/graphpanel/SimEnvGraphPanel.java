/*
 * Builds a Swing panel that shows a simulation solution as a directed JUNG graph and lets the user
 * edit it. Vertices are field containers: the solution itself, its simulation components, resource
 * adapters and output adapters. Each SimFieldLink bundles the variable links from one source
 * container to one destination. A constructor sets up or receives the session and solution,
 * createSimFieldLinksFromSimEnv passes each container through addSimFieldContainer, and initGUI
 * then wires the viewer, renderers, mouse modes and buttons. The resource and output toggles add
 * or remove already registered vertices and edges, then call initializeLayout, which swaps in a
 * new layout through an animated transition.
 */
package net.briberix.client.sim.graphpanel;

import edu.uci.ics.jung.algorithms.layout.CircleLayout;
import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.algorithms.layout.ISOMLayout;
import edu.uci.ics.jung.algorithms.layout.KKLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.annotations.AnnotationControls;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ScalingControl;
import edu.uci.ics.jung.visualization.layout.LayoutTransition;
import edu.uci.ics.jung.visualization.picking.MultiPickedState;
import edu.uci.ics.jung.visualization.picking.ShapePickSupport;
import edu.uci.ics.jung.visualization.util.Animator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import net.briberix.client.sim.graphpanel.event.FWGraphPanelDatePopUpButton;
import net.briberix.client.sim.graphpanel.event.SimEditingModalGraphMouse;
import net.briberix.client.sim.graphpanel.factory.FWSimComponentFactory;
import net.briberix.client.sim.graphpanel.factory.FWSimOutputFactory;
import net.briberix.client.sim.graphpanel.factory.FWSimResourceFactory;
import net.briberix.client.sim.graphpanel.factory.SimFieldLinkFactory;
import net.briberix.client.sim.graphpanel.layout.SimFieldLocationLayout;
import net.briberix.client.sim.graphpanel.renderer.SimFieldLabelAsShapeRenderer;
import net.briberix.client.sim.graphpanel.renderer.SimFieldLabelRenderer;
import net.briberix.client.sim.graphpanel.renderer.SimFieldRenderer;
import net.briberix.client.sim.graphpanel.transformer.SimFieldLabelTransformer;
import net.briberix.client.sim.graphpanel.transformer.SimFieldLinkLabelTransformer;
import net.briberix.client.sim.graphpanel.transformer.SimFieldLinkLineDrawTransformer;
import net.briberix.client.sim.graphpanel.transformer.SimFieldLinkStrokeTransformer;
import net.briberix.client.sim.graphpanel.transformer.SimFieldLocationTransformer;
import net.briberix.client.sim.graphpanel.transformer.SimFieldPopupLabelTransformer;
import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.date.FWFormattedDate;
import net.briberix.pipe.formcomponents.date.FWFormattedDatePrecision;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.util.components.FWBoxPanel;
import net.briberix.pipe.util.components.FWButton;
import net.briberix.pipe.util.components.FWTextField;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.exceptions.AbortSimulationException;
import net.briberix.sim.exceptions.DuplicateSimFieldException;
import net.briberix.sim.exceptions.SimLinkInvalidException;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimFieldContainerGroup;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;
import net.briberix.sim.util.MultiHashMap;
import net.briberix.ui.panel.FWDefaultPanel;
import net.briberix.ui.splitpane.solution.FWSimSolutionTreePanel;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.apache.commons.collections15.Factory;
import org.apache.commons.collections15.Transformer;
import org.apache.commons.collections15.functors.MapTransformer;
import org.apache.commons.collections15.map.LazyMap;

/**
 * This is the environment graph panel of the simulation graphical user interface.
 * In this, you can see all the resources, the output adapters, the simulation components, their dependencies and how the changes are propagated to the outputs.
 * The simulation components can be edited here also. Like edit the simulation values and define new links between models.
 * 
 */
@SuppressWarnings({"unchecked"})
public class SimEnvGraphPanel extends FWDefaultPanel implements Printable {

	private static final long serialVersionUID = -2023243689258876709L;

	// Holds only what is currently drawn; hidden resource and output containers stay registered in
	// the lists below but are taken out of this graph.
	private Graph<FWSimFieldContainer, SimFieldLink> graph;

    // Target of the next transition: initializeLayout replaces it and doTransition animates the
    // viewer from its current layout to this one.
    private Layout<FWSimFieldContainer, SimFieldLink> layout;

	//------------ Begin model fields

	/**
	 * List of all mapped fields that are simulate able or output
	 */
	private Map<String, FWSimFieldContainer> iSimFieldMap = new HashMap<>();

	/**
	 * List of fields that are output fields
	 */
	private List<FWSimFieldContainer> iOutputFields = new ArrayList<>();

	/**
	 * List of links that go to output fields
	 */
	private List<SimFieldLink> iOutputSimFieldLinks = new ArrayList<>();

	/**
	 * List of fields that have external Resources mapped to them
	 */
	private List<FWSimFieldContainer> iResourceFields = new ArrayList<>();

	/**
	 * List of links that come from source resources
	 */
	private List<SimFieldLink> iResourcesSimFieldLinks = new ArrayList<>();

	/**
	 * List of outgoing (source is the key of this map) links that this solution uses
	 */
	private MultiHashMap<FWSimFieldContainer, SimFieldLink> iSimFieldLinksMap = new MultiHashMap<>();

	//------------ End model fields

	//------------ The current Solution and Session
	/**
	 * This is the current solution that this GUI uses
	 */
	private FWSimSolution iSimSolution;
	/**
	 * This is the current simulation session that the GUI uses
	 */
	private FWSimSession iSimSession;
	
	/**
	 * Is the simulation, that is generated for debugging the solution
	 */
	private FWSimSimulation iSimSimulation ;

	//----------- GUI Fields

	private JPanel iGraphPanel;

	// Counts resource containers from 1, incremented in addSimFieldContainer and decremented in
	// removeSimFieldContainer; initGUI hands the value current at that moment to the resource
	// factory, e.g. 1 plus the number of resources already loaded.
	private int iResourceOrderNumber = 1;

	// Same scheme for simulation components starting at 101; with three components loaded, the
	// component factory receives 104.
	private int iSimComponentOrderNumber = 101;

	// Same scheme for outputs starting at 1001, handed to the output factory in initGUI.
	private int iOutputOrderNumber = 1001;

	/**
	* indicates that the editing of this graph is disabled
	*/
	private final Boolean iReadOnly ;

	// Chooses the starting mouse mode (editing or picking) and the initial state of the Edit
	// toggle, while iReadOnly disables that toggle and the mode box.
	private final Boolean iEditEnabled;

	/**
	 * This is the placeholder for all the important non-gui parameters that this panel may need
	 */
	private FWObservable iObservable;
	/**
	 * This is a flag, whether resources should be displayed or not.
	 */
	private boolean iShowResources = true;
	/**
	 * Outputs should be displayed or not.
	 */
	private boolean iShowOutput = true;
	
	// Static switches read in initGUI: they decide whether annotation mode and its toolbar, the
	// mode combo box and the layout combo box appear, for every panel instance at once.
	private static boolean annotationPossible = false;
	private static boolean modeSelectionPossible = false;
	private static boolean layoutSelectionPossible = false;

// HTML help text the Help button shows in a message dialog; it describes the mouse gestures of
// each graph mouse mode.
private String instructions =
  "<html>"
+ "<h3>All Modes:</h3>"
+ "<ul>"
+ "<li>Mousewheel scales with a crossover value of 1.0.<p>"
+ "     - scales the graph layout when the combined scale is greater than 1<p>"
+ "     - scales the graph view when the combined scale is less than 1"

+ "</ul>"
+ "<h3>Transforming Mode:</h3>"
+ "<ul>"
+ "<li>Mouse1+drag pans the graph"
+ "<li>Mouse1+Shift+drag rotates the graph"
+ "<li>Mouse1+CTRL(or Command)+drag shears the graph"
+ "<li>Mouse1 double-click on a SimFieldContainer or SimFieldLink allows you to edit the label"
+ "</ul>"

+ "<h3>Editing Mode:</h3>"
+ "<ul>"
+ "<li>Left-click an empty area to create a new SimFieldContainer"
+ "<li>Right-click an empty area for <b>Create SimFieldContainer</b> popup"
+ "<li>Right-click on a SimFieldContainer for <b>Delete SimFieldContainer</b> popup"
+ "<li>Right-click on selected SimFieldContainer for <b>Add SimFieldLink</b> menus <br>(if there are selected SimFieldContainers)"
+ "<li>Right-click on an SimFieldLink for <b>Delete SimFieldLink</b> popup"
+ "<li>Left-click on a SimFieldContainer and drag to another SimFieldContainer to create a directed SimFieldLink"
+ "</ul>"

+ "<h3>Picking Mode:</h3>"
+ "<ul>"
+ "<li>Mouse1 on a SimFieldContainer selects the SimFieldContainer"
+ "<li>Mouse1 elsewhere unselects all SimFieldContainers"
+ "<li>Mouse1+Shift on a SimFieldContainer adds/removes SimFieldContainer selection"
+ "<li>Mouse1+drag on a SimFieldContainer moves all selected SimFieldContainers"
+ "<li>Mouse1+drag elsewhere selects SimFieldContainers in a region"
+ "<li>Mouse1+Shift+drag adds selection of SimFieldContainers in a new region"
+ "<li>Mouse1+CTRL on a SimFieldContainer selects the SimFieldContainer and centers the display on it"
+ "<li>Mouse1 double-click on a SimFieldContainer or SimFieldLink allows you to edit the label"
+ "</ul>"

+ "<h3>Annotation Mode:</h3>"
+ "<ul>"
+ "<li>Mouse1 begins drawing of a Rectangle"
+ "<li>Mouse1+drag defines the Rectangle shape"
+ "<li>Mouse1 release adds the Rectangle as an annotation"
+ "<li>Mouse1+Shift begins drawing of an Ellipse"
+ "<li>Mouse1+Shift+drag defines the Ellipse shape"
+ "<li>Mouse1+Shift release adds the Ellipse as an annotation"
+ "<li>Mouse3 shows a popup to input text, which will become"
+ "<li>a text annotation on the graph at the mouse location"
+ "</ul>"
+ "</html>";

	// Starting size shared by the layout, the viewer and the SimFieldLocationTransformer that
	// places vertices initially.
	private static final Dimension INITIAL_DIMENSION = new Dimension(1000, 500);

	// One selection state shared by the viewer, the vertex renderer and the edge font, paint and
	// stroke transformers, so picking a vertex changes how both it and its links are drawn.
	private MultiPickedState<FWSimFieldContainer> iPickedFieldContainerState;

	private VisualizationViewer<FWSimFieldContainer, SimFieldLink> vv;

	// Layout chooser holding Layout classes from getCombos; initializeLayout reads its selected
	// item, and the toggle listeners that use it can only fire after initGUI has created it.
	protected JComboBox jcb;


	/**
	 * This is the standard constructor to create a graph panel from an XML File.
	 * @param aXMLFilePath The file path to the solution xml file.
	 * @param aFunctionality The parent functionality.
	 * @param aCreateButtonPanel
	 * @param doShowResources
	 * @param doShowOutput
	 * @param aReadonly
	 * @param aEditEnabled
	 */
	public SimEnvGraphPanel(String aXMLFilePath, FWAbstractFunctionality aFunctionality, boolean aCreateButtonPanel, boolean doShowResources, boolean doShowOutput, boolean aReadonly, boolean aEditEnabled) {
		// The flags are final, so they are assigned before the session is built; the XML path is
		// the only input from which the session and solution come.
		super(aFunctionality, aCreateButtonPanel);
		iShowResources = doShowResources;
		iShowOutput = doShowOutput;
		iReadOnly = aReadonly;
		iEditEnabled = aEditEnabled;
		try {
			HashMap<String, FWSimVariable<?>> tParamMap = new HashMap<>();
			// The solution file path is wrapped as a sys FILE variable under key "solution", the
			// only entry in the parameter map given to prepareSession.
			FWSimVariable<?> tSolutionSimVar = FWSimVariable.createSimVariable("solution", "SolutionFile", DATA_TYPE.FILE, CONTENT_TYPE.sys, "-", null, null, aXMLFilePath, null);
			tParamMap.put("solution", tSolutionSimVar);

			iSimSession = FWSimEngine.getInstance().prepareSession(tParamMap, null, FWSimSession.APPLICATION_MODE.GUI);
			iSimSolution = iSimSession.getSolution();

			iObservable = iFunctionality.getObservable();

			// A connection is taken from the pool only when the observable does not already hold a
			// Connection under the solution's default pool key, so an existing one is kept.
			if (!(iObservable.getParameter(iSimSolution.CONNECTION_POOL_DEFAULT) instanceof Connection)) {
				iObservable.setParameterValue(iSimSolution.CONNECTION_POOL_DEFAULT, ConnectionPoolManager.getInstance()
						.getConnection(iSimSolution.CONNECTION_POOL_DEFAULT));
			}
		} catch (Exception aException) {
			Logger.ERROR("Error creating Solution from given XML File: "+aXMLFilePath, aException, this);
			// without a session there is nothing to show: the functionality fails with the cause
			throw new IllegalStateException("Error creating Solution from file " + aXMLFilePath + ": " + aException.toString(), aException);
		}

		// The session is stored under the key that is itself the value of the "resultParamKey"
		// parameter, so callers find it through that indirection.
		iObservable.setParameterValue(iObservable.getStringParameterValue("resultParamKey"), iSimSession);
		// This is a static Swing setting: every popup created afterwards in the application is
		// heavyweight, not just those of this panel.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);

		// The graph and host panel must exist before createSimFieldLinksFromSimEnv adds vertices,
		// and all containers must be registered before initGUI builds the layout from the graph.
		graph = new DirectedSparseMultigraph<>();
		iGraphPanel = new JPanel();
		iGraphPanel.setLayout(new BorderLayout());
		add(iGraphPanel, BorderLayout.CENTER);
		createSimFieldLinksFromSimEnv();
		initGUI();
	}
	
	
	/**
	 * Creates the graph panel from an XML file like the constructor without the last parameter and,
	 * if wanted, shows the solution tree beside the graph.
	 * @param aShowSolutionTree whether the solution tree is shown left of the graph
	 */
	public SimEnvGraphPanel(String aXMLFilePath, FWAbstractFunctionality aFunctionality, boolean aCreateButtonPanel, boolean doShowResources, boolean doShowOutput, boolean aReadonly, boolean aEditEnabled, boolean aShowSolutionTree) {
		// Full setup runs first, so iGraphPanel and iSimSolution are ready when the solution tree
		// is placed on the WEST side.
		this(aXMLFilePath, aFunctionality, aCreateButtonPanel, doShowResources, doShowOutput, aReadonly, aEditEnabled);
		if (aShowSolutionTree) {
			iGraphPanel.add(new FWSimSolutionTreePanel(iSimSolution), BorderLayout.WEST);
		}
	}
	
	
	/**
	 * This is the constructor to create a graph panel from a Solution.
	 * This is used to create editable Solution graph panels from already active Solutions from another source than a xml files.
	 * @param aSolution
	 */
	public SimEnvGraphPanel(FWSimSolution aSolution){
		
		// The session comes from the solution's variable map instead of the engine, and no
		// observable is set, so the connection and result-parameter steps of the file constructor
		// do not happen here.
		iSimSolution = aSolution;
		iSimSession = aSolution.getVarMap().getCurrentSession();
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		 graph = new DirectedSparseMultigraph<>();
		iGraphPanel = new JPanel();
		iGraphPanel.setLayout(new BorderLayout());
		add(iGraphPanel, BorderLayout.CENTER);
		createSimFieldLinksFromSimEnv();
		// This path is always editable and starts in editing mode; resources and outputs use their
		// default of being shown.
		iReadOnly = false;
		iEditEnabled = true;
		initGUI();
	}
	

	// Registers the solution first, then components, resource adapters and output adapters. A link
	// source not yet in iSimFieldMap falls back to the solution, so registration order decides
	// which containers can be found by name; outputs come last, when every other container is
	// already there.
	private void createSimFieldLinksFromSimEnv() {
		// A non-empty map means containers were already registered; this is only logged, and any
		// repeated name then throws DuplicateSimFieldException below.
		if (!iSimFieldMap.isEmpty()) {
			Logger.WARN("FieldMaps should be empty: "+graph.getEdgeCount(), this);
		}

		// add all simComponents to the graph
		try {
			//Add Solution Field for visual Linking
			addSimFieldContainer(iSimSolution);
			
			for (FWSimFieldContainer tComponent : iSimSolution.getModelTemplate().getSimComponents()) {
				addSimFieldContainer(tComponent);
			}

			for (FWSimInputAdapter tResourceAdapter : iSimSession.getResourceManager().getResourceAdapters()) {
				addSimFieldContainer(tResourceAdapter);
			}

			for (FWSimOutputAdapter tOutputAdapter : iSimSession.getOutputManager().getOutputAdapters()) {
				addSimFieldContainer(tOutputAdapter);
			}
		} catch (DuplicateSimFieldException aException) {
			// The exception ends the loops at the duplicate, so containers after it are not
			// registered; it is logged and not rethrown.
			Logger.ERROR(aException.getMessage(), aException, this);
		}
	}
	/**
	 * This initializes the GUI and sets it up with reasonable parameters.
	 * Also all action listeners are defined here.
	 * Important listeners needed in all other places are prepared as fields and accessed later.
	 */
	private void initGUI() {
        // SimFieldLocationLayout gets the panel so it can query it; the viewer wraps this layout
        // and the initializer gives vertices starting positions within INITIAL_DIMENSION.
        layout = new SimFieldLocationLayout(this);
	    layout.setSize(INITIAL_DIMENSION);
	    
	    vv = new VisualizationViewer(layout);
	    vv.setSize(INITIAL_DIMENSION);
	    vv.setBackground(Color.white);
	    
        layout.setInitializer(new SimFieldLocationTransformer(INITIAL_DIMENSION));
        
	    // Show vertex and edge labels
		iPickedFieldContainerState = new MultiPickedState<>();
	    
		// Labels come from SimFieldLabelTransformer on the first request for each vertex or link
		// and are then cached in the LazyMap, so later changes to a container do not alter an
		// already cached label.
		vv.getRenderContext().setVertexLabelTransformer(MapTransformer.<FWSimFieldContainer,String>getInstance(LazyMap.decorate(new HashMap(), new SimFieldLabelTransformer())));
	    vv.getRenderContext().setEdgeLabelTransformer(MapTransformer.<SimFieldLink,String>getInstance(LazyMap.decorate(new HashMap(), new SimFieldLinkLabelTransformer())));
	    vv.setVertexToolTipTransformer(new SimFieldPopupLabelTransformer());

	    // ShapePickSupport hit-tests clicks against the vertex shapes, which here come from the
	    // label-as-shape renderer set below.
	    GraphElementAccessor<FWSimFieldContainer,SimFieldLink> pickSupport = new ShapePickSupport<>(vv);
	    vv.setPickSupport(pickSupport);

	    /**
	     * This is for setting the fonts back to non-bold on deselection
	     */
	    vv.setPickedVertexState(iPickedFieldContainerState);
		
	    // this class will provide both label drawing and vertex shapes
	    SimFieldLabelAsShapeRenderer tSimFieldLabelAsShapeRenderer = new SimFieldLabelAsShapeRenderer(vv.getRenderContext(), this);
	    // The same object serves as shape transformer and as vertex label renderer, so each
	    // vertex's pickable shape matches the label box drawn for it.
	    vv.getRenderContext().setVertexShapeTransformer(tSimFieldLabelAsShapeRenderer);
	    vv.getRenderContext().setVertexLabelRenderer(new SimFieldLabelRenderer(Color.black, this));
	    // A link touching no picked vertex gets a plain font 3 points smaller than the viewer
	    // font; a link whose source or destination is picked gets bold at full size, e.g. viewer
	    // size 12 gives 9 plain or 12 bold. A new Font is built on each call.
	    vv.getRenderContext().setEdgeFontTransformer(new Transformer<SimFieldLink,Font>() {

			@Override
			public Font transform(SimFieldLink aSimFieldLink) {
				Font tFont = null;

				if (!iPickedFieldContainerState.getPicked().contains(aSimFieldLink.getDestSimObject())
						&& !iPickedFieldContainerState.getPicked().contains(aSimFieldLink.getSourceSimObject())) {
					tFont = new Font(vv.getFont().getName(), Font.PLAIN, vv.getFont().getSize() - 3);
				} else {
					tFont = new Font(vv.getFont().getName(), Font.BOLD, vv.getFont().getSize());
				}
				return tFont;
			}
		});
	    vv.getRenderer().setVertexRenderer(new SimFieldRenderer(iPickedFieldContainerState, true));
	    
	    vv.getRenderer().setVertexLabelRenderer(tSimFieldLabelAsShapeRenderer);
	    
	    // Edge colour and stroke read the same picked state, so links of selected containers stand
	    // out in both.
	    vv.getRenderContext().setEdgeDrawPaintTransformer(new SimFieldLinkLineDrawTransformer(iPickedFieldContainerState));
	    vv.getRenderContext().setEdgeStrokeTransformer(new SimFieldLinkStrokeTransformer(iPickedFieldContainerState));

		GraphZoomScrollPane panel = new GraphZoomScrollPane(vv);
		iGraphPanel.add(panel, BorderLayout.CENTER);
		
		
		// The three container factories and the link factory get this panel so new vertices and
		// links created by mouse gestures go through it.
		final FWSimComponentFactory tSimComponentFactory = new FWSimComponentFactory(this, iSimComponentOrderNumber);
		final FWSimOutputFactory tSimOutputFactory = new FWSimOutputFactory(this, iOutputOrderNumber);
		final FWSimResourceFactory tSimResourceFactory = new FWSimResourceFactory(this, iResourceOrderNumber);
		Factory<SimFieldLink> tSimFieldLinkFactory = new SimFieldLinkFactory(this);
		
		// Annotating is offered as a mode only when annotationPossible is set; otherwise the array
		// is rebuilt with the other three modes.
		ModalGraphMouse.Mode[] tVisibleModes = {  ModalGraphMouse.Mode.TRANSFORMING, ModalGraphMouse.Mode.PICKING, ModalGraphMouse.Mode.EDITING, ModalGraphMouse.Mode.ANNOTATING};
		if (!annotationPossible) {
			tVisibleModes = new ModalGraphMouse.Mode[] {  ModalGraphMouse.Mode.TRANSFORMING, ModalGraphMouse.Mode.PICKING, ModalGraphMouse.Mode.EDITING};
		}
		// Zoom factors 1.1 and 1/1.1 match the +/- buttons; iReadOnly and the visible modes are
		// handed to the graph mouse as well.
		final SimEditingModalGraphMouse graphMouse = 
			new SimEditingModalGraphMouse(vv.getRenderContext(), 
				tSimComponentFactory, tSimFieldLinkFactory, tSimResourceFactory, tSimOutputFactory, 
				1.1f, 1 / 1.1f, iReadOnly, tVisibleModes);

		// start in editing mode if editing is enabled, otherwise in picking mode
		graphMouse.setMode(iEditEnabled ? ModalGraphMouse.Mode.EDITING : ModalGraphMouse.Mode.PICKING);
	    vv.setGraphMouse(graphMouse);
	    // Key presses in the viewer go to the graph mouse's mode key listener, so modes can switch
	    // from the keyboard too.
	    vv.addKeyListener(graphMouse.getModeKeyListener());

		// CrossoverScalingControl scales the layout above a combined scale of 1 and the view below
		// it; each button click multiplies or divides by 1.1 around the viewer centre.
		final ScalingControl scaler = new CrossoverScalingControl();
		
		FWButton plus = new FWButton("+");
		plus.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        scaler.scale(vv, 1.1f, vv.getCenter());
		    }
		});
		FWButton minus = new FWButton("-");
		minus.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        scaler.scale(vv, 1/1.1f, vv.getCenter());
		    }
		});
		
		FWButton help = new FWButton("Help");
		help.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        JOptionPane.showMessageDialog(vv, instructions);
		    }
		});
		
		// Read-only display of the next day a step run would start from.
		FWTextField tInfoField = new FWTextField(10, false);
		tInfoField.setEditable(false);
		
		FWSimModel tModelTemplate = iSimSession.getSolution().getModelTemplate();
		// The model template must hold LocalDateTime values under "startdate" and "enddate"; a
		// missing key or another value type throws here and aborts panel construction.
		LocalDateTime tStartDate = (LocalDateTime) tModelTemplate.getFieldMap().get("startdate").getValue();
		
		
		// The chooser spans the start to end date and starts one day after the start date, the
		// first day a step can reach; tInfoField is also given to the chooser.
		FWGraphPanelDatePopUpButton tDateChooserButton = new FWGraphPanelDatePopUpButton(new FWFormattedDate(tStartDate, FWFormattedDatePrecision.DAY_MONTH_YEAR), new FWFormattedDate((LocalDateTime) tModelTemplate.getFieldMap().get("enddate").getValue(), FWFormattedDatePrecision.DAY_MONTH_YEAR), new FWFormattedDate(tStartDate.plusDays(1), FWFormattedDatePrecision.DAY_MONTH_YEAR), tInfoField);
		iSimSolution.getModelTemplate().getVarMap();
		// Shows the day after the start date in DATE_FORMAT, matching the chooser's initial value.
		tInfoField.setText(tStartDate.plusDays(1).format(FWSimVarMap.DATE_FORMAT));
		final FWButton tStepButton = new FWButton("Run Steps");
		tStepButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	try{
		    		// Only the first click builds a simulation: output writers run, the project
		    		// controller iterates the first project id from the control cache, and the
		    		// first simulation of the first project is kept for all later clicks. An
		    		// AbortSimulationException from init is shown to the user and ends this click.
		    		if (iSimSimulation == null) {
		    			iSimSession.getOutputManager().runOutputWriters();
						iSimSession.getProjectControler().iterate(iSimSession.getControlCache().getFirstProjectID());
		    			//get simulations from the first project
		    			FWSimProject tFwSimProject = iSimSession.getProjectList().get(0);
		    			List<FWSimSimulation> tSimulations = tFwSimProject.updateSimulations(iSimSession.getControlCache());
		    			iSimSimulation = tSimulations.get(0);
		    			try {
		    				iSimSimulation.init();
		    			} catch (AbortSimulationException aException) {
		    				Logger.WARN(aException.getMessage(), this);
		    				FWMessageDialog.showInfoDialog(FWApplication.getMainFrame(), aException.getMessage());
		    				return;
		    			}

				    }
		    		
		    		FWSimModel tModel = iSimSimulation.getModel();
		    		// Whole days from the model's current date to the chosen date; each iteration
		    		// is one model step. With current day D and chosen D+3, three steps run; a
		    		// count of zero or less runs no step and leaves tCont false.
		    		long tDays = ChronoUnit.DAYS.between(tModel.getCurrentDate(),tDateChooserButton.getValue().getDate());
		    		boolean tCont = false;
					for (int i = 1; i <= tDays; i++) {
						tCont = tModel.step();
						if(tCont == false){
							break;
						}
					}
					// When the last step returns false, both the step button and the date chooser
					// are disabled, and nothing in this panel enables them again.
					if(tCont == false){

						tStepButton.setEnabled(false);
						tDateChooserButton.setEnabled(false);

					}
					iSimSolution.getModelTemplate().getVarMap();	
					// Display, value and minimum all move to the day after the model's current
					// date, so the chooser cannot go back to a day already simulated.
					tInfoField.setText(tModel.getCurrentDate().plusDays(1).format(FWSimVarMap.DATE_FORMAT));
					tDateChooserButton.setValue(new FWFormattedDate(tModel.getCurrentDate().plusDays(1), FWFormattedDatePrecision.DAY_MONTH_YEAR));
					tDateChooserButton.setMinValue(new FWFormattedDate(tModel.getCurrentDate().plusDays(1), FWFormattedDatePrecision.DAY_MONTH_YEAR));
		    	}catch(Exception aException){
					// Any other failure during setup or stepping is logged and shown in an
					// exception dialog; the simulation already kept stays for the next click.
					if (Logger.isERROR()) Logger.ERROR("Error in testStepRunSolutionOnly", aException, this);
					FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(), "Error debugging the given solution.", aException);
				}	
		    }
		});
				
		FWButton info = new FWButton("HTML Doc");
		info.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
				iSimSolution.showDescription();
		    }
		});		
		
		// Toggles the graph mouse, taken back from the viewer, between editing and picking; it is
		// disabled in read-only mode and starts selected when editing is enabled.
		final JToggleButton editBox = new JToggleButton("Edit");
		editBox.setSelected(iEditEnabled);
		editBox.setEnabled(!iReadOnly);
		editBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aE) {
				boolean tSelected = ((AbstractButton) aE.getSource()).isSelected();
				SimEditingModalGraphMouse tGraphMouse = (SimEditingModalGraphMouse) vv.getGraphMouse();
				if (tSelected) {
					tGraphMouse.setMode(ModalGraphMouse.Mode.EDITING);
				} else {
					tGraphMouse.setMode(ModalGraphMouse.Mode.PICKING);
				}
			}
		});


		// Showing restores resource vertices and their links, plus output links whose source is a
		// res or var container when outputs are shown too, because hiding resources removed those
		// source vertices together with their edges; it then selects the location layout.
		final JToggleButton showResourceBox = new JToggleButton("ShowRes");		
		showResourceBox.setSelected(iShowResources);
		showResourceBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aE) {
				boolean tSelected = ((AbstractButton) aE.getSource()).isSelected();
				iShowResources = tSelected;
				if (iShowResources) {
					for (FWSimFieldContainer tVar : iResourceFields) {
						graph.addVertex(tVar);
					}
					for (SimFieldLink tVar : iResourcesSimFieldLinks) {
						graph.addEdge(tVar, tVar.getSourceSimObject(), tVar.getDestSimObject());
					}
					if (iShowOutput) {
						for (SimFieldLink tVar : iOutputSimFieldLinks) {
							if (tVar.getSourceSimObject().getContentType() == CONTENT_TYPE.res
									|| tVar.getSourceSimObject().getContentType() == CONTENT_TYPE.var) {
								graph.addEdge(tVar, tVar.getSourceSimObject(), tVar.getDestSimObject());
							}
						}
					}
					// setSelectedItem also fires jcb's action listener, so initializeLayout runs
					// there as well as at the end of this handler.
					jcb.setSelectedItem(SimFieldLocationLayout.class);
				} else {
					// Hiding removes resource vertices and their links; when outputs are hidden as
					// well, the circle layout is chosen, since the location layout is not selected
					// then.
					for (FWSimFieldContainer tVar : iResourceFields) {
						graph.removeVertex(tVar);
					}
					for (SimFieldLink tVar : iResourcesSimFieldLinks) {
						graph.removeEdge(tVar);
					}
					if (!iShowOutput) {
						jcb.setSelectedItem(CircleLayout.class);
					}
				}
				
				initializeLayout();
			}
		});
		
		
		// Showing restores output vertices and their links, except links from res or var sources
		// while resources are hidden, since those source vertices are not in the graph.
		final JToggleButton showOutputBox = new JToggleButton("ShowOut");		
		showOutputBox.setSelected(iShowOutput);
		showOutputBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aE) {
				boolean tSelected = ((AbstractButton) aE.getSource()).isSelected();
				iShowOutput = tSelected;
				if (iShowOutput) {
					for (FWSimFieldContainer tVar : iOutputFields) {
						graph.addVertex(tVar);
					}
					for (SimFieldLink tVar : iOutputSimFieldLinks) {
						if (iShowResources 
							|| !(tVar.getSourceSimObject().getContentType() == CONTENT_TYPE.res || tVar.getSourceSimObject().getContentType() == CONTENT_TYPE.var)) {
							graph.addEdge(tVar, tVar.getSourceSimObject(), tVar.getDestSimObject());
						}
					}
					jcb.setSelectedItem(SimFieldLocationLayout.class);
				} else {
					for (FWSimFieldContainer tVar : iOutputFields) {
						graph.removeVertex(tVar);
					}
					for (SimFieldLink tVar : iOutputSimFieldLinks) {
						graph.removeEdge(tVar);
					}
					if (!iShowResources) {
						jcb.setSelectedItem(CircleLayout.class);
					}
				}
				
				initializeLayout();
			}
		});
		
		
		
		// Items are Layout classes; the renderer shows the text after the last '.' of the class's
		// toString, e.g. "KKLayout".
		jcb = new JComboBox(getCombos());
		jcb.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                String valueString = value.toString();
                valueString = valueString.substring(valueString.lastIndexOf('.') + 1);
                return super.getListCellRendererComponent(list, valueString, index, isSelected, cellHasFocus);
            }
        });
		jcb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				initializeLayout();
			}
		});
		
		// The circle layout is used when neither resources nor outputs are shown; this selection
		// fires the listener above, so the first layout transition runs here in initGUI.
		if (!iShowOutput && !iShowResources) {
			jcb.setSelectedItem(CircleLayout.class);
		} else {
			jcb.setSelectedItem(SimFieldLocationLayout.class);
		}

		
		// The annotation controls are always built, but their toolbar is only added when
		// annotationPossible is set.
		AnnotationControls<FWSimFieldContainer,SimFieldLink> annotationControls = new AnnotationControls(graphMouse.getAnnotatingPlugin());

		FWBoxPanel controls = new FWBoxPanel();
		controls.addDynamicStrut(20, 40);
		controls.add(info);
		controls.addDynamicStrut(10, 40);
		controls.add(editBox);
		controls.addDynamicStrut(10, 40);
		controls.addButton(plus);
		controls.addDynamicStrut(10, 40);
		controls.addButton(minus);
		// In read-only mode the mode box is disabled and gets no listeners; it is placed on the
		// panel only when modeSelectionPossible is set.
		final JComboBox modeBox = graphMouse.getModeComboBox();
		if (iReadOnly) {
			modeBox.setEnabled(false);
		} else {
			modeBox.addKeyListener(graphMouse.getModeKeyListener());
	        modeBox.addItemListener(graphMouse.getModeListener());
		}
		if (modeSelectionPossible) {
			controls.addDynamicStrut(10, 40);
			controls.add(modeBox);
		}

		if (annotationPossible) {
			controls.addDynamicStrut(10, 40);
			controls.add(annotationControls.getAnnotationsToolBar());
		}
		if (layoutSelectionPossible) {
			controls.addDynamicStrut(10, 40);
			controls.add(jcb);
		}

		controls.addDynamicStrut(10, 40);
		controls.add(showResourceBox);
		controls.addDynamicStrut(10, 40);
		controls.add(showOutputBox);
		controls.addDynamicStrut(10, 40);
		controls.addButton(help);
		controls.addDynamicStrut(10, 40);
		controls.add(tInfoField);
		controls.addButton(tDateChooserButton);
		controls.addButton(tStepButton);
		controls.addGlue();

		iGraphPanel.add(controls, BorderLayout.SOUTH);
	}
	
	// Resets the vertex renderer with the shared picked state, then registers each container in
	// array order; a duplicate name throws, leaving earlier ones registered and later ones not.
	public void addSimFieldContainers(FWSimFieldContainer[] aFieldContainers) throws DuplicateSimFieldException {
		vv.getRenderer().setVertexRenderer(new SimFieldRenderer(iPickedFieldContainerState, true));

		for (FWSimFieldContainer tFieldContainer : aFieldContainers) {
			addSimFieldContainer(tFieldContainer);
		}
	}
	
	
	// Registers a container under its unique name and adds it to the graph and to the lists of its
	// content type, building one SimFieldLink per source and destination pair from its variable
	// rules or inputs.
	public void addSimFieldContainer(FWSimFieldContainer aFieldContainer) throws DuplicateSimFieldException {
		// Names must be unique across all kinds; the check runs before any state changes, so a
		// duplicate leaves the panel untouched.
		if (iSimFieldMap.containsKey(aFieldContainer.getName())) {
			throw new DuplicateSimFieldException("Duplicate name: " + aFieldContainer.getName() + " was tried to be added to the Field Map. "
				+ "Names are to be unique for all Field Containers like Resources, SimComponents and Outputs.");
		}
		iSimFieldMap.put(aFieldContainer.getName(), aFieldContainer);
		
		// A group stands in for its members: the group becomes a vertex, members are removed from
		// the graph, and the group's transformed links are drawn instead; groups skip the per-kind
		// lists and counters.
		if (aFieldContainer instanceof FWSimFieldContainerGroup) {
			graph.addVertex(aFieldContainer);
			List<FWSimFieldContainer> tFieldContainers = ((FWSimFieldContainerGroup) aFieldContainer).getFieldContainers();
			for (FWSimFieldContainer tFwSimFieldContainer : tFieldContainers) {
				getGraph().removeVertex(tFwSimFieldContainer);
			}
			for (SimFieldLink aLink : ((FWSimFieldContainerGroup) aFieldContainer).getTransformedSimFieldLinks()) {
				getGraph().addEdge( aLink, aLink.getSourceSimObject(), aLink.getDestSimObject());
			}

			return;
		}
		
		switch (aFieldContainer.getContentType()) {
			case out: 
				{
					// An output always joins iOutputFields for the output toggle but enters the
					// graph only while outputs are shown.
					if (iShowOutput) {
						graph.addVertex(aFieldContainer);
					}

					iOutputFields.add(aFieldContainer);
					iOutputOrderNumber++;
					
					Collection<FWSimVariable<?>> tValues = aFieldContainer.getFieldMap().values();
					for (FWSimVariable<?> tFwSimVariable : tValues) {
						// Each output variable's rule names its source. The source container is
						// the template variable's own source, else the container registered under
						// the rule's part before the "." divider, else the solution itself.
						String tRule = tFwSimVariable.getRule();
						FWSimVariable<?> tSourceSimVar = iSimSolution.getModelTemplate().getFieldMap().get(tRule);
						FWSimFieldContainer tSourceSimO = null;
						if (tSourceSimVar != null) {
							tSourceSimO = tSourceSimVar.getSource();
						} 
						if (tSourceSimO == null) {
							tSourceSimO = iSimFieldMap.get(StringHelper.getBeforeDivider(tRule, "."));
						}
						if (tSourceSimO == null) {
							// fall back to the solution as source
							tSourceSimO = iSimSolution;
						}
						
						// Sources that belong to a master component group are skipped, so no link
						// or variable link is recorded from them.
						if (tSourceSimO instanceof FWSimComponent && ((FWSimComponent) tSourceSimO).getMasterComponentGroup() != null) {
							// we discard all slaves from this list.
							continue;
						}

						// At most one SimFieldLink is kept per source and destination pair: an
						// existing one from this source to this container, matched by identity, is
						// reused and just collects one more SimVarLink.
						SimFieldLink tSimFieldLink = null;
						List<SimFieldLink> tSimFieldLinks = iSimFieldLinksMap.get(tSourceSimO);
						if (tSimFieldLinks != null) {
							for (SimFieldLink tDirectedSimFieldLink : tSimFieldLinks) {
								if (tDirectedSimFieldLink.getDestSimObject() == aFieldContainer) {
									tSimFieldLink = tDirectedSimFieldLink;
								}
							}
						}
						if (tSimFieldLink == null) {
							tSimFieldLink = new SimFieldLink(tSourceSimO, aFieldContainer);
							iSimFieldLinksMap.putEntry(tSourceSimO, tSimFieldLink);

							// Register Output FieldLinks separately
							iOutputSimFieldLinks.add(tSimFieldLink);

							// only add them to the graph if they shall be shown
							if (iShowOutput) {
								graph.addEdge(tSimFieldLink, tSourceSimO, aFieldContainer);
							}
						}
						// When the source was found by name or fell back to the solution,
						// tSourceSimVar is null, so this SimVarLink carries a null source
						// variable.
						tSimFieldLink.addSimLink(new SimVarLink(tSourceSimVar, tFwSimVariable));
					}
				}
				break;
				
			case sim:
			case mgm:
				{
					iSimComponentOrderNumber++;
					
					// Components are always drawn; each input entry maps an internal key for the
					// destination field to an external key for the source field, both looked up in
					// the template's field map.
					graph.addVertex(aFieldContainer);
					//Now create edges for all new inputs

					Map<String, String> tInputs = ((FWSimComponent) aFieldContainer).getInputs();
					for (String tInternalKey : tInputs.keySet()) {
						String tExternalKey = tInputs.get(tInternalKey);

						FWSimVariable<?> tSourceSimVar = iSimSolution.getModelTemplate().getFieldMap().get(tExternalKey);
						FWSimVariable<?> tDestSimVar = iSimSolution.getModelTemplate().getFieldMap().get(tInternalKey);

						// An input with either variable missing from the field map gets no link
						// and is only logged.
						if (tSourceSimVar != null && tDestSimVar != null) {

							FWSimFieldContainer tSourceSimO = tSourceSimVar.getSource();
							if (tSourceSimO == null) {
								tSourceSimO = iSimFieldMap.get(StringHelper.getBeforeDivider(tExternalKey, "."));
							}
							if (tSourceSimO == null) {
								// fall back to the solution as source
								tSourceSimO = iSimSolution;
							}

							
							if (tSourceSimO instanceof FWSimComponent && ((FWSimComponent) tSourceSimO).getMasterComponentGroup() != null) {
								// we discard all slaves from this list.
								continue;
							}
							
							SimFieldLink tSimFieldLink = null;
							List<SimFieldLink> tSimFieldLinks = iSimFieldLinksMap.get(tSourceSimO);
							if (tSimFieldLinks != null) {
								for (SimFieldLink tDirectedSimFieldLink : tSimFieldLinks) {
									if (tDirectedSimFieldLink.getDestSimObject() == aFieldContainer) {
										tSimFieldLink = tDirectedSimFieldLink;
									}
								}
							}
							if (tSimFieldLink == null) {
								tSimFieldLink = new SimFieldLink(tSourceSimO, aFieldContainer);
								iSimFieldLinksMap.putEntry(tSourceSimO, tSimFieldLink);

								// Links from res or var containers are tracked in
								// iResourcesSimFieldLinks so the resource toggle can hide and
								// restore them; all other component links are always drawn.
								if (tSourceSimO.getContentType() == CONTENT_TYPE.res || tSourceSimO.getContentType() == CONTENT_TYPE.var) {
									// Register Resource FieldLinks separately
									iResourcesSimFieldLinks.add(tSimFieldLink);
									
									// only add them to the graph if they shall be shown
									if (iShowResources) {
										graph.addEdge(tSimFieldLink, tSourceSimO, aFieldContainer);
									}
								} else {
									graph.addEdge(tSimFieldLink, tSourceSimO, aFieldContainer);
								}

							}
							tSimFieldLink.addSimLink(new SimVarLink(tSourceSimVar, tDestSimVar));
						} else {
							if (Logger.isWARN()) Logger.WARN("no sim var for Input: "+tExternalKey + " --> " + tInternalKey, this);
							if (Logger.isDEBUG()) Logger.DEBUG("Missing Field: "+ (tSourceSimVar == null ? tExternalKey : tInternalKey), this);
						}
					}
				}
				break;
				
				
			case res: 
				// A resource adapter is also registered as a resource creator with the session's
				// resource manager, then falls through to the var case.
				iSimSession.getResourceManager().addResourceCreator((FWSimInputAdapter) aFieldContainer);
			case var:
				{
					// Only shown in the graph when resources are displayed,
					// but the SimField is always registered for later mapping to values
					if (iShowResources) {
						graph.addVertex(aFieldContainer);
					}
					iResourceFields.add(aFieldContainer);
					// Counted and listed even when hidden, so the resource toggle can add the
					// vertex later.
					iResourceOrderNumber++;
				}
				break;
				
			default:
				// Any other content type, such as sys, is only logged: its name stays in
				// iSimFieldMap but no vertex is added.
				if (Logger.isWARN()) Logger.WARN("Wrong Field Component Content Type: "+aFieldContainer.getName() + ": " + aFieldContainer.getContentType(), this);
		}
	}


	// Reverses addSimFieldContainer: the name is freed, the solution gets the container together
	// with every link from the multimap, the vertex leaves the graph, and the resource and output
	// link lists drop links touching it by identity.
	public void removeSimFieldContainer(FWSimFieldContainer aFieldContainer) {
		iSimFieldMap.remove(aFieldContainer.getName());

		iSimSolution.removeSimFieldContainer(aFieldContainer, iSimFieldLinksMap.allValues());

		graph.removeVertex(aFieldContainer);
		iResourcesSimFieldLinks.removeIf(tLink -> tLink.getSourceSimObject() == aFieldContainer || tLink.getDestSimObject() == aFieldContainer);
		iOutputSimFieldLinks.removeIf(tLink -> tLink.getSourceSimObject() == aFieldContainer || tLink.getDestSimObject() == aFieldContainer);
		
		// For a group, the members and their original links return to the graph, restoring the
		// view that adding the group replaced.
		if (aFieldContainer instanceof FWSimFieldContainerGroup) {
			List<FWSimFieldContainer> tFieldContainers = ((FWSimFieldContainerGroup) aFieldContainer).getFieldContainers();
			for (FWSimFieldContainer tFwSimFieldContainer : tFieldContainers) {
				getGraph().addVertex(tFwSimFieldContainer);
			}
			for (SimFieldLink aLink : ((FWSimFieldContainerGroup) aFieldContainer).getOriginalSimFieldLinks()) {
				getGraph().addEdge( aLink, aLink.getSourceSimObject(), aLink.getDestSimObject());
			}

			return;
		}
		
		switch (aFieldContainer.getContentType()) {
			case out: 
				// The decrements mirror the increments in addSimFieldContainer; var and res share
				// the resource list and counter.
				iOutputFields.remove(aFieldContainer);
				iOutputOrderNumber--;
				
				break;
				
			case sim:
			case mgm:
				iSimComponentOrderNumber--;
				break;
				
			case var:
			case res: 
				iResourceFields.remove(aFieldContainer);
				iResourceOrderNumber--;
				
				break;
				
			default:
				if (Logger.isWARN()) Logger.WARN("Wrong Field Component Content Type: "+aFieldContainer.getName() + ": " + aFieldContainer.getContentType(), this);
		}
	}
	
	/**
	 * Get the vector of outputAdapters from the simulation session.
	 * @return The vector of all current outputAdapters
	 */
	public ArrayList<FWSimOutputAdapter> getOutputAdapters(){
		return iSimSession.getOutputManager().getOutputAdapters();
	}

	// Paints the panel at its current size into an RGB image and writes it as JPEG; zero width or
	// height makes the BufferedImage constructor throw before the try, while write errors are only
	// logged.
	public static void writeJPEGImage(File file, JPanel aPanel) {
		int width = aPanel.getWidth();
		int height = aPanel.getHeight();
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = bi.createGraphics();
		aPanel.paint(graphics);
		graphics.dispose();
		try {
			ImageIO.write(bi, "jpeg", file);
		} catch (Exception e) {
			Logger.ERROR("Error during writing an image to file: ", e, SimEnvGraphPanel.class);
		}
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Only page 0 exists; double buffering is off while painting so the viewer draws straight
		// onto the printer graphics, shifted to the imageable area's origin at screen scale.
		if (pageIndex > 0) {
			return Printable.NO_SUCH_PAGE;
		} else {
			Graphics2D g2d = (Graphics2D) graphics;
			vv.setDoubleBuffered(false);
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			vv.paint(g2d);
			vv.setDoubleBuffered(true);
			return Printable.PAGE_EXISTS;
		}
	}

	// Animates from the viewer's current layout to the one in layout: the new layout is seeded
	// with the current positions and sized to the viewer, then a LayoutTransition is run by an
	// Animator.
	public void doTransition() {
		// start the new layout from the current vertex positions
		layout.setInitializer(vv.getGraphLayout());
		
		layout.setSize(vv.getSize());
		LayoutTransition<FWSimFieldContainer,SimFieldLink> transition = new LayoutTransition<>(vv, vv.getGraphLayout(), layout);
		Animator animator = new Animator(transition);
		animator.start();
		// Resets the view transform, clearing scaling, rotation and panning made with the mouse or
		// the +/- buttons.
		vv.getRenderContext().getMultiLayerTransformer().setToIdentity();
		vv.repaint();
	}

	@SuppressWarnings("rawtypes")
	static private Class<? extends Layout>[] getCombos() {
		List<Class<? extends Layout>> layouts = new ArrayList<>();
		layouts.add(SimFieldLocationLayout.class);
		layouts.add(KKLayout.class);
		layouts.add(FRLayout.class);
		layouts.add(CircleLayout.class);
		layouts.add(ISOMLayout.class);
		return (Class<? extends Layout>[])layouts.toArray(new Class[0]);
	}

	/**
	 * This will add a sim link to both existing objects that it connects.
	 * @param aSimFieldLink
	 */
	public void addSimLink(SimFieldLink aSimFieldLink, SimVarLink aSimVarLink) {
		// The SimVarLink is added to the view link only after the solution accepts it. A
		// SimLinkInvalidException from the solution is only logged.
		try {
			iSimSolution.addLink(aSimVarLink);
			aSimFieldLink.addSimLink(aSimVarLink);
		} catch (SimLinkInvalidException aException) {
			Logger.ERROR("Couldn't Link fields: " + aSimVarLink, aException, this);
		}
	}

	public void removeSimLink(SimFieldLink aSimFieldLink,
			SimVarLink aSimVarLink) {
		// Removes the variable link from the view link first and then from the solution; nothing
		// here catches an exception from either call.
		aSimFieldLink.removeSimLink(aSimVarLink);
		iSimSolution.removeLink(aSimVarLink);
	}

	public Map<String, FWSimFieldContainer> getSimFieldMap() {
		// Returns the live map, so entries a caller adds or removes change the duplicate-name
		// check in addSimFieldContainer.
		return iSimFieldMap;
	}

	public FWSimSolution getSimSolution() {
		return iSimSolution;
	}


	public MultiHashMap<FWSimFieldContainer, SimFieldLink> getSimFieldLinksMap() {
		// Live multimap of outgoing links keyed by source container, also searched by
		// addSimFieldContainer to reuse links.
		return iSimFieldLinksMap;
	}

	public Graph<FWSimFieldContainer, SimFieldLink> getGraph() {
		return graph;
	}

	public FWSimSession getSimSession() {
		return iSimSession;
	}
	
	public boolean isVisible(FWSimFieldContainer aFieldContainer) {
		// Checks only out against the output toggle and res against the resource toggle; every
		// other content type, var included, counts as visible.
		if (aFieldContainer.getContentType() == CONTENT_TYPE.out && !iShowOutput) {
			return false;
		} else if (aFieldContainer.getContentType() == CONTENT_TYPE.res && !iShowResources) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean showOutputs() {
		return iShowOutput;
	}
	
	public boolean showResources() {
		return iShowResources;
	}
	
	// Builds a new layout from the class selected in jcb and animates to it.
	// SimFieldLocationLayout needs the panel and is created directly; the others are built by
	// reflection with the graph as only argument. Any failure, including no selection, is logged
	// and leaves the current layout in place.
	public void initializeLayout () {
		
		Object[] constructorArgs =
			{ graph };

		Class<? extends Layout<FWSimFieldContainer, SimFieldLink>> layoutClass = 
            (Class<? extends Layout<FWSimFieldContainer, SimFieldLink>>) jcb.getSelectedItem();
		
		try {
			
			if (layoutClass.getName().equals(SimFieldLocationLayout.class.getName())) {
				layout = new SimFieldLocationLayout(this);
			} else {
				Constructor<? extends Layout<FWSimFieldContainer, SimFieldLink>> constructor =
					layoutClass.getConstructor(new Class[] { Graph.class });
				Object tLayoutInstance = constructor.newInstance(constructorArgs);
				@SuppressWarnings("unchecked")
				Layout<FWSimFieldContainer, SimFieldLink> tNewLayout = (Layout<FWSimFieldContainer, SimFieldLink>) tLayoutInstance;
				layout = tNewLayout;
			}
			doTransition();
		} catch (Exception e) {
			Logger.ERROR("Error initializing Layout: ", e, this);
		}

	}

	public FWSimSimulation getSimSimulation() {
		// Null until the first Run Steps click builds the debugging simulation.
		return iSimSimulation;
	}
}
