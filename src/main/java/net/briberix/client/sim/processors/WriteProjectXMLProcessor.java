package net.briberix.client.sim.processors;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.apache.commons.collections15.map.LinkedMap;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Processor to write a project xml file to a given informed path
 * - the variables are given in source and the project xml is created with the project data file and an optional sensitivity analysis
 * 
 * Observable Parameter
 * <ul>
 * <li>source comma separated list of solution variable keys
 * <li>target target file name including path
 * <li>session key of the simulation session
 * <li>resultParamKey key of the output parameter
 * <li>projectdatafile name of the project data file
 * <li>overwrite true = override existing file, ask = ask the user
 * <li>sensitivity_var_count count of sensitivity variables
 * <li>sensitivity_value_&lt;count&gt; value of variable to be modified for sensitivity analysis
 * <li>sensitivity_var_&lt;count&gt; variable key for sensitivity analysis
 * </ul>
 * 
 * Outparameter:
 * <ul>
 * <li>resultParamKey path to written project xml file
 * </ul>
 */

public final class WriteProjectXMLProcessor extends FWProcessor {

	@Override
	public boolean process() throws PipeLineException {

		// read input parameter
		String tTargetFileString = getStringInParameter("target");
		String tResultParamKey = getStringInParameter("resultParamKey");

		// "session" and "source" name observable parameters. They are not the values themselves.
		FWSimSession tSession = (FWSimSession)iObservable.getParameter(getStringInParameter("session"));
		String tFileStructure = iObservable.getStringParameterValue(getStringInParameter("source"));
		// Variables keep the order of the comma-separated keys.
		List<String> tVars = StringHelper.parseSeparatedListString(tFileStructure, ",");
		List<FWSimVariable<?>> tVariables = new LinkedList<FWSimVariable<?>>();
		for (String tVar : tVars) {
			tVariables.add(tSession.getSolution().getVariable(tVar));
		}

		Element tOutputsElement = tSession.getOutputManager().toXML();

		// "ask" disables overwriting and prompts instead. Any other value is parsed as a boolean,
		// defaulting to true.
		boolean tAsk = "ask".equalsIgnoreCase(getStringInParameter("overwrite"));
		boolean tOverwrite = (tAsk) ? false : StringHelper.parseBoolean(getStringInParameter("overwrite"), true)
				.booleanValue();

		// do the storing
		try {
			File tTargetFile = new File(tTargetFileString);
			// An existing file leads to the file chooser unless overwriting is on. In ask mode,
			// only a dialog answer of 3 skips the chooser.
			if (!tOverwrite && tTargetFile.exists()
			// ask for overwrite unless not asking
					&& (!tAsk || FWMessageDialog.showQuestionDialog(FWApplication.getMainFrame(), "LocaleBundle",
							"DefaultOverwriteQuestion") != FWMessageDialog.QUESTION_YES)) {

				// ask for new file
				tTargetFileString = FWMessageDialog.showFileChooserDialog(FWApplication.getMainFrame(),
						"Select File Name", "info", tTargetFile.getAbsolutePath(), FWMessageDialog.FILE_CHOOSER_SELECT);

				// Cancelling the chooser writes nothing and returns false.
				if (tTargetFileString == null) {
					Logger.INFO("User canceld the storing process for File: " + tTargetFile, this);
					return false;
				}
				// if new target File select the File
				tTargetFile = new File(tTargetFileString);
			}

			String tProjecDataFile = iObservable.getStringParameterValue(getStringInParameter("projectdatafile"));

			Document tProjectXMLDoc = null;

			// sensitivity analysis
			Integer tSensitivity_Var_Count = iObservable.getIntegerParameterValue(getStringInParameter("sensitivity_var_count"));
			// Sensitivity entries are read with indices 1 to count inclusive. A null or
			// non-positive count skips them.
			if( tSensitivity_Var_Count != null && tSensitivity_Var_Count > 0){
								
				// LinkedMap keeps insertion order. A repeated variable replaces the earlier value
				// in place.
				LinkedMap<FWSimVariable<?>, String> tSensitivityVarsMap = new LinkedMap<FWSimVariable<?>, String>();
								
				for( int i =1;i<=tSensitivity_Var_Count; i++){
					String tVar = iObservable.getStringParameterValue(getStringInParameter("sensitivity_var_"+i));
					FWSimVariable<?> tSimVariable = tSession.getSolution().getVariable(tVar);					
					String tCalVar = iObservable.getStringParameterValue(getStringInParameter("sensitivity_value_"+i));										
					tSensitivityVarsMap.put(tSimVariable, tCalVar);					
				}				
				
				// Output definitions are included only when there are sensitivity variables.
				tProjectXMLDoc = XMLHelper.generateProjectXML(tProjecDataFile, tVariables,tSensitivityVarsMap,tOutputsElement);
			}
			else{		
			
				tProjectXMLDoc = XMLHelper.generateProjectXML(tProjecDataFile, tVariables,null, null);
			}
			String tProjectXMLString = XMLHelper.getInstance().outputToString(tProjectXMLDoc);

			IOHelper.stringToFile(tProjectXMLString, tTargetFile, "UTF-8");
			// store the target file path in the output parameter
			setOutParameter(tResultParamKey, tTargetFileString);
			FWMessageDialog.showInfoDialog(FWApplication.getMainFrame(), "Template File saved to: " + tTargetFile);
			return true;
		} catch (Exception aException) {
			// Any failure is logged only, and returns false without setting the output parameter.
			String tMessage = "Error while writing file " + tTargetFileString;
			Logger.ERROR(tMessage, aException, this);
			return false;
		}
	}

	@Override
	protected boolean checkInParameterMap() {
		// Both "source" and "target" are required. Only a missing source is logged.
		if (StringHelper.isEmpty(getStringInParameter("source"))) {
			if (Logger.isWARN()) {
				Logger.WARN("Parameter source param key is null", this);
			}
			return false;
		}

		if (StringHelper.isEmpty(getStringInParameter("target"))) {
			return false;
		}

		return true;
	}

}
