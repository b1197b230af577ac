package net.briberix.sim;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.briberix.client.sim.formengine.FWFormComponentTemplates;
import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.client.sim.graphpanel.SimVarLink;
import net.briberix.core.FWConstants;
import net.briberix.core.FWObservable;
import net.briberix.core.FWObserver;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.FileExecuteHelper;
import net.briberix.core.service.FilePathHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.check.FWCheckHelper;
import net.briberix.sim.exceptions.DuplicateSimFieldException;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.exceptions.SimLinkInvalidException;
import net.briberix.sim.exceptions.SimProjectException;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.interfaces.DatabaseInterface;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.output.FWSimOutput;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceAdapter;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.eclipse.mylyn.wikitext.core.parser.MarkupParser;
import org.eclipse.mylyn.wikitext.tracwiki.core.TracWikiLanguage;
import org.jdom2.Element;

/**
 * Solution features the complete set of a simulation project. it contains all
 * interfaces, inputs, outputs, constants and the simulation object model.
 */
public final class FWSimSolution implements FWSimFieldContainer, FWObserver {

  /*
   * The current variables of this Solution
   */
  private final FWSimVarMap            iVarMapTemplate;

  /*
   * The template of the current solution. this will be instantiated as a
   * Session after session has been created
   */
  private FWSimModel                   iModelTemplate;

  /*
   * The current interfaces of this Solution
   */
  private Map<String, FWSimInterface<?>> iInterfaces    = new HashMap<String, FWSimInterface<?>>();

  /*
   * Used as order number
   */
  private int                          iOrderNumber     = 0;

  /*
   * The _default interface name for this solution
   */
  public String                        CONNECTION_POOL_DEFAULT = "simpool";

  /*
   * The name of the custom checker class
   */
  public String                        CHECKER_CLASS;

  /*
   * The variables of the dynamic project part
   */
  private HashMap<String, FWSimVariable<?>> iSimulationFieldMap = new HashMap<String, FWSimVariable<?>>();

  /*
   * Refernce for the Solution file used to save the solution
   */
  private Element                      iSolutionElement;

  /*
   * Content of the solution description
   */
  private String                       iDescriptionContent;

  /*
   * Name of the solution
   */
  private String                       iSolutionName;

  /*
   * Parser converting the wiki markup of the description to HTML
   */
  private MarkupParser                 iMarkupParser;

  /**
   * The Author of the description
   */
  private String                       iDescriptionAuthor;

  /*
   * The title of the description
   */
  private String                       iDescriptionTitle;

  /*
   * Variable that indicates if the Simulation of the model should be ommited.
   */
  private FWSimVariable<Boolean>       iSkipSimulation;

  /**
   * Constructor using an existing solution to clone the variables
   * 
   * @param aSession
   *          - The new Session to create the solution for
   * @param aFwSimSolution
   *          - The reference solution
   */
  public FWSimSolution( final FWSimSession aSession,
      final FWSimSolution aFwSimSolution ) {
    // The var map is cloned against the new session first, then the model template is cloned
    // against that new map. Setting iModelTemplate here is what makes init skip initModel, so a
    // copy reuses the cloned model instead of parsing simmodel again.
    this( aFwSimSolution.iSolutionElement, aFwSimSolution.iVarMapTemplate
        .clone( aSession ), aFwSimSolution.iSolutionName );
    // instantiate the model
    this.iModelTemplate = aFwSimSolution.getModelTemplate().clone(
        this.iVarMapTemplate );
  }

  /**
   * Constructor of Solution A solution Class contains all needed information
   * for a simulation project (besides PLA)
   * 
   * @param aSimSolutionElement
   *          - The source element for the solution
   * @param aVarMap
   *          - Reference to the global variables
   * @param aSolutionName
   *          - The name of the solution in order to be found
   */
  public FWSimSolution( final Element aSimSolutionElement,
      final FWSimVarMap aVarMap, final String aSolutionName ) {

    /* To migrate older solutions */
    String tAttributeValue = aSimSolutionElement.getAttributeValue("version");
    // A solution without a version attribute is treated as version 3.0 and is migrated from there.
    // A non-numeric value makes parseFloat throw NumberFormatException and aborts construction.
    if (StringHelper.isEmpty(tAttributeValue)){
      tAttributeValue = "3.0";
    }
    float tVersion = Float.parseFloat(tAttributeValue);
    if ( tVersion < FWConstants.SOLUTION_VERSION){
      boolean tChanged = false;
      try {
        // Migration rewrites the element in place, before any field reads it. An IOException is
        // only logged and construction continues with the element as far as it got.
        tChanged = FWSimMigrator.getInstance().migrate(aSimSolutionElement, tVersion);
      }
      catch (IOException aException) {
        Logger.ERROR("Problems migrating: " , aException, FWSimMigrator.class);
      }
      if (tChanged && Logger.isINFO()){
        Logger.INFO("Solution was migrated from Version: " + tVersion + " to " + FWConstants.SOLUTION_VERSION, this);
      }
    }
    /* Set variables */
    this.iVarMapTemplate = aVarMap;
    this.iSolutionElement = aSimSolutionElement;
    this.iSolutionName = aSolutionName;
    // The check level is engine-wide, not per solution. Only a solution constructed while it is
    // still unset reads the "check" attribute. Later solutions leave the level alone and their
    // CHECKER_CLASS stays null. valueOf throws IllegalArgumentException unless the attribute
    // matches an enum constant exactly.
    if ( FWSimEngine.getInstance().getCheckLevel() == null ) {
      String tCheckAttributeValue = this.iSolutionElement
          .getAttributeValue( "check" );
      if ( tCheckAttributeValue == null ) {
        FWSimEngine.getInstance().setCheckLevel( FWCheckHelper.CHECK_LEVEL.LAZY );
      } else {
        FWSimEngine.getInstance().setCheckLevel(
            FWCheckHelper.CHECK_LEVEL.valueOf( tCheckAttributeValue ) );
      }
      if ( FWSimEngine.getInstance().getCheckLevel() == FWCheckHelper.CHECK_LEVEL.CUSTOM ) {
        this.CHECKER_CLASS = this.iSolutionElement.getAttributeValue( "class" );
      } else {
        this.CHECKER_CLASS = null;
      }
      
    }
    this.readDescription();
  }

  /**
   * Reads the description
   */
  private void readDescription() {
    /*
     * Read in description
     */
    Element tDescriptionChild = this.iSolutionElement.getChild( "description" );
    if ( tDescriptionChild == null ) {
      return;
    }
    this.iDescriptionTitle = tDescriptionChild.getAttributeValue( "title" );
    this.iDescriptionAuthor = tDescriptionChild.getAttributeValue( "author" );
    this.iDescriptionContent = tDescriptionChild.getText();
  }

  /**
   * Initializes the solution by creating all solution specific variables top
   * level method
   */
  public void init() {
    // get reference to all variables
    HashMap<String, FWSimVariable<?>> tFieldMap = new HashMap<String, FWSimVariable<?>>();
    // Working map seeded with the global variables. Constants and resource variables are added to
    // it step by step, and it is what the model is built from, so the order of the following steps
    // matters.
    tFieldMap.putAll( this.iVarMapTemplate.getVarMap() );
    // add common interfaces
    this.initInterfaces( this.iSolutionElement.getChild( "interfaces" ),
        tFieldMap );
    // add constants
    try {
      Element tVariableElement = this.iSolutionElement
          .getChild( "variables" );
      // Older files keep constants under "simulation". The child is renamed in the element itself,
      // so later lookups and toXML find it as "variables".
      if ( tVariableElement == null ) {
        tVariableElement = this.iSolutionElement
            .getChild( "simulation" );
        tVariableElement.setName( "variables" );
        tVariableElement = this.iSolutionElement
            .getChild( "variables" );
      }
      this.initConstants( tVariableElement, tFieldMap );
    }
    catch ( SimProjectException aException ) {
      Logger.ERROR( "error creating the projects", aException, this );
    }
    // add resources
    this.initResources( this.iSolutionElement.getChild( "resources" ),
        tFieldMap );
    // add model - only when not cloned
    try {
      // The model is built from the working field map, so it sees constants and resource variables
      // added by the earlier steps. It is built only when the solution was not cloned. The skip
      // variable is recreated on every init whether or not the model was cloned.
      Element tElement = this.iSolutionElement.getChild( "simmodel" );
      if ( this.iModelTemplate == null ) {
        this.initModel( tElement, tFieldMap );
      }
      String tSkipSimulationRule = tElement.getAttributeValue( "skip" );
      if ( !StringHelper.isEmpty( tSkipSimulationRule ) ) {
        // When the simmodel element has no "skip" rule or an empty one, iSkipSimulation stays null
        // and getSkipSimulation returns null.
        this.iSkipSimulation = (FWSimVariable<Boolean>) FWSimVariable
            .createSimVariable( "SkipSimulation", "VarToSkipSimulation",
                FWSimVariable.DATA_TYPE.BOOLEAN, FWSimVariable.CONTENT_TYPE.sys, "", null, null, false, this );
        this.iSkipSimulation.setRule( tSkipSimulationRule );
      }
    }
    catch ( SimLinkInvalidException aException ) {
      Logger.ERROR( "Simlink invalid while creating the model instance",
          aException, this );
    }
    // add outputs
    this.initOutput( this.iSolutionElement.getChild( "outputs" ), tFieldMap );
  }

  /**
   * Initializes the interfaces
   * 
   * @param aChild
   *          - The interface element to parse
   * @param aFieldMap
   *          - The variables to obtain from
   */
  @SuppressWarnings("unchecked")
  private void initInterfaces( final Element aChild,
      final HashMap<String, FWSimVariable<?>> aFieldMap ) {
    this.iInterfaces.clear();
    String tDefaultPool = "simpool";
    if ( !StringHelper.isEmpty( aChild.getAttributeValue( "default" ) ) ) {
      tDefaultPool = aChild.getAttributeValue( "default" );
    }
    // The default pool name is made unique per session by appending the session id, so "simpool"
    // in session 7 becomes "simpool_7". Interfaces declared with the unsuffixed id are renamed in
    // the source element itself, so a later toXML writes the suffixed id.
    this.CONNECTION_POOL_DEFAULT = tDefaultPool + "_" + iVarMapTemplate.getCurrentSession().getSessionID();
    for ( Object tResource : aChild.getChildren( "interface" ) ) {
      if ( ((Element) tResource).getAttributeValue("id").equals(tDefaultPool)){
        ((Element) tResource).setAttribute("id", this.CONNECTION_POOL_DEFAULT);
      }
      FWSimInterface<?> tInterface = FWSimInterface.createInterface(
          (Element) tResource, this.iVarMapTemplate.getCurrentSession() );
      this.iInterfaces.put( tInterface.getName(), tInterface );
    }
    // If no declared interface ended up under the suffixed default name, a database interface is
    // created under it. After initInterfaces, getInterface(CONNECTION_POOL_DEFAULT) therefore
    // never returns null.
    if ( !this.iInterfaces.containsKey( this.CONNECTION_POOL_DEFAULT ) ) {
      // create a default database interface
      FWSimInterface<?> tInterface = new DatabaseInterface( 
          this.CONNECTION_POOL_DEFAULT );
      this.iInterfaces.put( tInterface.getName(), tInterface );
    }
  }

  /**
   * Initializes the constants and dynamic variables from the project
   * 
   * @param aChild
   *          - The variables element to parse
   * @param aFieldMap
   *          - The variables to obtain the resources from
   * @throws SimProjectException
   */
  private void initConstants( final Element aChild,
      final HashMap<String, FWSimVariable<?>> aFieldMap )
      throws SimProjectException {
    int tOrder = 0;
    // Iterate over children and take variable elements only
    for ( Object tVarE : aChild.getChildren() ) {
      if ( tVarE instanceof Element
          && ( ((Element) tVarE).getName().equals( "var" ) || ((Element) tVarE)
              .getName().equals( "dyn" ) ) ) {
        Element tVarElement = (Element) tVarE;
        // Dyn variables without an explicit order get one here, numbered in document order, and
        // only they advance the counter: the first gets "|000|", the eleventh "|010|". The zero
        // padding makes the case-insensitive string sort in getDynamicForm match numeric order up
        // to 999 ("|010|" sorts after "|009|"). The attribute is written into the source element,
        // so toXML keeps it.
        if ( tVarElement.getName().equals( "dyn" )
            && tVarElement.getAttributeValue( "order" ) == null ) {
          tVarElement.setAttribute( "order", String.format( "|%03d|",
              tOrder++ ) );
        }
        // Check if the variable is already in the global set
        boolean tHasSimVariable = this.iVarMapTemplate.hasSimVariable( tVarElement.getAttributeValue("id") );
        FWSimVariable<?> tVariable = tHasSimVariable ? this.iVarMapTemplate
            .getSimVariable( tVarElement.getAttributeValue("id") ): FWSimVariable.createSimVariable(
            tVarElement, this);
        if (tHasSimVariable){
          tVariable.updateFields( tVarElement );
        }
        // Reserved constant names are rejected only at the INTENSE and ONLY check levels. The
        // throw leaves the loop, so the putAll calls after it never run. Variables handled before
        // the bad one stay in the data frame and in iSimulationFieldMap but are never merged into
        // the field map or the var map. init only logs the exception and goes on.
        if ( ( FWSimEngine.getInstance().getCheckLevel() == FWCheckHelper.CHECK_LEVEL.INTENSE || FWSimEngine
           .getInstance().getCheckLevel() == FWCheckHelper.CHECK_LEVEL.ONLY )
           &&
           ( tVariable.getName().equals("vTRUE")
           || tVariable.getName().equals("vFALSE")
           || tVariable.getName().equals("vONE")
           || tVariable.getName().equals("vIONE")
           || tVariable.getName().equals("vONEINT")
           || tVariable.getName().equals("vITWO")
           || tVariable.getName().equals("vITHREE")
           || tVariable.getName().equals("vIZERO")
           || tVariable.getName().equals("vZERO"))) {
          SimProjectException tSimProjectException = new SimProjectException(
              "variable with this name / feature (" + tVariable.getName() + ") " + "are not supported!" );
          Logger
          .ERROR(
              "variable with this name / feature ("
                  + tVariable.getName()
                  + ") are not supported in Version 2.0 and later. "
                  +
                  "Please put values in input links of SimComponents directly",
              tSimProjectException, this );
          throw tSimProjectException;
        } else {
          this.iVarMapTemplate.getCurrentSession().getDataFrame()
              .addConstant( tVariable );
          this.iSimulationFieldMap.put( tVariable.getName(), tVariable );
        }
      }
    }
    // add current fields to general fieldmap for model initialisation
    aFieldMap.putAll( this.iSimulationFieldMap );
    this.iVarMapTemplate.putAllVariables( this.iSimulationFieldMap );
  }

  /**
   * Initializes the Model of the Session
   * 
   * @param aChild
   *          - The model element to parse
   * @param aFieldMap
   *          - The resource to get values from
   * @throws SimLinkInvalidException
   *           - if a field was not linked correctly
   */
  private void initModel( final Element aChild,
      final HashMap<String, FWSimVariable<?>> aFieldMap )
      throws SimLinkInvalidException {
    // create the Model
    this.iModelTemplate = new FWSimModel( aFieldMap, this.iVarMapTemplate,
        aChild );
    // Each model component is also registered in the session's data frame.
    for ( FWSimComponent tSimComponent : this.iModelTemplate.getSimComponents() ) {
      iVarMapTemplate.getCurrentSession().getDataFrame()
          .addSimComponent( tSimComponent );
    }
  }

  /**
   * Initializes all resource like instances given by the project definition
   * 
   * @param aChild
   *          - The resource element to parse
   * @param aFieldMap
   *          - The variables to obtain the resources from
   */
  private void initResources( final Element aChild,
      final HashMap<String, FWSimVariable<?>> aFieldMap ) {

    // add all elements
    for ( Element tResource : aChild.getChildren() ) {
      // getResourceCreator is called with this id for every child, including elements other than
      // resource, transform or alias. A duplicate field is only a warning, and the loop continues
      // with the next child.
      String tID = tResource.getAttributeValue( "id" );
      // possibly add resource
      try {
        if ( tResource instanceof Element
            && tResource.getName().equals( "resource" ) ) {
          iVarMapTemplate.getCurrentSession().getResourceManager().addResource(
              iVarMapTemplate.getCurrentSession(), tResource );
        } else if ( tResource instanceof Element
            && tResource.getName().equals( "transform" ) ) {
          iVarMapTemplate.getCurrentSession().getResourceManager().addTransform(
              iVarMapTemplate.getCurrentSession(), tResource );
        } else if ( tResource instanceof Element
            && tResource.getName().equals( "alias" ) ) {
          iVarMapTemplate.getCurrentSession().getResourceManager().addAlias(
              iVarMapTemplate.getCurrentSession(), tResource );
        }
        // add resource to the dataframe
        iVarMapTemplate.getCurrentSession().getDataFrame().addResource(
            iVarMapTemplate.getCurrentSession().getResourceManager()
                .getResourceCreator( tID ) );
      }
      catch ( MissingSimResourceException aException ) {
        Logger.ERROR( "error adding a resource to the projects", aException,
            this );
      }
      catch ( DuplicateSimFieldException aException ) {
        if (Logger.isWARN()){
          Logger.WARN( "error adding a resource to the projects", aException,
              this );
        }
      }
    }
    // create variables
    HashMap<String, FWSimVariable<?>> tCreatedVariables = this.iVarMapTemplate.getCurrentSession()
        .getResourceManager().createVariables();
    aFieldMap.putAll( tCreatedVariables );
    this.iVarMapTemplate.putAllVariables( tCreatedVariables );
  }

  /**
   * Initializes the output objects from the project
   * 
   * @param aChild
   *          - The outputs element to parse
   * @param aFieldMap
   *          - The variables to obtain the outputs from
   */
  private void initOutput( final Element aChild,
      final HashMap<String, FWSimVariable<?>> aFieldMap ) {
    // add all outputs
    initDevidedOutputs( aChild );
  }

  /**
   * Initialises the for field as own element
   * 
   * @param aChild
   *          - The element to get the field from
   */
  private void initDevidedOutputs( final Element aChild ) {
    // Iterate over children and take Output elements only
    for ( Object tOutput : aChild.getChildren() ) {
      if ( tOutput instanceof Element
          && ( ((Element) tOutput).getName().equals( "output" ) ) ) {
        // The output is looked up by its id right after being added, so every output element needs
        // an id to reach the data frame.
        iVarMapTemplate.getCurrentSession().getOutputManager().addOutput(
            (Element) tOutput, this.iVarMapTemplate, FWSimProject.PROJECT_MODE.SOLUTION_ONLY );
        FWSimOutput tSimOutput = iVarMapTemplate.getCurrentSession()
            .getOutputManager().getOutput(
                ((Element) tOutput).getAttributeValue( "id" ) );
        this.iVarMapTemplate.getCurrentSession().getDataFrame().addOutput(
            tSimOutput );
      } else if ( tOutput instanceof Element
          && ( ((Element) tOutput).getName().equals( "group" ) ) ) {
        // Groups only nest outputs; their contents are registered as if declared at the top level.
        this.initDevidedOutputs( (Element) tOutput );
      }
    }
  }

  /**
   * Returns the interface denoted by aInterface. If there does no interface
   * with the name exist null is returned.
   * 
   * @param aInterface
   *          - The name of the interface to get
   * @return The mapped interface
   */
  public FWSimInterface<?> getInterface( final String aInterface ) {
    return this.iInterfaces.get( aInterface );
  }

  /**
   * Sets the Interface with the input aInterface.
   * 
   * @param aInterface
   *          - The interface to add
   */
  public void setInterface( final FWSimInterface<?> aInterface ) {
    // Replacing an interface with the same name must rebind the resources and outputs that came
    // from the old instance. The output manager is updated only when the resource manager reports
    // false. This reads the model template's var map, so the model must exist.
    if ( this.iInterfaces.containsKey( aInterface.getName() ) ) {
     if (Logger.isDEBUG()){ 
      Logger.DEBUG(
          "overwriting Interface: " + aInterface.getName()
              + " with another instance!", aInterface );
     }
      // this has to be done for all resource and output creating objects
      // for field that come from a deleted interface, a new instance of the
      // provider module will be found...
      if ( !this.iVarMapTemplate
          .getCurrentSession().getResourceManager()
          .updateInterface( aInterface, this.iModelTemplate.getVarMap() ) ) {
        this.iVarMapTemplate.getCurrentSession()
            .getOutputManager().updateInterface( aInterface,
                this.iModelTemplate.getVarMap() );
      }
    }
    this.iInterfaces.put( aInterface.getName(), aInterface );
  }

  /**
   * Returns the simulation model of the simulation.
   * 
   * @return The simulation model
   */
  public FWSimModel getModelTemplate() {
    return this.iModelTemplate;
  }

  /**
   * Returns the resources
   * 
   * @return The resource modules of the session
   */
  public Collection<FWSimInputAdapter> getResourceAdapters() {
    return this.iVarMapTemplate.getCurrentSession().getResourceManager().getResourceAdapters();
  }

  /**
   * Returns the output adapters of this session..
   * 
   * @return The output adapters of this session
   */
  public ArrayList<FWSimOutputAdapter> getOutputAdapters() {
    return iVarMapTemplate.getCurrentSession().getOutputManager()
        .getOutputAdapters();
  }

  /**
   * @see net.briberix.sim.FWSimFieldContainer#createVariables()
   */
  @Override
  public HashMap<String, FWSimVariable<?>> createVariables() {
     // Returns the live map, not a copy, so callers that change it change this solution's
     // variables. getFieldMap and getOutputVariables expose the same map.
     return this.iSimulationFieldMap;
  }

  /**
   * @see net.briberix.sim.FWSimFieldContainer#addVariable(net.briberix.sim.util.FWSimVariable)
   */
  @Override
  public void addVariable( FWSimVariable<?> aVariable ) {
    this.iSimulationFieldMap.put( aVariable.getName(), aVariable );
  }

  /**
   * @see net.briberix.sim.FWSimFieldContainer#getVariable(java.lang.String)
   */
  @Override
  public FWSimVariable<?> getVariable( String aID ) {
    return this.iSimulationFieldMap.get( aID );
  }

  /**
   * @see net.briberix.sim.FWSimFieldContainer#removeVariable(java.lang.String)
   */
  @Override
  public void removeVariable( String aID ) {
    this.iSimulationFieldMap.remove( aID );    
  }

  /**
   * @see net.briberix.sim.FWSimFieldContainer#getName()
   */
  @Override
  public String getName() {
    // Fixed name used as the container name, by toString, and for the temp file in
    // showDescription.
    return "Initial_Values";
  }

  /**
   * @see net.briberix.sim.FWSimFieldContainer#getOrderNumber()
   */
  @Override
  public int getOrderNumber() {
    return this.iOrderNumber;
  }

  /**
   * Returns the Author of the description
   * 
   * @return The Author of the description
   */
  public String getAuthor() {
    return iDescriptionAuthor;
  }

  /**
   * @return The description of the solution
   */
  public String getDescription() {
    return this.iDescriptionContent;
  }

  /**
   * Returns the title of the description
   * 
   * @return The title of the descrption
   */
  public String getTitle() {
    return iDescriptionTitle;
  }

  /**
   * @return The field holding the variable that indicates if the current
   *         simulation should skip the actual simulation (for example when
   *         input data is not given).
   */
  public FWSimVariable<Boolean> getSkipSimulation() {
    return iSkipSimulation;
  }
  /**
   * @see net.briberix.sim.FWSimFieldContainer#getOutputVariables()
   */
  @Override
  public Collection<FWSimVariable<?>> getOutputVariables() {
    return this.iSimulationFieldMap.values();
  }

  /**
   * @see net.briberix.sim.FWSimFieldContainer#getInputVariables()
   */
  @Override
  public Collection<FWSimVariable<?>> getInputVariables() {
    return new ArrayList<FWSimVariable<?>>();
  }

  /*
   * (non-Javadoc)
   * 
   * @see net.briberix.sim.util.FWSimFieldContainer#getFieldMap()
   */
  @Override
  public HashMap<String, FWSimVariable<?>> getFieldMap() {
    return this.iSimulationFieldMap;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return this.getName();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * net.briberix.sim.util.FWSimFieldContainer#getContentType()
   */
  @Override
  public FWSimVariable.CONTENT_TYPE getContentType() {
    return FWSimVariable.CONTENT_TYPE.var;
  }

  /**
   * Sets the Checker Class name
   * 
   * @param aClassNameString
   *          - The check class name to set for the checking purposes
   */
  public void setCheckerClassName( final String aClassNameString ) {
    this.CHECKER_CLASS = aClassNameString;
  }

  /**
   * Returns the Checker Class Name
   * 
   * @return The value of the class name
   */
  public String getCheckerClassName() {
    return this.CHECKER_CLASS;
  }

  /**
   * Writes the current state of this solution into its Jdom XML Element
   * 
   * @return The solution stored as element
   */
  @Override
  public Element toXML() {
    // create elements
    Element tDescriptionElement = this.iSolutionElement
        .getChild( "description" );
    Element tSimulationElement = this.iSolutionElement
        .getChild( "variables" );
    if ( tSimulationElement == null ) {
      tSimulationElement = this.iSolutionElement
          .getChild( "simulation" );
      tSimulationElement.setName( "variables" );
    }
    
    Element tInterfacesElement = this.iSolutionElement
        .getChild( "interfaces" );
    Element tResourcesElement = this.iSolutionElement
        .getChild( "resources" );
    Element tModelElement = this.iSolutionElement
        .getChild( "simmodel" );
    Element tOutputsElement = this.iSolutionElement
        .getChild( "outputs" );
    if ( tDescriptionElement != null ) {
      tDescriptionElement.removeContent();
    }
    
    tInterfacesElement.removeContent();
    tResourcesElement.removeContent();
    tModelElement.removeContent();
    tSimulationElement.removeContent();
    tOutputsElement.removeContent();
    if ( tDescriptionElement == null ) {
      tDescriptionElement = new Element( "description" );
    }

    // add description
    if ( this.iDescriptionContent != null ) {
      tDescriptionElement.setText( this.iDescriptionContent );
    }
    // add simulation part
    for ( Map.Entry<String, FWSimVariable<?>> tEntry : this.iSimulationFieldMap
        .entrySet() ) {
      // Only var and dyn variables are written back; sys and other content types are created at
      // run time. Their order follows HashMap iteration, not the source order.
      if ( tEntry.getValue().getContentType() == FWSimVariable.CONTENT_TYPE.var
          || tEntry.getValue().getContentType() == FWSimVariable.CONTENT_TYPE.dyn ) {
        tSimulationElement.addContent( tEntry.getValue().toXML() );
      }
    }
    // add interface part
    for ( FWSimInterface<?> tInterface : this.iInterfaces.values() ) {
      // Interfaces whose toXML returns null are left out of the file.
      if ( tInterface.toXML() != null ) {
        tInterfacesElement.addContent( tInterface.toXML() );
      }
    }
    // add resources part
    for (FWSimInputAdapter tAdapter: iVarMapTemplate.getCurrentSession().getResourceManager().getResourceAdapters()){
      tResourcesElement.addContent( tAdapter.toXML() );
    }
    // add model part
    for ( FWSimComponent tComp : iModelTemplate.getSimComponents() ) {
      tModelElement.addContent( tComp.toXML() );
    }
    // add output part
    for ( FWSimOutputAdapter tComp : iVarMapTemplate.getCurrentSession()
        .getOutputManager().getOutputAdapters() ) {
      tOutputsElement.addContent( tComp.toXML() );
    }
    return this.iSolutionElement;
  }

  /**
   * Adds a link from the source field to the destination field and registers
   * the source field as input of the destination component.
   * 
   * @param aSimVarLink
   *          - The link (containing the fields) to add
   * @throws SimLinkInvalidException
   *           - if the link is not valid
   */
  public void addLink(final SimVarLink aSimVarLink)
      throws SimLinkInvalidException {
    // simply add the link
    this.iVarMapTemplate.addLink( aSimVarLink.getDestField().getName(), aSimVarLink
        .getSourceField(), true );
    // add a field to recalculate the output to the destination
    aSimVarLink.getDestField().addOutputLink(aSimVarLink.getSourceField().getName());
    // both get the new field
    ((FWSimComponent) aSimVarLink.getDestField().getSource()).getInputs()
        .put( aSimVarLink.getDestField().getName(),
            aSimVarLink.getSourceField().getName() );
  }

  /**
   * Removes a link from the config
   * 
   * @param aSimVarLink
   *          - The link (containing the fields) to setup correctly
   */
  public void removeLink( final SimVarLink aSimVarLink ) {

    // A link ending at an output adapter only drops the header variable. Any other destination is
    // unlinked in the var map and has its component input removed.
    if ( aSimVarLink.getDestField().getSource() != null
        && aSimVarLink.getDestField().getSource().getContentType() == FWSimVariable.CONTENT_TYPE.out ) {
      ( (FWSimOutputAdapter) aSimVarLink.getDestField().getSource() ).getHeaderVariables().remove(
          aSimVarLink.getDestField().getName() );
    } else {
      // Do not re-map variable anymore in the variable map
      this.iVarMapTemplate.removeLink( aSimVarLink.getDestField().getName(),
          (FWSimVariable<?>) this.iModelTemplate.getFieldMap().get(
              aSimVarLink.getDestField().getName() ) );
      // activate input value again!!
      ((FWSimComponent) aSimVarLink.getDestField().getSource()).getInputs().remove(
          ((FWSimComponent) aSimVarLink.getDestField().getSource()).getName()
              + '.' + aSimVarLink.getDestField().getFieldName() );
    }
    // remove field to recalculate the output to the destination
    aSimVarLink.getDestField().removeLink( aSimVarLink.getSourceField().getName() );
  }

  /**
   * Removes a field container from the solution. this also removes all links
   * and removes the field from the corresponding session model
   * 
   * @param aFieldContainer
   *          - The field that needs to be removed
   * @param aLinks
   *          - The links of the graph panel that shows the solution
   */
  public void removeSimFieldContainer( final FWSimFieldContainer aFieldContainer, final Collection<SimFieldLink> aLinks ) {
    // The set drops a link that appears more than once, so removeLink runs once per link.
    HashSet<SimFieldLink> linksToRemove = new HashSet<SimFieldLink>();
    for (SimFieldLink link : aLinks){
      if (link.getSourceSimObject() == aFieldContainer || link.getDestSimObject() == aFieldContainer){
        linksToRemove.add(link);
      }
    }
    // firstly all links of the deleted object are removed from the variable map
    for (SimFieldLink link : linksToRemove){
      for (SimVarLink tLink : link.getSimLinks()) {
        this.removeLink(tLink);
      }
    }
    if (aFieldContainer instanceof FWSimComponent){
      this.iModelTemplate.getSimComponents().remove(aFieldContainer);
    } else if (aFieldContainer instanceof FWSimOutputAdapter){
      this.iVarMapTemplate.getCurrentSession().getOutputManager().removeAdapter( aFieldContainer );
    } else if (aFieldContainer instanceof FWSimResourceAdapter || aFieldContainer instanceof FWSimResourceTransformer) {
      this.iVarMapTemplate.getCurrentSession().getResourceManager().getResourceAdapters().remove( aFieldContainer );
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * net.briberix.sim.FWSimFieldContainer#getFrequence()
   */
  @Override
  public FWSimIOAdapter.FREQUENCE getFrequence() {
    return FWSimIOAdapter.FREQUENCE.NON;
  }

  /**
   * @see net.briberix.sim.FWSimFieldContainer#getCreateFormXML()
   */
  @Override
  public Element getCreateFormXML() {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see net.briberix.sim.FWSimFieldContainer#getEditFormXML(boolean)
   */
  @Override
  public Element getEditFormXML( boolean aEnabled ) {
    // create form
    Element tCreateFormElement = FWFormComponentTemplates.createGroupElement(
        "dynamicForm", "Edit variable", "true", "true", "false" );
    // create a list of fields to be selected from
    tCreateFormElement.addContent( FWFormComponentTemplates.createLabelElement(
        "SelectSolutionConstant", null ) );
    LinkedHashMap<String, String> tFieldMap = new LinkedHashMap<String, String>();
    for ( Map.Entry<String, FWSimVariable<?>> tFieldEntry : this.iSimulationFieldMap
        .entrySet() ) {
      tFieldMap.put( tFieldEntry.getKey(), tFieldEntry.getValue().toString() );
    }
    tCreateFormElement.addContent( FWFormComponentTemplates
        .createChoiceElement( "Constant",
            "Select variable to be edited", false, tFieldMap, null, "true",
            "true", "true" ) );
    return tCreateFormElement;
  }

  /**
   * @param aObservable - The instance to observe (GUI)
   * @return A form for the user to enter the values for the dynamic variables of the project. 
   */
  public Element getDynamicForm( FWObservable aObservable) {
    // Add div as observer
    aObservable.addObserver( this );
    Element tFormElement = new Element("form");
    // Dyn variables come from the model template's var map, so the model must be initialised
    // first. The observer is registered even when the method returns null for an empty set.
    Set<FWSimVariable<?>> tVarList = this.getModelTemplate().getVarMap().getVariables( FWSimVariable.CONTENT_TYPE.dyn );
    if (tVarList.isEmpty()){
      return null;
    }
    tFormElement.addContent(FWFormComponentTemplates.createLabelElement("SolutionDynamicFormLabel", null));
    // sort accoring to internal rules
    ArrayList<FWSimVariable<?>> tSortedList = new ArrayList<FWSimVariable<?>>(tVarList); 
    Collections.sort( tSortedList, new Comparator<FWSimVariable<?>>(){
      @Override
      public int compare( FWSimVariable<?> aO1, FWSimVariable<?> aO2 ) {
        // Two variables are compared by their order strings only when both have one; otherwise
        // their names are compared, case-insensitive.
        if (aO1.getOrder() != null && aO2.getOrder() != null){
          return aO1.getOrder().compareToIgnoreCase( aO2.getOrder() );
        }else{
          return aO1.getName().compareToIgnoreCase( aO2.getName() );
        }
      }});
    // A non-empty value from the observable is applied before the component XML is built, so the
    // form shows the current value. Empty values leave the variable unchanged.
    for (FWSimVariable<?> tFwSimVariable : tSortedList ){
      // set parameter value from observable
      String tValue = aObservable.getStringParameterValue( tFwSimVariable.getName() );
      // check user input before setting
      if (!StringHelper.isEmpty( tValue)){
        FWSimVariable.setValue( tValue, tFwSimVariable, this);
      }
      Element tFormComponentXML = tFwSimVariable.getFormComponentXML( );
      tFormElement.addContent( tFormComponentXML );
    }
    return tFormElement;
  }

  /*
   * (non-Javadoc)
   * 
   * @see net.briberix.core.FWObserver#update(net.briberix.core.FWObservable, java.lang.Object)
   */

  @Override
  public void update( FWObservable aFormObservable, Object aArg ) {
    // The argument must be the name of the modified field as a String. The value is applied to the
    // global variable with that name.
    String tNameOfFieldModified = (String) aArg;
    Object tParameter = aFormObservable.getParameter( tNameOfFieldModified );
    // set the value to the desired variable
    FWSimVariable.setValue( tParameter, iVarMapTemplate.getSimVariable( tNameOfFieldModified ), this );
  }
  
  /**
   * This method creates an HTML File from a Briberix Solution
   */
  public void showDescription () {
    StringBuilder tHTMLContent = new StringBuilder("");
    Element tDescriptionElement = this.iSolutionElement.getChild( "description" );
    String tAuthorString = "";
    // Without a description element, placeholder content is set. The later branch that reads the
    // element's text then never runs with a null element.
    if ( tDescriptionElement == null ) {
      Logger.WARN("No description specified for Solution: " + this.getName(), this);
      iDescriptionContent = "No Description available unil now. Please fill the &lt;description&gt; in the solution. ";
    }else{
      tAuthorString = tDescriptionElement.getAttributeValue( "author" );
      String tAuthorURL = tDescriptionElement.getAttributeValue( "authorurl" );
      if (tAuthorURL != null && !tAuthorURL .isEmpty()){
        tAuthorString = "<a href=\""+ tAuthorURL +"\">"+tAuthorString+"</a>";
      }
    }
    tHTMLContent.append( "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>\n<meta charset=\"ISO-8859-1\">\n" );
    tHTMLContent.append( "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://briberix.net/doc/meta/css/style.css\">" );
    tHTMLContent.append( "<script src=\"http://briberix.net/doc/meta/js/sorttable.js\"></script>\n" );
    tHTMLContent.append( "<script type=\"text/x-mathjax-config\">\n"
        + "MathJax.Hub.Config({\n"
        + "tex2jax: { inlineMath: [['$','$'],['\\\\(','\\\\)']] },\n"
        + "TeX: { equationNumbers: { autoNumber: \"AMS\" } }\n"
        + "});\n"
        + "</script>\n<script type=\"text/javascript\"\n"
        + "src=\"http://briberix.net/doc/MathJax/MathJax.js?config=default\">" );
    tHTMLContent.append( "</script>\n" );
    tHTMLContent.append( "</head>\n<body><h2>INDEX</h2><ul><li><a href=\"#description\">Description </a></li>"
        + "<li><a href=\"#constants\">Constants </a></li>"
        + "<li><a href=\"#resources\">Resources </a></li>"
        + "<li><a href=\"#model\">Model Components </a></li>"
        + "<li><a href=\"#outputs\">Outputs</a></li>"
        + "</ul>"
        + "<table style=\"text-align: left; width: 100%;\" border=\"0\">\n" );
    tHTMLContent.append("<tr>\n"
        + "<td style=\"vertical-align: top;\">\n"
        + "<table style=\"text-align: left; width: 100%;\" border=\"0\"\n"
        + "cellpadding=\"0\" cellspacing=\"0\">\n"
        + "<tr>\n"
        + "<td style=\"vertical-align: top;\">\n"
        + "<h2>BRIBERIX Model Solution<h2>\n"
        + "<h1>" + this.iSolutionName +"</h1>\n"
        + "</td>\n"
        + "<td style=\"vertical-align: top; text-align: right;\"> </td>\n"
        + "</tr>\n"
        + "</table>\n"
        + "</td>\n"
        + "</tr>\n"
        + "</table>\n");
    // createHTML runs only when no content is cached. readDescription and earlier createHTML calls
    // both fill iDescriptionContent, so in those cases the cached text is used as it stands.
    tHTMLContent.append("<h2><a name=\"description\">Description</a></h2>\n" +
        (iDescriptionContent == null ?
         createHTML(tDescriptionElement.getText()) : iDescriptionContent) + "\n"
        + "<br>\n"
        + (tAuthorString == null ? "" : "<h3>Author: "+tAuthorString+"</h3>\n")
        );
    // constants
    StringBuilder tConstantFieldBuilder = new StringBuilder();
    for ( FWSimVariable<?> tField : iSimulationFieldMap.values() ) {
      tConstantFieldBuilder.append( tField.toHTMLTablestring() );
    }
    tHTMLContent.append( "<h2><a name=\"constants\">Constant Values</a></h2>\n"
        + "<table class=\"sortable\" style=\"text-align: left; width: 100%;\" >\n"
        + "<thead>"
        + "<tr><th>Content Type</th>" +
        "<th>Name</th>" +
        "<th>Description</th>" +
        "<th>Data Type</th>" +
        "<th>Unit</th>" +
        "<th>Min Value</th>" +
        "<th>Max Value</th>" +
        "<th>Default Value</th></tr></thead><tbody>"
        + tConstantFieldBuilder.toString()
        + "</tbody>\n"
        + "</table>\n" );
    
    // Resources
    tHTMLContent.append( "<h2><a name=\"resources\">Implemented Resources</a></h2>\n" );
    ArrayList<FWSimInputAdapter> tResourceAdapters = new ArrayList<FWSimInputAdapter>(iVarMapTemplate.getCurrentSession().getResourceManager().getResourceAdapters());
    Collections.sort( tResourceAdapters , FWSimHelper.FIELD_COMPERATOR);
    for (FWSimInputAdapter tAdaptor : tResourceAdapters){
      tHTMLContent.append( tAdaptor.toHTMLTablestring() );
    }
    // Model Components
    tHTMLContent.append( "    <h2><a name=\"model\">Simulation Components</a></h2>\n"
        +  "    <table class=\"sortable\" style=\"text-align: left; width: 100%;\">\n"
        + "<thead>"
        + "<tr><th>Name</th>" +
        "<th>Class (Documentationlink)</th>" +
        "<th>Order Number</th>" +
        "<th>Content Type</th>" +
        "<th>Variable Count</th>" +
        "</tr></thead>\n<tbody>\n" );
    ArrayList<FWSimComponent> tSimComponentsAdapters = new ArrayList<FWSimComponent>(iModelTemplate.getSimComponents());
    Collections.sort( tSimComponentsAdapters , FWSimHelper.FIELD_COMPERATOR);
    for (FWSimComponent tAdaptor : tSimComponentsAdapters){
      String tClassName = tAdaptor.getClass().getName();
      // The documentation link is derived from the component's fully qualified class name. Classes
      // in usermodules, and the two listed core classes, point to a different documentation
      // section.
      String tURL = "http://briberix.net/doc/briberix_modules/class_" + tClassName + ".html";
      if (tClassName.contains( "usermodules" )){
        tURL = tURL.replace( "/briberix_modules/", "/briberix_run/" ); 
      }else if (tClassName.contains( "DefaultManagement" )){
        tURL = tURL.replace( "/briberix_modules/", "/briberix_core/" ); 
      }else if (tClassName.contains( "FWSimpleSimComponent" )){
        tURL = tURL.replace( "/briberix_modules/", "/briberix_core/" ); 
      }
      String tDescription = null;
      if (!StringHelper.isEmpty( tAdaptor.getDescription() )){
        tDescription  = tAdaptor.getDescription();
        tDescription = tDescription.replace( "\r\n", "<br/>" );
      }
      tHTMLContent.append( 
          "      <tr><td>" + tAdaptor.getName() + "</td>" +
          "<td><a href=\""+tURL+"\">" + tClassName + "</a><br/>" + ( tDescription == null ? "" : tDescription ) +
          "</td>" +
          "<td>" + tAdaptor.getOrderNumber() + "</td>" +
          "<td>" + tAdaptor.getContentType() + "</td>" +
          "<td>" + (tAdaptor.getFieldMap().size() - 3) + "</td>" +
          "</tr>\n" );
    }
    tHTMLContent.append( "</tbody></table>\n" );
    tHTMLContent.append( "<h2><a name=\"outputs\">Implemented Outputs</a></h2>\n" );
    ArrayList<FWSimOutputAdapter> tOutputAdapters = new ArrayList<FWSimOutputAdapter>(iVarMapTemplate.getCurrentSession().getOutputManager().getOutputAdapters());
    Collections.sort( tOutputAdapters , FWSimHelper.FIELD_COMPERATOR);
    for (FWSimOutputAdapter tAdaptor : tOutputAdapters){
      tHTMLContent.append( tAdaptor.toHTMLTablestring() );
    }
    File tTempFile = null;
    try{
      // The temp file is named after getName, which is fixed, so every call overwrites the same
      // file.
      tTempFile = FilePathHelper.getInstance().getTempFile( this.getName() + ".htm");
      // The file is written in ISO-8859-1 to match the charset declared in the page head.
      IOHelper.stringToFile( tHTMLContent.toString() , tTempFile, "ISO-8859-1");
      FileExecuteHelper.showInExternalBrowser( tTempFile.toURI().toString(), true );
    }catch(Exception aException){
      Logger.ERROR( "Error storing or executing file: " + tTempFile, aException, this );
    }
  }
  
  /**
   * In case the description is written in plain text (wiki formatting is not considered) this method can be used
   * to create html content.
   * @param aTextString - The String which should be converted to HTML
   * @return The given text in html format
   */
  private String createHTML( String aTextString ) {
    if (aTextString == null || aTextString .isEmpty()){
      return "";
    }
    // The parser is created on first use and reused for every block.
    if (this.iMarkupParser == null){
      this.iMarkupParser = new MarkupParser(new TracWikiLanguage());
    }
    StringBuilder tWikiText = new StringBuilder();
    StringBuilder tHTMLContent = new StringBuilder();
    List<String> tLines = StringHelper.parseSeparatedListString( aTextString, "\n");
    
    // If the whole text is a single line, the part between WIKI_START and WIKI_END on that line is
    // parsed as wiki markup. Otherwise the markers must sit on their own lines. The check is
    // case-insensitive, and any other text on a marker line is dropped.
    if (tLines.size() == 1 && tLines.get( 0 ).toUpperCase().contains( "WIKI_START" )){
      String tString = tLines.get( 0 );
      String tWikiString = StringHelper.getAfterDivider( 
          StringHelper.getBeforeDivider( tString, "WIKI_END" ), "WIKI_START" );
      String htmlContent = stripHTMLMetadata(this.iMarkupParser.parseToHtml(tWikiString.toString() ));
      tHTMLContent.append( htmlContent);
    }else{
      for (String tString : tLines){
        if (tString.toUpperCase().contains( "WIKI_START" )){
          // The newline makes the buffer non-empty, which marks that a wiki block is open for the
          // following lines.
          tWikiText.append( "\n" );
        }else if (tWikiText.length() > 0){
          if (!tString.toUpperCase().contains( "WIKI_END" )){
            tWikiText.append( tString+"\n" );
          }else{
            // A block is converted only when its WIKI_END line is reached, so lines after a
            // WIKI_START that is never closed produce no output.
            String htmlContent = stripHTMLMetadata(this.iMarkupParser.parseToHtml(tWikiText.toString() ));
            tHTMLContent.append( htmlContent);
            tWikiText.delete( 0, tWikiText.length() );
          }
        }else{
          tHTMLContent.append( tString + "\n") ;
        }
      }
    }
    // The converted text is cached, so later showDescription calls reuse it instead of parsing
    // again.
    this.iDescriptionContent = tHTMLContent.toString();
    return this.iDescriptionContent;
  }

  /**
   * Strips the additional HTML metadata needed by Mylyn to convert the content into html
   * @param htmlContent - The content of which the metadata should be removed
   * @return The content without the surrounding metadata
   */
  private static String stripHTMLMetadata( String htmlContent) {
    String startMetadata = "<?xml version='1.0' encoding='utf-8' ?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head><body>";
    String endMetadata = "</body></html>";
    // Wrapper text is removed only if it matches these strings exactly. Any difference in the
    // parser output leaves it in place.
    return htmlContent.replace( startMetadata, "" ).replace( endMetadata, "" );
  }

  /**
   * @see net.briberix.sim.FWSimObject#getVarMap()
   */
  @Override
  public FWSimVarMap getVarMap( ) {
    return this.iVarMapTemplate;
  }

  /**
   * @return The reference to the solution element
   */
  public Element getSolutionElement (){
    return iSolutionElement;
  }

  /**
   * @see net.briberix.sim.check.FWChecker#checkCondition(java.lang.Boolean,
   *      java.lang.String)
   */
  @Override
  public void checkCondition( Boolean aCheckResult, String aMessage ) {
    // Delegates to the session checker, naming this solution as the source of the condition.
    this.getVarMap().getCurrentSession().getChecker().checkCondition(
        aCheckResult, aMessage, this );
  }
  
  /* (non-Javadoc)
   * @see net.briberix.sim.check.FWChecker#isConditionCheck()
   */
  @Override
  public boolean isConditionCheck(){
    return this.getVarMap().getCurrentSession().getChecker().isConditionCheck();
  }
  
  
}
