/*
 * Loads pipeline definitions from a file or an element, then runs the pipeline named by the
 * functionality's "PipeID" parameter on its own thread. runPipeline processes the pipeline,
 * removes the temp directory if configured and fires a closing progress event. run calls it,
 * filters the output into the functionality, and then either starts the next function, enables the
 * view's Go button, or closes the function. Pipeline and database-in-use errors open a dialog, and
 * any other exception is only logged.
 */
package net.briberix.pipe.control;

import java.awt.Component;
import java.io.File;

import net.briberix.core.FWApplication;
import net.briberix.core.FWClientController;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.functionalities.PipeLineFunctionality;
import net.briberix.pipe.progress.FWProgressTaskEvent;
import net.briberix.pipe.util.exceptions.DatabaseInUseException;
import net.briberix.pipe.util.exceptions.PipeLineCreationException;
import net.briberix.pipe.util.exceptions.PipeLineException;
import net.briberix.ui.panel.FWDefaultPanel;
import net.briberix.ui.tabview.FWTabView;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.jdom2.Element;

/**
 * Class to run Pipelines with Framework-Functionalities in a background-thread and wrapping the Exceptions.
 * 
 */

public class FWFunctionalityPipelineRunner extends Thread {

	private FWPipeLinesContainer iPipeLineContainer;
	private PipeLineFunctionality iFunctionality;
	private String iInitFileName=null;
	private Element iInitElement=null;

	/**
	 * Creates the runner initialized with the PipeLines from the given file.
	 * 
	 * The PipeLineElement has to have an ID.
	 * 
	 * @param aFunctionality Functionality to get running in Background
	 * @param aInitFileName from where to load PipeLinefile
	 * @throws PipeLineCreationException if error occured while creating PipeLines from Elements
	 */
	public FWFunctionalityPipelineRunner(PipeLineFunctionality aFunctionality, String aInitFileName) throws PipeLineCreationException {
		iFunctionality=aFunctionality;
		iInitFileName = aInitFileName;
		// The field is still null when this constructor reaches this line, so this constructor
		// always loads the element from the named file.
		if(iInitElement==null)
			iInitElement=FWPipeLineHelper.getInitElementFromFile(iInitFileName);
		// The container is bound to the functionality's current observable and system ID, so the
		// pipelines run on the parameters present at construction time.
		iPipeLineContainer=new FWPipeLinesContainer(iInitElement, iFunctionality.getObservable(), iFunctionality.getSystemID());
		if(Logger.isDEBUG())
			Logger.DEBUG("Parameters initialized with Parameters "+iFunctionality.getObservable().getParameterMap(), this);
	}

	/**
	 * Creates the runner initialized with the given PipeLineElement.
	 * The PipeLineElement has to have an ID.
	 * @param aFunctionality Functionality to get running in Background
	 * @param aInitElement Element to read Pipelines from
	 * @throws PipeLineCreationException if error occured while creating PipeLines from Elements
	 */
	public FWFunctionalityPipelineRunner(PipeLineFunctionality aFunctionality, Element aInitElement) throws PipeLineCreationException {
		this.iFunctionality=aFunctionality;
		this.iInitElement = aInitElement;
		iPipeLineContainer=new FWPipeLinesContainer(iInitElement, iFunctionality.getObservable(), iFunctionality.getSystemID());
		if(Logger.isDEBUG())
			Logger.DEBUG("Parameters initialized with Element "+iFunctionality.getObservable(), this);
	}

	public FWObservable runPipeline(int aNumberOfSteps) throws PipeLineException, DatabaseInUseException{
		String tPipeLineID = iFunctionality.getStringParameterValue("PipeID");
		FWObservable tObservable = FWPipeLineHelper.processPipeLine(iPipeLineContainer, tPipeLineID,aNumberOfSteps);

		// The temp directory is removed only when TEMPDIR is set and delete_temp_at_end is not
		// false, which is the default. A failed delete is only logged, and TEMPDIR is still
		// removed from the result afterwards.
		if(tObservable.isParameterSet("TEMPDIR") && tObservable.getBooleanParameterValue("delete_temp_at_end",true)){
			try{
				IOHelper.deleteDir((new File(tObservable.getStringParameterValue("TEMPDIR"))),true);
			} catch (Exception e) {
				Logger.ERROR("Couldnt delete Tempdir due to Error",e,this);
			}
			tObservable.removeParameter("TEMPDIR");
		}

		iPipeLineContainer.fireTaskEvent(new FWProgressTaskEvent(null, null));

		return tObservable;
	}

	public FWObservable runPipeline() throws PipeLineException, DatabaseInUseException{
		return runPipeline(Integer.MAX_VALUE);
	}

	public void run(){
		try {
			// Interruption is checked before and after the run. If it is set after the run, the
			// output is dropped: the functionality keeps its old observable and no follow-up step
			// happens.
			if(isInterrupted())
				return;

			FWObservable tOutput=runPipeline();

			if(isInterrupted())
				return;

			boolean tAutoGoOn = tOutput.getBooleanParameterValue("go_on_automatically",false);

			// The run continues automatically only if go_on_automatically is true, which defaults
			// to false, and a next function is named. For example, a true flag with an empty next
			// function falls through to closing the function.
			tAutoGoOn=tAutoGoOn && !StringHelper.isEmpty(iFunctionality.getNextFunction());

			// The output is filtered before it is stored, so go and closeFunction see only the
			// filtered map.
			FWPipeLineHelper.filterParameters(tOutput);
			iFunctionality.setObservable(tOutput);

			if(tAutoGoOn)
				FWClientController.getInstance().go(iFunctionality);
			else if(!StringHelper.isEmpty(iFunctionality.getNextFunction())){
				// The view is looked up by system ID first and then by plain ID. Only an
				// FWDefaultPanel gets its Go button enabled, and any other component is left
				// unchanged.
				Component tComponent = FWTabView.getInstance().getView(iFunctionality.getSystemID());
				if(tComponent==null) tComponent = FWTabView.getInstance().getView(iFunctionality.getID());
				if(tComponent instanceof FWDefaultPanel){
					((FWDefaultPanel)tComponent).setGoButtonEnabled(true);
				}
			}//if nextFunction is empty, function should end here...
			else{
				
				String tID = iFunctionality.getSystemID();
				if (tID ==null)
					tID = iFunctionality.getID();				
				
				// hide_view defaults to false, so the view counts as shown unless hide_view parses
				// as true.
				boolean tShownView = !StringHelper.parseBoolean(iFunctionality.getStringParameterValue("hide_view"), false);
				
				FWClientController.getInstance().closeFunction(tID, tShownView);
			}
		} catch (PipeLineException aException) {
			
			// Both dialogs take their text from "LocaleBundle" under a key for the exception type.
			FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(), "LocaleBundle",  "de.isdss.PipeLineException", aException);
		} catch (DatabaseInUseException aException) {
			
			FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(), "LocaleBundle",  "de.isdss.DatabaseInUseException", aException);

		} catch (Exception aException) {
			Logger.ERROR("Error while running function: "+iFunctionality.getID(),aException,this);
		}

		// This runs after any caught error too, so it logs whichever observable the functionality
		// holds, which may be the old one.
		if(FWApplication.getMainFrame().getLayoutProvider().isDeveloppmentMode() && Logger.isDEBUG())
			Logger.DEBUG("Run ended with map: "+iFunctionality.getObservable().getParameterMap(), this);
	}

	public FWPipeLinesContainer getPipeLineContainer() {
		return iPipeLineContainer;
	}

	public String toString() {
		return "Pipeline "+iFunctionality.getID()+" running? "+this.isInterrupted();
	}

}
