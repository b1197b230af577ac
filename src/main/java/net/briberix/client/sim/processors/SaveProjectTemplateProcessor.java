/*
 * Writes a semicolon-separated template file for chosen variables of a session's solution. The
 * header line lists "projectid;simulationid" and then each variable name with its data type in
 * brackets. A single sample row holds the fixed IDs "Proj1;Sim1" and each variable's current
 * value. Before writing, the "overwrite" parameter decides how an existing target is handled:
 * always overwrite, ask the user, or let the user choose another file. checkInParameterMap
 * requires non-empty "source" and "target" parameters.
 */
package net.briberix.client.sim.processors;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.usermessage.FWMessageDialog;

/**
 * writes a project template file for the selected variables of a session.
 */
public final class SaveProjectTemplateProcessor extends FWProcessor
{

    @Override
    public boolean process() throws PipeLineException
    {

        String tTargetFileString = this.getStringInParameter("target");

        // The "session" parameter holds the key under which the observable stores the session, not
        // the session itself.
        FWSimSession tSession = (FWSimSession) iObservable
                .getParameter(this.getStringInParameter("session"));
        // The value "ask", in any case, turns on the confirmation dialog and turns off
        // unconditional overwriting.
        boolean tAsk = "ask".equalsIgnoreCase(this
                .getStringInParameter("overwrite"));
        // Any other value is read as a boolean that defaults to true, so a missing overwrite
        // parameter means overwrite.
        boolean tOverwrite = !tAsk && StringHelper.parseBoolean(
                this.getStringInParameter("overwrite"), true);
        File tTargetFile;
        String tSourceParamKey = this.getStringInParameter("source");

        try
        {

            // An existing file is kept when overwrite is off and the user declines or is not
            // asked; the user is then offered a file chooser.
            tTargetFile = new File(tTargetFileString);

            // correct the file name if necessary...
            // ... unconditional overwrite
            if (tOverwrite || !tTargetFile.exists())
            {

                // ... or the file does not exist.
                // ...don't care
            } else if (tAsk
                    && FWMessageDialog.showQuestionDialog(
                    FWApplication.getMainFrame(), "LocaleBundle",
                    "DefaultOverwriteQuestion") == FWMessageDialog.QUESTION_YES)
            {

                // ...file exist
                // ...user is asked for overwriting
                // ...user confirmed

            } else
            {
                // ...file exist
                // ...overwriting is not allowed or was declined
                // correct (select new) file name

                tTargetFileString = FWMessageDialog.showFileChooserDialog(
                        FWApplication.getMainFrame(), "Select File Name",
                        "info", tTargetFile.getAbsolutePath(),
                        FWMessageDialog.FILE_CHOOSER_SELECT);
                // A cancelled file chooser ends the step with false and writes nothing.
                if (tTargetFileString == null)
                {
                    Logger.INFO(
                            new StringBuilder(
                                    "User canceld the storing process for File: ").append(
                                    tTargetFile).toString(), this);

                    return false;
                }
                // The chosen path replaces the target and is written without asking again.
                tTargetFile = new File(tTargetFileString);
            }


            // The "source" parameter names another in-parameter, and that one holds the
            // comma-separated variable names.
            String tResult = this.getStringInParameter(tSourceParamKey);
            List<String> tVars = StringHelper.parseSeparatedListString(tResult, ",");

            List<FWSimVariable<?>> tVariables = new LinkedList<FWSimVariable<?>>();
            for (String tVar : tVars)
            {
                // Each name is looked up in the session's solution, and the variables keep the
                // order of the list.
                tVariables.add(tSession.getSolution().getVariable(tVar));
            }

            StringBuffer tOutput = new StringBuffer();

            tOutput.append("projectid;simulationid");
            for (FWSimVariable<?> tVar : tVariables)
            {
                tOutput.append(";");
                tOutput.append(tVar.getName() + "[" + tVar.getDataType() + "]");
            }
            // Lines end with CRLF.
            tOutput.append("\r\n");

            // The sample row has the same column order as the header, so each value sits under its
            // variable.
            tOutput.append("Proj1;Sim1");
            for (FWSimVariable<?> tVar : tVariables)
            {
                tOutput.append(";");
                tOutput.append(tVar.getValue());
            }
            tOutput.append("\r\n");


            // The whole text is built in memory first and written to the target in one call.
            IOHelper.stringToFile(tOutput.toString(), tTargetFile);


            FWMessageDialog.showInfoDialog(FWApplication.getMainFrame(),
                    new StringBuilder("Template File saved to: ").append(
                            tTargetFile).toString());


        } catch (Exception aException)
        {
            // The message names the path as last set, which is the chooser's choice if one was
            // made.
            String tMessage = new StringBuilder("Error while writing file ").append(
                    tTargetFileString).toString();

            Logger.ERROR(tMessage, aException, this);

            return false;
        }
        return true;
    }


    @Override
    protected boolean checkInParameterMap()
    {
        // A missing source key is logged as a warning when warnings are on; a missing target fails
        // the check without a log entry.
        if (StringHelper.isEmpty(this.getStringInParameter("source")))
        {
            if (Logger.isWARN())
            {
                Logger.WARN("Parameter source param key is null", this);
            }
            return false;
        }

        if (StringHelper.isEmpty(this.getStringInParameter("target")))
        {
            return false;
        }

        return true;
    }

}
