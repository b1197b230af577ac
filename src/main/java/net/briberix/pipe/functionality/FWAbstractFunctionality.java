/*
 * Base class for pipeline steps: a factory creates a subclass and calls one of the initialize
 * methods, and runFunctionality then executes startFunctionality either inline or on this object's
 * own thread. Parameters are read through an FWObservable that wraps the input map; it is created
 * lazily unless setObservable has supplied a shared one first, and outputs are written back into
 * it. The model supplies the ID, the navigation targets, the run condition and the XML element, so
 * the methods that read it directly need the model-based initialize.
 */
package net.briberix.pipe.functionality;

import java.awt.Component;
import java.util.Collection;
import java.util.Map;

import javax.swing.JPanel;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.pipe.control.FWPipeLineHelper;
import net.briberix.pipe.util.exceptions.PipeLineException;
import net.briberix.ui.FWMainFrame;
import net.briberix.ui.tabview.FWTabView;

import org.jdom2.Element;

/**
 * Extends Thread so that a step can run on itself when "own_thread" is set; run simply delegates
 * to startFunctionality.
 */
public abstract class FWAbstractFunctionality extends Thread
{

   private FWFunctionalityModel iFunctionModel;

   /**
    * Input parameters that are copied into the observable when it is created or set.
    */
   private Map<String, Object> iInputParameterMap;

   /**
    * Created by the first getObservable call, or replaced by setObservable.
    */
   private FWObservable iObservable;

   /**
    * Thread that stopThread interrupts: this object when "own_thread" is true, or a runner that a
    * subclass registers through setCurrentThread.
    */
   private Thread iCurrentThread = null;

   /**
    * Computed on the first getLocaleValue call from the layout's locale prefix plus the SYSTEM_ID
    * parameter, then reused.
    */
   private String iLocalePrefix = null;

   /**
    * Set by subclasses such as the form functionality and read back through getCenterPanel.
    */
   private JPanel iCenterPanel = null;

   protected FWAbstractFunctionality()
   {
   }

   protected void initialize(Map<String, Object> aParameterMap)
   {
      iInputParameterMap = aParameterMap;
      if (Logger.isINFO())
         Logger.INFO("Instance created of: " + getClass() + " with Parameters: " + iInputParameterMap, this);
   }

   protected void initialize(FWFunctionalityModel aFunctionModel)
   {
      iFunctionModel = aFunctionModel;
      // The model's map object is used as is, without copying.
      iInputParameterMap = iFunctionModel.getParameterMap();
      if (Logger.isINFO())
         Logger.INFO("Instance created of: " + getClass() + " with Parameters: " + iInputParameterMap, this);
   }

   protected abstract void startFunctionality() throws Exception;

   protected Element getFunctionElement()
   {
      return iFunctionModel.getFunctionElement();
   }

   public FWObservable runFunctionality() throws Exception
   {
      // Only the text "true", in any case, starts a new thread; a missing value runs the step
      // inline on the caller's thread.
      if ("true".equalsIgnoreCase((String) getParameter("own_thread")))
      {
         // On its own thread the method returns at once, before the work may be done, and
         // exceptions are then logged by run rather than thrown to the caller.
         start();
         iCurrentThread = this;
      }
      else
      {
         startFunctionality();
      }
      // getParameter above has already created the observable, so this is never null.
      return iObservable;
   }

   @Override
   public void run()
   {
      try
      {
         startFunctionality();
      }
      catch (Exception aException)
      {
         // Exceptions end the thread quietly after being logged; nothing is rethrown.
         Logger.ERROR("Error while running Funcitonality", aException, this);
      }
   }

   public String getID()
   {
      if (iFunctionModel != null)
      {
         return iFunctionModel.getID();
      }
      else
      {
         return null;
      }
   }

   public String getSystemID()
   {
      // Without a model this falls back to getID, which then returns null.
      if (iFunctionModel != null)
         return iFunctionModel.getSystemID();
      else
         return getID();
   }

   public String getOID()
   {
      return iFunctionModel.getOID();
   }

   public String getUserGroup()
   {
      return iFunctionModel.getUserGroup();
   }

   public String getStringParameterValue(String aKey)
   {
      return getObservable().getStringParameterValue(aKey);
   }

   public Object getParameter(String aKey)
   {
      return getObservable().getParameter(aKey);
   }

   public FWMainFrame getMainFrame()
   {
      return FWApplication.getMainFrame();
   }

   public Component getMainComponent()
   {
      return FWTabView.getInstance().getSelectedView();
   }

   public FWObservable getObservable()
   {
      if (iObservable == null)
      {
         iObservable = new FWObservable(iInputParameterMap, this);
      }
      return iObservable;
   }

   public String getNextFunction()
   {
      String tNextFunction = iFunctionModel.getNextFunction();
      if (tNextFunction == null)
         return null;
      // Parameter tokens in the target name are replaced from the current parameter map, so the
      // next step can depend on values set at run time.
      tNextFunction = FWFrameworkHelper.replaceParamTokens(getObservable().getParameterMap(), tNextFunction,
            tNextFunction);
      return tNextFunction;
   }

   public String getPreviousFunction()
   {
      String tPreviousFunction = iFunctionModel.getPreviousFunction();
      if (tPreviousFunction == null)
         return null;
      tPreviousFunction = FWFrameworkHelper.replaceParamTokens(getObservable().getParameterMap(), tPreviousFunction,
            tPreviousFunction);
      return tPreviousFunction;
   }

   public boolean shouldFunctionBeRun() throws PipeLineException
   {
      // Passes the field rather than calling getObservable, so the observable is not created here.
      return FWPipeLineHelper.checkIfExpression(iFunctionModel.getIfExpression(), iObservable);
   }

   public void setOutputParameter(String aKey, Object aValue)
   {
      getObservable().setParameterValue(aKey, aValue, false);
   }

   public void setObservable(FWObservable aOservable)
   {
      iObservable = aOservable;
      // The step's own inputs are merged into the supplied observable, so a shared observable
      // still carries this step's parameters.
      iObservable.putAllParameters(iInputParameterMap);
   }

   protected String getLocaleValue(String aKey)
   {
      if (iLocalePrefix == null)
      {
         // The prefix is computed once, so a later change of SYSTEM_ID has no effect.
         iLocalePrefix = FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix() + getStringParameterValue("SYSTEM_ID");
      }
      return LocaleProvider.getInstance().getString(iLocalePrefix, aKey);
   }

   public boolean stopThread()
   {
      // Interrupts the registered thread only while it is alive and not already interrupted.
      if (iCurrentThread != null && !iCurrentThread.isInterrupted() && iCurrentThread.isAlive())
      {
         iCurrentThread.interrupt();
      }
      // This object is interrupted too unless it is itself the registered thread, which was
      // already handled above.
      if (iCurrentThread != this)
         interrupt();
      // Returns true only when a thread was registered; the registration is cleared, so a second
      // call returns false.
      if (iCurrentThread != null)
      {
         iCurrentThread = null;
         return true;
      }
      return false;
   }

   protected void setCurrentThread(Thread aCurrentThread)
   {
      iCurrentThread = aCurrentThread;
   }

   /**
    * This method is necessary for reading all the info-elements out of the
    * xml-file!
    */
   public boolean hasInfoElements()
   {
      // check if there are info elements in the xml
      if (iFunctionModel.getFunctionElement().getChildren("info").size() > 0)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * This method is necessary for reading all the info-elements out of the
    * xml-file!
    */
   public Collection<Element> getInfoElements()
   {
      return iFunctionModel.getFunctionElement().getChildren("info");
   }

   public JPanel getCenterPanel()
   {
      return iCenterPanel;
   }

   public void setCenterPanel(JPanel aCenterPanel)
   {
      this.iCenterPanel = aCenterPanel;
   }

   public Thread getCurrentThread()
   {
      return iCurrentThread;
   }

   public Element toXML()
   {
      return null;
   }
}
