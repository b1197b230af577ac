/*
 * Runs a simulation session as a loop with one cycle per project, and reports progress through the
 * loop's progress tasks. initLoop must run first. It resolves the session from the parameter map,
 * builds the project list and sets iLoopCount from it. process then registers this object as
 * listener, runs the session, finalizes it and publishes the projects. The listener callbacks
 * update the current task, and projectEnded advances the count of finished loops.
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

public class LoopSimModelRunProcessor extends FWLoopProcessor implements FWSimulationListener {

	/**
	 * Filled from the session's project list in initLoop, then replaced by the list that run
	 * returns.
	 */
	private List<FWSimProject> iProjectList;

	/**
	 * Set by initLoop. process and getNewProgressTask dereference it, so they need initLoop to
	 * have run first.
	 */
	private FWSimSession iCurrentSession;

	public LoopSimModelRunProcessor() {
		super();
	}

	@Override
	protected boolean process() throws PipeLineException {

		String tResultParamKey = getStringInParameter("resultParamKey");
		String tSimulationCountKey = getStringInParameter("simulationCountKey");
		if (StringHelper.isEmpty(tResultParamKey))
			tResultParamKey = "sim_projects";
		// Registered before run, so the simulation and project events below reach this processor
		// while the session runs.
		iCurrentSession.registerModelListener(this);
		boolean tRunFailed = false;
		try {
			iProjectList = iCurrentSession.run();
		} catch (Exception aException) {
			FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(),
					"Error running simulation project: " + aException.getMessage(), aException);
			Logger.ERROR("Exception running Session: " + iCurrentSession.getSessionID(), aException, this);
			tRunFailed = true;
		}
		// Finalizing and stopping the output writers happen even after a failed run, before false
		// is returned.
		FWSimEngine.getInstance().finalizeSession(iCurrentSession);
		iCurrentSession.getOutputManager().stopOutputWriters();
		if (tRunFailed)
			return false;
		setOutParameter(tResultParamKey, iProjectList);

		// The count is computed only when a key is given. It sums over all projects, so two
		// projects with 1500 simulations each give 3000, which exceeds 2000 and stops with false.
		if (tSimulationCountKey != null) {
			int tSimulationCount = 0;
			try {
				for (FWSimProject tProject : iProjectList) {
					tSimulationCount += tProject.getSimulationCount();
				}
				if (tSimulationCount > 2000) {
					FWMessageDialog
							.showExceptionDialog(FWApplication.getMainFrame(),
									"Too many simulations - please check the generator settings to limit the number under 2000 simulations per project",
									new PipeLineException("Too many simulations"));
					return false;
				}
			} catch (Exception aException) {
				FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(),
						"Error checking simulation count: " + aException.getMessage(), aException);
				Logger.ERROR("Error checking simulation count: " + iCurrentSession.getSessionID(), aException, this);

			}
			// If summing threw an exception, the partial count reached so far is still stored, and
			// process returns true.
			setOutParameter(tSimulationCountKey, tSimulationCount);
		}

		return true;
	}

	// below the method to create a new Task for each cycle
	@Override
	public FWProgressTask getNewProgressTask() {
		// Without a template task there is nothing to clone.
		if (iProgressTasks.size() == 0)
			return null;

		FWProgressTask tNewTask = iProgressTasks.get(0);
		// The first task serves as the template, and each call appends a clone. The first call
		// grows the list to two and labels project 0, the second call grows it to three and labels
		// project 1.
		tNewTask = iProgressTasks.get(0).getClonedTask(); // thats for more than 1 loop
		iProgressTasks.add(tNewTask);
		// The list is built lazily here in case initLoop did not fill it.
		if (iProjectList == null)
			iProjectList = new ArrayList<FWSimProject>(iCurrentSession.getProjectList());
		FWSimProject tFwSimProject = iProjectList.get(iProgressTasks.size() - 2);
		tNewTask.setFixedLabel(tFwSimProject.toString());
		return tNewTask;
	}

	@Override
	public void initLoop(Map<String, Object> aParameterMap) {
		// The "session" and "project" entries hold keys, and the actual values are read from the
		// map under those keys.
		String tSessionKey = (String)aParameterMap.get("session");
		String tProjectFileKey = (String)aParameterMap.get("project");
		Object tSessionO = aParameterMap.get(tSessionKey);
		Object tProjectO = aParameterMap.get(tProjectFileKey);
		FWSimVarMap tVarMap = new FWSimVarMap(new HashMap<String, FWSimVariable<?>>());
		boolean tRunOnly = StringHelper.parseBoolean(aParameterMap.get("runOnly"), false);

		FWSimVariable<?> tProjectSimVar = null;
		// The project file variable is only created when a non-empty project value was given. The
		// session branches below inject it into the model template's variable map.
		if (!StringHelper.isEmpty(tProjectO)) {
			tProjectSimVar = FWSimVariable.createSimVariable("project", "ProjectFile", FWSimVariable.DATA_TYPE.FILE,
					FWSimVariable.CONTENT_TYPE.sys, "-", null, null, tProjectO, null);
		}

		try {

			// A solution, an XML element or an existing session is used directly. Any other value
			// is wrapped as a solution file variable and prepared in GUI mode, regardless of
			// runOnly.
			if (tSessionO instanceof FWSimSolution) {
				if (tProjectSimVar != null) {
					((FWSimSolution)tSessionO).getModelTemplate().getVarMap().getVarMap().put("project",
							tProjectSimVar);
				}

				iCurrentSession = FWSimEngine.registerSolution((FWSimSolution)tSessionO,
						(tRunOnly) ? FWSimSession.APPLICATION_MODE.GUI_RUN_ONLY : FWSimSession.APPLICATION_MODE.GUI);

			} else if (tSessionO instanceof Element) {
				iCurrentSession = FWSimEngine.getInstance().prepareSession((Element)tSessionO, tVarMap, null,
						tSessionKey, (tRunOnly) ? FWSimSession.APPLICATION_MODE.GUI_RUN_ONLY
								: FWSimSession.APPLICATION_MODE.GUI, null);

			} else if (tSessionO instanceof FWSimSession) {
				if (tProjectSimVar != null) {
					((FWSimSession)tSessionO).getSolution().getModelTemplate().getVarMap().getVarMap().put("project",
							tProjectSimVar);
					FWSimEngine.setAppMode((tRunOnly) ? FWSimSession.APPLICATION_MODE.GUI_RUN_ONLY
							: FWSimSession.APPLICATION_MODE.GUI);
					iCurrentSession = FWSimEngine.registerSession((FWSimSession)tSessionO);
				} else {
					// Without a project variable the given session is reused as it is, without
					// registering it.
					iCurrentSession = (FWSimSession)tSessionO;
				}

			} else {

				FWSimVariable<?> tSolutionSimVar = FWSimVariable.createSimVariable("solution", "SolutionFile",
						FWSimVariable.DATA_TYPE.FILE, FWSimVariable.CONTENT_TYPE.sys, "-", null, null, tSessionO, null);

				tVarMap.getVarMap().put("solution", tSolutionSimVar);

				iCurrentSession = FWSimEngine.getInstance().prepareSession(tVarMap.getVarMap(), null,
						FWSimSession.APPLICATION_MODE.GUI);
			}
			iProjectList = new ArrayList<FWSimProject>(iCurrentSession.getProjectList());
			// An empty project list gets one placeholder project in solution-only mode, so the
			// loop still runs once.
			if (iProjectList.isEmpty()) {
				FWSimProject tProject = new FWSimProject(
						"testproject",
						new DefaultSimulationGenerator(null, iCurrentSession, iCurrentSession.getSolution()
								.getFieldMap(), FWSimVariable.CONTENT_TYPE.sim), FWSimProject.PROJECT_MODE.SOLUTION_ONLY,
						iCurrentSession.getControlCache());
				iProjectList.add(tProject);
			}
			// One loop cycle per project.
			iLoopCount = iProjectList.size();
		} catch (IOException aException) {
			// A read failure is only logged, leaving iCurrentSession and iLoopCount as they were.
			Logger.ERROR("Exception reading Solution from File: ", aException, this);
		}
	}

	@Override
	public FWProcessor clone() {
		LoopSimModelRunProcessor tClone = (LoopSimModelRunProcessor)super.clone();

		// The clone shares the same session and project list objects as this processor.
		tClone.iCurrentSession = iCurrentSession;
		tClone.iProjectList = iProjectList;
		return tClone;
	}

	@Override
	public void simulationStarted(FWSimulationEvent<FWSimModel> aEvent) {
		getProgressTask().setStateOfTask("progressing-state", iObservable);
		fireTaskEvent(null);
	}

	@Override
	public void simulationEnded(FWSimulationEvent<FWSimModel> aEvent) {
		// Reports zero percent with the ID of the finished simulation.
		setStateProgressing(0, "Simulation: " + aEvent.getModel().getVarMap().getSimulationID() + " finished!");
	}

	@Override
	public void simulationErrored(FWSimulationErrorEvent aEvent) {
	}

	@Override
	public void projectEnded(FWSimulationEvent<FWSimProject> aEvent) {
		// Each finished project marks its task as successful and counts one completed loop cycle.
		setStateProgressing(aEvent.getPercentage(), "Project: " + aEvent.getProject().getID() + " finished!");
		getProgressTask().setStateOfTask("success-state", iObservable);
		fireTaskEvent(null);
		iAllreadyLoopedCount++;
	}

	@Override
	public void iterationEnded(FWSimulationEvent<FWSimulationControlCache> aEvent) {
		setStateProgressing(aEvent.getPercentage(), "Iteration: " + aEvent.getControlCache().getIteration().getValue()
				+ " finished!");
	}

}
