/*
 * Runs every project of a simulation session as one loop of a pipeline step and reports progress
 * for each project. initLoop first resolves the session from the parameter map, which may hold a
 * solution, an XML element, a session or a solution file reference. It then fixes the project list
 * and sets the loop count to its size. process registers this object as the session's listener,
 * runs the session, finalizes it and publishes the project list. The listener callbacks turn
 * simulation, iteration and project events into progress-task states, one cloned task per project.
 */
package net.briberix.client.sim.processors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.control.FWLoopProcessor;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.progress.FWProgressTask;
import net.briberix.pipe.util.exceptions.PipeLineException;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.control.generators.DefaultSimulationGenerator;
import net.briberix.sim.event.FWSimulationErrorEvent;
import net.briberix.sim.event.FWSimulationEvent;
import net.briberix.sim.event.FWSimulationListener;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.jdom2.Element;

/**
 * initLoop must run before process and getNewProgressTask, because both read the session it sets
 * up.
 */
public class LoopSimModelRunProcessor extends FWLoopProcessor implements FWSimulationListener
{

    /**
     * Holds the projects being looped over. initLoop fills it with a copy of the session's list,
     * and process replaces it with the list returned by the run.
     */
    private List<FWSimProject> iProjectList;

    /**
     * Set by initLoop and shared with clones; every later method works on this session.
     */
    private FWSimSession iCurrentSession;


    @Override
    protected boolean process() throws PipeLineException
    {
        // An empty or missing resultParamKey falls back to the key "sim_projects".
        String tResultParamKey = getStringInParameter("resultParamKey");
        if (StringHelper.isEmpty(tResultParamKey))
        {
            tResultParamKey = "sim_projects";
        }

        // run session
        iCurrentSession.registerModelListener(this);
        // The listener is registered before the run, so the progress callbacks below already
        // receive the run's own events.
        try
        {
            // On success the run's result replaces the list built in initLoop.
            iProjectList = iCurrentSession.run();
        } catch (Exception aException)
        {
            // A failed run is shown to the user and logged, but the step still goes on to clean up
            // and reports success.
            FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(),
                    new StringBuilder("Error running simulation project: ").append(
                            aException.getMessage()).toString(), aException);

            Logger.ERROR(
                    new StringBuilder("Exception running Session: ").append(
                            iCurrentSession.getSessionID()).toString(),
                    aException, this);
        }
        // Finalizing the session and stopping its output writers happen whether or not the run
        // threw.
        FWSimEngine.getInstance().finalizeSession(iCurrentSession);
        iCurrentSession.getOutputManager().stopOutputWriters();
        // If the run failed, the list left over from initLoop is published instead of a run
        // result.
        setOutParameter(tResultParamKey, iProjectList);

        return true;
    }


    @Override
    public FWProgressTask getNewProgressTask()
    {
        // return the next task according to the current loop count
        if (iProgressTasks.size() == 0)
        {
            return null;
        }

        // The first task acts as a template: each call appends a clone of it and labels the clone
        // with one project.
        FWProgressTask tNewTask = iProgressTasks.get(0);
        tNewTask = iProgressTasks.get(0).getClonedTask();
        iProgressTasks.add(tNewTask);

        // Rebuilds the list from the session when it has not been set, so labels can still be
        // looked up.
        if (iProjectList == null)
        {
            iProjectList = new ArrayList<FWSimProject>(iCurrentSession.getProjectList());
        }
        // After the append the list holds the template plus one clone per call. With one template,
        // the first call gives size 2 and uses project 0, and the second gives size 3 and uses
        // project 1.
        FWSimProject tFwSimProject = iProjectList.get(iProgressTasks.size() - 2);
        tNewTask.setFixedLabel(tFwSimProject.toString());
        return tNewTask;
    }


    @Override
    public void initLoop(Map<String, Object> aParameterMap)
    {

        // The "session" and "project" entries are not the values themselves but keys of other
        // entries in the same map.
        String tSessionKey = (String) aParameterMap.get("session");
        String tProjectFileKey = (String) aParameterMap.get("project");
        Object tSessionO = aParameterMap.get(tSessionKey);
        Object tProjectO = aParameterMap.get(tProjectFileKey);

        FWSimVarMap tVarMap = new FWSimVarMap(new HashMap());
        // runOnly, false by default, chooses GUI_RUN_ONLY over GUI for the solution and session
        // branches and for the Element branch.
        boolean tRunOnly = StringHelper.parseBoolean(
                aParameterMap.get("runOnly"), false);
        FWSimVariable<?> tProjectSimVar = null;
        // A project variable is built only when the project entry holds a non-empty value; the
        // value is wrapped as a system FILE variable named "project".
        if (!StringHelper.isEmpty(tProjectO))
        {
            tProjectSimVar = FWSimVariable.createSimVariable("project",
                    "ProjectFile", FWSimVariable.DATA_TYPE.FILE,
                    FWSimVariable.CONTENT_TYPE.sys, "-", null, null, tProjectO,
                    null);
        }
        try
        {
            // The type of the session value picks how the session is created.
            if (tSessionO instanceof FWSimSolution)
            {
                // The project variable goes into the solution's model template, so it is in place
                // before the solution is registered.
                if (tProjectSimVar != null)
                {
                    ((FWSimSolution)tSessionO).getModelTemplate().getVarMap().getVarMap().put("project", tProjectSimVar);
                }
                iCurrentSession = FWSimEngine
                        .registerSolution((FWSimSolution) tSessionO,
                                tRunOnly ? FWSimSession.APPLICATION_MODE.GUI_RUN_ONLY : FWSimSession.APPLICATION_MODE.GUI);
            } else if (tSessionO instanceof Element)
            {
                // An XML element is turned into a new session using the empty variable map, with
                // the session key passed along as well.
                iCurrentSession = FWSimEngine.getInstance().prepareSession(
                        (Element) tSessionO, tVarMap, null, tSessionKey,
                        tRunOnly ? FWSimSession.APPLICATION_MODE.GUI_RUN_ONLY : FWSimSession.APPLICATION_MODE.GUI, null);
            } else if (tSessionO instanceof FWSimSession)
            {

                // When a project must be set on an existing session, the variable is put into its
                // template and the session is registered again under the chosen application mode.
                if (tProjectSimVar != null)
                {
                    ((FWSimSession)tSessionO).getSolution().getModelTemplate().getVarMap().getVarMap().put("project", tProjectSimVar);
                    FWSimEngine.setAppMode(tRunOnly ? FWSimSession.APPLICATION_MODE.GUI_RUN_ONLY : FWSimSession.APPLICATION_MODE.GUI);
                    iCurrentSession = FWSimEngine.registerSession((FWSimSession)tSessionO);
                }
                else
                {
                    // Without a project override the given session is used unchanged.
                    iCurrentSession = (FWSimSession) tSessionO;
                }
            } else
            {

                // Any other value, such as a file name, is treated as a solution file and wrapped
                // as the "solution" variable for a new session.
                FWSimVariable<?> tSolutionSimVar = FWSimVariable.createSimVariable(
                        "solution",
                        "SolutionFile",
                        FWSimVariable.DATA_TYPE.FILE,
                        FWSimVariable.CONTENT_TYPE.sys,
                        "-",
                        null,
                        null,
                        tSessionO,
                        null);
                tVarMap.getVarMap().put("solution", tSolutionSimVar);
                iCurrentSession = FWSimEngine.getInstance().prepareSession(
                        tVarMap.getVarMap(), null, FWSimSession.APPLICATION_MODE.GUI);
            }

            // Copies the session's projects so that later changes here do not alter the session's
            // own list.
            iProjectList = new ArrayList<FWSimProject>(iCurrentSession.getProjectList());
            // A session without projects still gets one loop: a single "testproject" in
            // SOLUTION_ONLY mode, driven by a default generator over the solution's fields.
            if (iProjectList.isEmpty())
            {
                FWSimProject tProject = new FWSimProject(
                        "testproject",
                        new DefaultSimulationGenerator(
                                null,
                                iCurrentSession,
                                iCurrentSession.getSolution().getFieldMap(),
                                FWSimVariable.CONTENT_TYPE.sim),
                        FWSimProject.PROJECT_MODE.SOLUTION_ONLY,
                        iCurrentSession.getControlCache());
                iProjectList.add(tProject);
            }
            // One loop per project, so a session with 3 projects gives a loop count of 3.
            iLoopCount = iProjectList.size();

        } catch (IOException aException)
        {
            // On an IOException only a log entry is written; the session, project list and loop
            // count are left as they were.
            Logger.ERROR(
                    "Exception reading Solution from File: ", aException, this);
        }
    }


    @Override
    public FWProcessor clone()
    {

        // The clone refers to the same session and project list objects as the original, so all
        // copies act on one session.
        LoopSimModelRunProcessor tClone = (LoopSimModelRunProcessor) super.clone();

        tClone.iCurrentSession = iCurrentSession;
        tClone.iProjectList = iProjectList;

        return tClone;
    }

    /**
     * Listener functions
     */


    @Override
    public void simulationStarted(FWSimulationEvent<FWSimModel> aEvent)
    {
        // Marks the current progress task as running and notifies the task's observers.
        this.getProgressTask().setStateOfTask("progressing-state", iObservable);
        this.fireTaskEvent(null);
    }


    @Override
    public void simulationEnded(FWSimulationEvent<FWSimModel> aEvent)
    {
        // A finished simulation reports 0 percent and names its simulation ID.
        setStateProgressing(0, new StringBuilder("Simulation: ").append(
                aEvent.getModel().getVarMap().getSimulationID()).append(
                " finished!").toString());
    }


    @Override
    public void simulationErrored(FWSimulationErrorEvent aEvent)
    {

    }


    @Override
    public void projectEnded(FWSimulationEvent<FWSimProject> aEvent)
    {
        // A finished project reports the event's percentage and then marks the task as successful.
        setStateProgressing(aEvent.getPercentage(), new StringBuilder(
                "Project: ").append(aEvent.getProject().getID()).append(
                " finished!").toString());
        this.getProgressTask().setStateOfTask("success-state", iObservable);
        this.fireTaskEvent(null);

        // Counts finished projects, one per projectEnded event.
        iAllreadyLoopedCount++;
    }


    @Override
    public void iterationEnded(
            FWSimulationEvent<FWSimulationControlCache> aEvent)
    {
        // Reports the percentage together with the number of the iteration that just ended.
        setStateProgressing(aEvent.getPercentage(), new StringBuilder(
                "Iteration: ").append(
                aEvent.getControlCache().getIteration().getValue()).append(
                " finished!").toString());
    }

}
