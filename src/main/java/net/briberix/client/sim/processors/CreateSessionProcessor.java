/*
 * Creates a simulation session from a solution file for a pipeline step and publishes it under the
 * key given as resultParamKey. The file name passes through the observable's parameter-token
 * replacement and is wrapped as the "solution" variable for a new session. initLoop sets one loop.
 * This object is registered as the session's listener, so later runs of that session drive the
 * progress task through the callbacks below.
 */
package net.briberix.client.sim.processors;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.pipe.control.FWLoopProcessor;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.progress.FWProgressTask;
import net.briberix.pipe.util.exceptions.PipeLineException;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.event.FWSimulationErrorEvent;
import net.briberix.sim.event.FWSimulationEvent;
import net.briberix.sim.event.FWSimulationListener;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimVariable;

public class CreateSessionProcessor extends FWLoopProcessor implements FWSimulationListener
{

    /**
     * Set by process and shared with clones.
     */
    private FWSimSession iCurrentSession;


    @Override
    protected boolean process() throws PipeLineException
    {
        String tResultParamKey = getStringInParameter("resultParamKey");

        String tFileName = getStringInParameter("filename");
        // Tokens in the configured file name are replaced with current pipeline parameter values
        // before the name is used.
        String tXMLFileName = iObservable.replaceParamTokens(
                tFileName, null, true);

        HashMap<String, FWSimVariable<?>> tParamMap = new HashMap<String, FWSimVariable<?>>();
        // The file name is wrapped as a system FILE variable named "solution", which is how the
        // engine is told which solution to load.
        FWSimVariable<?> tSolutionSimVar = FWSimVariable.createSimVariable(
                "solution", "SolutionFile", FWSimVariable.DATA_TYPE.FILE,
                FWSimVariable.CONTENT_TYPE.sys, "-", null, null, tXMLFileName,
                null);

        tParamMap.put("solution", tSolutionSimVar);

        try
        {
            iCurrentSession = FWSimEngine.getInstance().prepareSession(
                    tParamMap, null, FWSimSession.APPLICATION_MODE.GUI);
            // the progress of this processor follows the runs of the session
            iCurrentSession.registerModelListener(this);
        } catch (IOException e)
        {

            // On IOException no session is published and the step reports failure.
            Logger.ERROR("Problems creating Session", e, this);
            return false;
        }

        // The session is published under resultParamKey only after it was created without an
        // IOException.
        setOutParameter(tResultParamKey, iCurrentSession);
        return true;
    }


    @Override
    public FWProgressTask getNewProgressTask()
    {
        //return the next task
        if (iProgressTasks.size() == 0)
        {
            return null;
        }

        // Appends a clone of the first task each call and returns it; with no template task there
        // is nothing to clone and null is returned.
        FWProgressTask tNewTask = iProgressTasks.get(0);
        tNewTask = iProgressTasks.get(0).getClonedTask();
        iProgressTasks.add(tNewTask);
        return tNewTask;
    }


    @Override
    public void initLoop(Map<String, Object> aParameterMap)
    {
        // Creating a session is a single pass, so the loop count is fixed at 1 whatever the
        // parameters hold.
        iLoopCount = 1;
    }


    @Override
    public FWProcessor clone()
    {
        // The clone refers to the same session object as the original.
        CreateSessionProcessor tClone = (CreateSessionProcessor) super.clone();
        tClone.iCurrentSession = iCurrentSession;
        return tClone;
    }

    /**
     * Listener functions
     */


    @Override
    public void simulationStarted(FWSimulationEvent<FWSimModel> aEvent)
    {
        // Marks the current progress task as running and notifies observers when a simulation of
        // the session starts.
        this.getProgressTask().setStateOfTask("progressing-state", iObservable);
        this.fireTaskEvent(null);
    }


    @Override
    public void simulationEnded(FWSimulationEvent<FWSimModel> aEvent)
    {
        // A finished simulation reports 0 percent with its simulation ID.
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
        // A finished project reports the event's percentage, then marks the task successful.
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
        // Reports the percentage with the number of the iteration that just ended.
        setStateProgressing(
                aEvent.getPercentage(),
                new StringBuilder("Iteration: ").append(
                        aEvent.getControlCache().getIteration().getValue())
                        .append(" finished!").toString());
    }

}
