package net.briberix.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import net.briberix.core.customize.FWCustomizableLayoutProvider;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.functionality.FWFunctionalityFactory;
import net.briberix.pipe.functionality.FWFunctionalityModel;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.pipe.util.FWFormPanel;
import net.briberix.pipe.util.exceptions.AlreadyExistingException;
import net.briberix.pipe.util.exceptions.RequiredFieldEmptyException;
import net.briberix.ui.FWMainFrame;
import net.briberix.ui.tabview.FWTabView;
import net.briberix.ui.usermessage.FWMessageDialog;

import de.schmitzm.i18n.Translation;

/**
 * Dispatches the commands of menus, toolbar, trees, keys and hyperlinks. A command is the id of
 * a function or of a system (which starts the system's start function); the functionality is
 * created from its model and run. Per system (or per function without system) one functionality
 * is current; go, back and cancel move along the nextFunction/previousFunction chain.
 * <p>
 * Commands starting with "system." are the controller's own:
 * <ul>
 * <li>system.exit: asks and ends the application</li>
 * <li>system.memorymonitor: shows the memory monitor</li>
 * <li>system.console: shows the log file</li>
 * <li>system.splitpane: shows or hides the left tree area</li>
 * <li>system.info: shows the info dialog</li>
 * <li>system.problemreport: creates a problem report</li>
 * <li>system.closeview: closes the selected view</li>
 * <li>system.savescenario: saves the parameters of the selected view as a scenario of its system</li>
 * <li>system.language.&lt;xx&gt;: switches the language (de, fr, en ...) and rebuilds the layout</li>
 * </ul>
 */
public final class FWClientController
{
  private static FWClientController cInstance;

  /** the current functionality per system id (or function id for functions without system) */
  private final Map<String, FWAbstractFunctionality> iCurrentFunctionalities = new ConcurrentHashMap<String, FWAbstractFunctionality>();

  private FWClientController()
  {
  }

  /**
   * @return the single instance
   */
  public static synchronized FWClientController getInstance()
  {
    if (cInstance == null)
    {
      cInstance = new FWClientController();
    }
    return cInstance;
  }

  /**
   * Starts the function given by the layout or the user settings once the main window is shown.
   *
   * @param aFunctionID id of a function or system
   */
  public void autostartFunction(final String aFunctionID)
  {
    if (StringHelper.isEmpty(aFunctionID))
      return;
    if (Logger.isINFO())
      Logger.INFO("Autostart of function: " + aFunctionID, this);
    SwingUtilities.invokeLater(() -> call(-1, aFunctionID.trim()));
  }

  /**
   * Executes a command.
   *
   * @param aClickCount number of clicks, -1 for menus, keys and links
   * @param aCommand id of a function or system, or a "system..." command
   */
  public void call(int aClickCount, String aCommand)
  {
    call(aClickCount, aCommand, null);
  }

  /**
   * Executes a command. The first click of a double click has already run the command, so a
   * repeated click without parameters is ignored; with parameters (a scenario node) the function
   * is run again with them.
   *
   * @param aClickCount number of clicks, -1 for menus, keys and links
   * @param aCommand id of a function or system, or a "system..." command
   * @param aParameters parameters to add to the functionality, may be null; a SYSTEM_ID among them
   *          selects the system whose function is meant
   */
  public void call(int aClickCount, String aCommand, Map<String, Object> aParameters)
  {
    if (StringHelper.isEmpty(aCommand))
      return;
    if (aClickCount > 1 && aParameters == null)
      return;
    String tCommand = aCommand.trim();
    if (Logger.isDEBUG())
      Logger.DEBUG("call: " + tCommand + " clicks: " + aClickCount + " parameters: " + aParameters, this);

    if (tCommand.startsWith("system."))
    {
      callSystemCommand(tCommand);
      return;
    }

    String tSystemID = null;
    if (aParameters != null && aParameters.get("SYSTEM_ID") != null)
      tSystemID = aParameters.get("SYSTEM_ID").toString();
    else
      tSystemID = findSystemID(tCommand);

    startFunction(tSystemID, tCommand, aParameters, null);
  }

  /**
   * A character typed in the main window or a menu. No command is bound to single characters; menu
   * shortcuts arrive as action events.
   *
   * @param aChar the character
   */
  public void callChar(char aChar)
  {
    if (Logger.isTRACE())
      Logger.TRACE("callChar: " + aChar, this);
  }

  /**
   * A click on a component that reports to the main listener. A button executes its action command.
   *
   * @param aClickCount number of clicks
   * @param aSource the component clicked
   */
  public void callMouse(int aClickCount, Object aSource)
  {
    if (aSource instanceof AbstractButton)
    {
      call(aClickCount, ((AbstractButton) aSource).getActionCommand());
    }
    else if (Logger.isTRACE())
    {
      Logger.TRACE("callMouse: " + aClickCount + " on " + aSource, this);
    }
  }

  /**
   * Ends the current functionality of a view: its thread is stopped and, if asked, its view closed.
   *
   * @param aID id of the view (system id or function id)
   * @param aCloseView true to close the view as well
   */
  public void closeFunction(String aID, boolean aCloseView)
  {
    FWAbstractFunctionality tFunctionality = iCurrentFunctionalities.remove(aID);
    if (tFunctionality != null)
    {
      if (Logger.isDEBUG())
        Logger.DEBUG("closing function: " + tFunctionality.getID(), this);
      tFunctionality.stopThread();
    }
    if (aCloseView)
    {
      FWTabView.getInstance().closeView(aID);
    }
  }

  /**
   * @param aViewID id of a view (system id or function id)
   * @return the current functionality of that view, null if there is none
   */
  public FWAbstractFunctionality getCurrentFunctionality(String aViewID)
  {
    return aViewID == null ? null : iCurrentFunctionalities.get(aViewID);
  }

  /**
   * Goes on to the next function of the functionality, taking its parameters along; a form with an
   * empty required field warns and stays.
   *
   * @param aFunctionality the current functionality
   */
  public void go(FWAbstractFunctionality aFunctionality)
  {
    if (aFunctionality == null)
      return;
    // a form with an empty required field stays
    if (aFunctionality.getCenterPanel() instanceof FWFormPanel)
    {
      try
      {
        ((FWFormPanel) aFunctionality.getCenterPanel()).checkRequired();
      }
      catch (RequiredFieldEmptyException aException)
      {
        FWMessageDialog.showWarningDialog(getMainFrame(), aException.getMessage());
        return;
      }
    }
    go(aFunctionality, aFunctionality.getNextFunction());
  }

  /**
   * Goes on to the given function, taking the parameters of the functionality along.
   *
   * @param aFunctionality the current functionality
   * @param aNextFunctionID id of the function to start
   */
  public void go(FWAbstractFunctionality aFunctionality, String aNextFunctionID)
  {
    if (StringHelper.isEmpty(aNextFunctionID))
    {
      if (Logger.isWARN())
        Logger.WARN("No next function to go to from: " + (aFunctionality == null ? null : aFunctionality.getID()), this);
      return;
    }
    String tSystemID = aFunctionality == null ? findSystemID(aNextFunctionID) : aFunctionality.getSystemID();
    startFunction(tSystemID, aNextFunctionID.trim(), null, aFunctionality);
  }

  /**
   * Goes back to the previous function of the functionality, taking its parameters along.
   *
   * @param aFunctionality the current functionality
   */
  public void back(FWAbstractFunctionality aFunctionality)
  {
    if (aFunctionality == null)
      return;
    String tPreviousID = aFunctionality.getPreviousFunction();
    if (StringHelper.isEmpty(tPreviousID))
    {
      if (Logger.isWARN())
        Logger.WARN("No previous function to go back to from: " + aFunctionality.getID(), this);
      return;
    }
    startFunction(aFunctionality.getSystemID(), tPreviousID.trim(), null, aFunctionality);
  }

  /**
   * Cancels the functionality: it is stopped and its view closed.
   *
   * @param aFunctionality the functionality
   */
  public void cancel(FWAbstractFunctionality aFunctionality)
  {
    if (aFunctionality == null)
      return;
    closeFunction(getViewID(aFunctionality), true);
  }

  // ------------------------------------------------------------------

  private void startFunction(String aSystemID, String aFunctionID, Map<String, Object> aParameters,
      FWAbstractFunctionality aPreviousFunctionality)
  {
    FWCustomizableLayoutProvider tProvider = getLayoutProvider();
    if (tProvider == null)
      return;
    // the same String object for both arguments asks for the system's start function
    String tSystemID = aFunctionID.equals(aSystemID) ? aFunctionID : aSystemID;
    FWFunctionalityModel tModel = tProvider.getFunctionModel(tSystemID, aFunctionID);
    if (tModel == null)
    {
      if (Logger.isWARN())
        Logger.WARN("No accessible function for command: " + aFunctionID + " (system " + aSystemID + ")", this);
      return;
    }

    FWAbstractFunctionality tFunctionality;
    try
    {
      tFunctionality = FWFunctionalityFactory.getFunctionality(tModel);
    }
    catch (Exception aException)
    {
      Logger.ERROR("Functionality could not be created: " + aFunctionID, aException, this);
      return;
    }
    if (tFunctionality == null)
    {
      if (Logger.isWARN())
        Logger.WARN("Functionality could not be created: " + aFunctionID, this);
      return;
    }

    // parameters taken along from the previous function; the function's own ones win
    if (aPreviousFunctionality != null)
    {
      FWObservable tObservable = new FWObservable(
          new HashMap<String, Object>(aPreviousFunctionality.getObservable().getParameterMap()), tFunctionality);
      tFunctionality.setObservable(tObservable);
    }
    FWObservable tObservable = tFunctionality.getObservable();
    if (aParameters != null)
    {
      tObservable.putAllParameters(aParameters);
    }
    // the system's parameters (SYSTEM_ID among them) where the function does not set them
    FWSystemModel tSystemModel = tProvider.getOriginalSystemModel(tModel.getSystemID());
    if (tSystemModel != null && tSystemModel.getParameterMap() != null)
    {
      for (Map.Entry<String, Object> tEntry : tSystemModel.getParameterMap().entrySet())
      {
        if (tObservable.getParameterMap().get(tEntry.getKey()) == null && tEntry.getValue() != null)
          tObservable.getParameterMap().put(tEntry.getKey(), tEntry.getValue());
      }
    }

    try
    {
      if (!tFunctionality.shouldFunctionBeRun())
      {
        if (Logger.isINFO())
          Logger.INFO("Function skipped by its if-expression: " + aFunctionID, this);
        // a skipped function passes straight on to its next one
        if (!StringHelper.isEmpty(tFunctionality.getNextFunction()))
          go(tFunctionality);
        return;
      }
      iCurrentFunctionalities.put(getViewID(tFunctionality), tFunctionality);
      if (Logger.isDEBUG())
        Logger.DEBUG("running function: " + aFunctionID, this);
      tFunctionality.runFunctionality();
    }
    catch (Exception aException)
    {
      Logger.ERROR("Error running function: " + aFunctionID, aException, this);
      FWMessageDialog.showExceptionDialog(getMainFrame(), "Error running function: " + aFunctionID, aException);
    }
  }

  /**
   * Key of the functionality's view: its system id, or its id if there is none.
   */
  private static String getViewID(FWAbstractFunctionality aFunctionality)
  {
    String tID = aFunctionality.getSystemID();
    return tID != null ? tID : aFunctionality.getID();
  }

  /**
   * The system a command belongs to: the command itself if it is a system id, otherwise the
   * longest system id the command starts with followed by a dot ("demo.start" gives "demo").
   */
  private String findSystemID(String aCommand)
  {
    FWCustomizableLayoutProvider tProvider = getLayoutProvider();
    if (tProvider == null || tProvider.getSystemModels() == null)
      return null;
    if (tProvider.getSystemModels().containsKey(aCommand))
      return aCommand;
    String tFound = null;
    for (String tSystemID : tProvider.getSystemModels().keySet())
    {
      if (tSystemID != null && aCommand.startsWith(tSystemID + ".") && (tFound == null || tSystemID.length() > tFound.length()))
        tFound = tSystemID;
    }
    return tFound;
  }

  private void callSystemCommand(String aCommand)
  {
    String tCommand = aCommand.substring("system.".length());
    FWMainFrame tMainFrame = getMainFrame();
    if (Logger.isDEBUG())
      Logger.DEBUG("system command: " + aCommand, this);

    if ("exit".equals(tCommand))
      FWApplication.requestShutdown();
    else if ("memorymonitor".equals(tCommand))
      tMainFrame.showMemoryMonitor();
    else if ("console".equals(tCommand))
      tMainFrame.showConsoleDialog();
    else if ("splitpane".equals(tCommand))
      tMainFrame.setSplitPaneVisible(!tMainFrame.isSplitPaneVisible());
    else if ("info".equals(tCommand))
      tMainFrame.showInfoDialog();
    else if ("problemreport".equals(tCommand))
      FWFrameworkHelper.saveProblemReport();
    else if ("closeview".equals(tCommand))
      FWTabView.getInstance().closeSelectedView(true);
    else if ("savescenario".equals(tCommand))
      saveScenario();
    else if (tCommand.startsWith("language."))
      switchLanguage(tCommand.substring("language.".length()));
    else if (Logger.isWARN())
      Logger.WARN("Unknown system command: " + aCommand, this);
  }

  /**
   * Saves the text, number and truth values among the parameters of the selected view's
   * functionality as a scenario of its system, under a name the user gives; the scenario tree
   * then shows it.
   */
  private void saveScenario()
  {
    Object tViewID = FWTabView.getInstance().getSelectedViewID();
    FWAbstractFunctionality tFunctionality = getCurrentFunctionality(tViewID == null ? null : tViewID.toString());
    FWSystemModel tSystemModel = tFunctionality == null || tFunctionality.getSystemID() == null ? null
        : getLayoutProvider().getSystemModel(tFunctionality.getSystemID());
    if (tSystemModel == null)
    {
      if (Logger.isWARN())
        Logger.WARN("No view of a system is selected, no scenario saved", this);
      return;
    }
    String tName = FWMessageDialog.showInputDialog(getMainFrame(), "Scenario", "Name of the scenario:");
    if (StringHelper.isEmpty(tName))
      return;
    Map<String, Object> tScenario = new HashMap<String, Object>();
    for (Map.Entry<String, Object> tEntry : tFunctionality.getObservable().getParameterMap().entrySet())
    {
      if (tEntry.getValue() instanceof String || tEntry.getValue() instanceof Number || tEntry.getValue() instanceof Boolean)
        tScenario.put(tEntry.getKey(), tEntry.getValue());
    }
    tScenario.put("scenarioname", tName);
    tScenario.put("scenariodesc", tName);
    tScenario.remove("scenarioOID");
    try
    {
      tSystemModel.saveScenario(tScenario);
    }
    catch (AlreadyExistingException aException)
    {
      Logger.ERROR("Scenario exists already: " + tName, aException, this);
      FWMessageDialog.showWarningDialog(getMainFrame(), "Scenario exists already: " + tName);
    }
  }

  private void switchLanguage(String aLanguage)
  {
    FWMainFrame tMainFrame = getMainFrame();
    tMainFrame.setProgressCursor();
    LocaleProvider.getInstance().setDefaultLanguage(aLanguage);
    Translation.setActiveLang(LocaleProvider.getInstance().getLocaleKey());
    tMainFrame.renewLayout();
    tMainFrame.setDefaultCursor();
    if (Logger.isINFO())
      Logger.INFO("Language was changed to: " + aLanguage, this);
  }

  private static FWMainFrame getMainFrame()
  {
    return FWApplication.getMainFrame();
  }

  private static FWCustomizableLayoutProvider getLayoutProvider()
  {
    return getMainFrame() == null ? null : getMainFrame().getLayoutProvider();
  }
}
