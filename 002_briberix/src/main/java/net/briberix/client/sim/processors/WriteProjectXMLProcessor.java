/*
 * Writes a project XML file built from selected simulation variables to a target path, with an
 * overwrite policy that can consult the user. process reads parameter keys from its own inputs and
 * looks their values up on the observable. It resolves each listed name against the session's
 * solution, settles the final file name, writes the document as UTF-8 and publishes the path that
 * was written. checkInParameterMap requires the source and target keys to be present.
 */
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

import org.jdom2.Document;

/*
 * Export project attributes to file
 */
public final class WriteProjectXMLProcessor extends FWProcessor
{

	public WriteProjectXMLProcessor()
	{

		super();

	}

	@Override
	public boolean process() throws PipeLineException
	{
		String tTargetFileString = getStringInParameter("target");
		String tResultParamKey = getStringInParameter("resultParamKey");
		FWSimSession tSession = (FWSimSession) iObservable.getParameter(getStringInParameter("session"));
		String tFileStructure = iObservable.getStringParameterValue(getStringInParameter("source"));
		// The source value is a comma-separated list of variable names, for example "a,b" gives
		// two lookups in the loop below, kept in list order.
		List<String> tVars = StringHelper.parseSeparatedListString(tFileStructure, ",");

		List<FWSimVariable<?>> tVariables = new LinkedList<FWSimVariable<?>>();
		for(String tVar : tVars)
		{
			tVariables.add(tSession.getSolution().getVariable(tVar));
		}

		//create file, using overwrite property and/or user interaction:
		boolean tAsk = "ask".equalsIgnoreCase(getStringInParameter("overwrite"));
		// "ask" forces tOverwrite to false so the existence check runs; any other value is parsed
		// as a boolean, and the true argument is passed as the default.
		boolean tOverwrite = tAsk? false: StringHelper.parseBoolean(getStringInParameter("overwrite"), true);
		try
		{
			File tTargetFile = new File(tTargetFileString);
			// The chooser opens only when overwriting is off and the file exists. With "ask", the
			// dialog answer 3 skips the chooser and keeps the original path; any other answer
			// opens it. Without "ask", the chooser always opens.
			if (!tOverwrite && tTargetFile.exists() && (!tAsk || (FWMessageDialog.showQuestionDialog(FWApplication.getMainFrame(), "LocaleBundle", "DefaultOverwriteQuestion") != 3)))
			{
				tTargetFileString = FWMessageDialog.showFileChooserDialog(FWApplication.getMainFrame(), "Select File Name", "info", tTargetFile.getAbsolutePath(), 101);
				if (tTargetFileString == null)
				{
					Logger.INFO("User canceld the storing process for File: " + tTargetFile, this);
					// A cancelled chooser ends the step as unsuccessful without writing anything.
					return false;
				}
				tTargetFile = new File(tTargetFileString);
			}
			String tProjecDataFile = iObservable.getStringParameterValue(getStringInParameter("projectdatafile"));
			Document tProjectXMLDoc = XMLHelper.generateProjectXML(tProjecDataFile, tVariables);
			String tProjectXMLString = XMLHelper.getInstance().outputToString(tProjectXMLDoc);
			IOHelper.stringToFile(tProjectXMLString, tTargetFile, "UTF-8");
			// The out parameter receives the path actually written, which may be the one picked in
			// the chooser rather than the configured target.
			setOutParameter(tResultParamKey, tTargetFileString);
			FWMessageDialog.showInfoDialog(FWApplication.getMainFrame(), "Template File saved to: " + tTargetFile);
			return true;
		} catch (Exception aException)
		{
			// Any failure in dialogs, XML generation or writing is logged, and process returns
			// false.
			String tMessage = "Error while writing file " + tTargetFileString;
			Logger.ERROR(tMessage, aException, this);
		}
		return false;
	}

	@Override
	protected boolean checkInParameterMap()
	{
		// Only a missing source key is logged; a missing target key fails silently.
		if (StringHelper.isEmpty(getStringInParameter("source")))
		{
			if (Logger.isWARN()) Logger.WARN("Parameter source param key is null", this);
			return false;
		}
		if (StringHelper.isEmpty(getStringInParameter("target")))
		{
			return false;
		}
		return true;
	}


}
