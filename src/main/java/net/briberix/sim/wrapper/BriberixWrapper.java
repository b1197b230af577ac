package net.briberix.sim.wrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.exceptions.AbortSimulationException;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.wrapper.util.MatlabWorkarounds;

/**
 * Lets another program (Matlab, Julia, R) step simulations: a session is prepared from a solution
 * (and project) file, simulations of it are created into a queue, and each queued simulation is
 * advanced day by day while the caller sets variable values and reads them back.
 * Name/value tables are two-column arrays, name in column 0 and value in column 1; lists in the
 * value column are taken as arrays (see {@link MatlabWorkarounds#unpackArraylists(Object[][])}).
 */
public class BriberixWrapper {

	private FWSimSession iSession;
	private final List<FWSimSimulation> iSimulationQueue = new ArrayList<FWSimSimulation>();
	/** simulations whose model has stopped; they are not stepped any more */
	private final Set<FWSimSimulation> iEndedSimulations = Collections.synchronizedSet(new HashSet<FWSimSimulation>());

	/**
	 * Prepares the session the simulations are created from; a session prepared before is
	 * finalized and its simulations leave the queue. The values are set on the solution's
	 * variables, so every simulation created afterwards starts with them.
	 * @param aProjectFile String  project file name, null for the solution alone
	 * @param aSolutionFile String  solution file name (may hold ${...} tokens)
	 * @param aNameValues Object[][]  variable names and values
	 * @return FWSimSession  the session; null if the files cannot be read
	 */
	public FWSimSession prepareSession(String aProjectFile, String aSolutionFile, Object[][] aNameValues) {
		if (iSession != null) {
			FWSimEngine.getInstance().finalizeSession(iSession);
			iSession = null;
		}
		iSimulationQueue.clear();
		iEndedSimulations.clear();
		try {
			iSession = FWSimEngine.prepareSession(aProjectFile, aSolutionFile);
		} catch (IOException aException) {
			Logger.ERROR("Session cannot be prepared for solution " + aSolutionFile + " and project " + aProjectFile, aException, this);
			return null;
		}
		setValues(iSession.getSolution().getVarMap(), aNameValues);
		iSession.getProjectControler().iterate(iSession.getProjectList().get(0).getID());
		iSession.getOutputManager().runOutputWriters();
		if (Logger.isDEBUG()) Logger.DEBUG("Session prepared for wrapper: " + iSession.getSessionID(), this);
		return iSession;
	}

	/**
	 * Creates a simulation of the session with the given values (as the session's generator
	 * does for a project row), initialises it (resources, outputs, start date) and puts it at
	 * the end of the queue.
	 * @param aNameValues Object[][]  variable names and values
	 * @return FWSimSimulation  the simulation; its queue index is the number of simulations
	 *         created before it
	 * @throws Exception  the simulation cannot be created or is not to be run
	 */
	public FWSimSimulation createSimulation(Object[][] aNameValues) throws Exception {
		String tProjectID = iSession.getProjectList().get(0).getID();
		FWSimVarMap tVarMap = iSession.getSolution().getVarMap().clone(iSession);
		tVarMap.setProjectID(tProjectID);
		FWSimVariable.setValue(iSession.getControlCache().getIteration().getValue(), tVarMap.getSimVariable(FWSimVarMap.PROJECT_ITERATION),
				iSession.getSolution());
		tVarMap.setSimulationNumber(iSimulationQueue.size() + 1);
		tVarMap.setSimulationName(tProjectID);
		setValues(tVarMap, aNameValues);
		FWSimSimulation tSimulation = new FWSimSimulation(iSession, tVarMap, iSession.getSolution().getModelTemplate().clone(tVarMap));
		if (FWSimProject.initProject(Collections.singletonList(tSimulation)) == null) {
			throw new AbortSimulationException("Simulation skipped, output file already exists: " + tSimulation.getID());
		}
		tSimulation.init();
		iSimulationQueue.add(tSimulation);
		if (Logger.isDEBUG()) Logger.DEBUG("Simulation queued at " + (iSimulationQueue.size() - 1) + ": " + tSimulation.getID(), this);
		return tSimulation;
	}

	/**
	 * Sets values on the variables of a queued simulation.
	 * @param aQueueIndex int  index of the simulation in the queue
	 * @param aNameValues Object[][]  variable names and values
	 */
	public void setSimulationValues(int aQueueIndex, Object[][] aNameValues) {
		setValues(iSimulationQueue.get(aQueueIndex).getVarMap(), aNameValues);
	}

	/**
	 * Sets the values on a queued simulation, advances its model by the given number of days
	 * (fewer if the model stops; a stopped model is not stepped again) and returns the current values of the chosen variables.
	 * @param aQueueIndex int  index of the simulation in the queue
	 * @param aNameValues Object[][]  variable names and values to set before stepping
	 * @param aOutputFilter String[]  names of the variables to return; null for all
	 * @param aSteps int  number of days
	 * @return DataContainer  names and values
	 * @throws Exception  error in a model step
	 */
	public DataContainer stepSpecific(int aQueueIndex, Object[][] aNameValues, String[] aOutputFilter, int aSteps) throws Exception {
		setSimulationValues(aQueueIndex, aNameValues);
		return step(iSimulationQueue.get(aQueueIndex), aOutputFilter, aSteps);
	}

	/**
	 * Advances every queued simulation by the given number of days, one after the other or side
	 * by side on a pool of FWSimEngine.getSlotCount() threads, and returns the current values of
	 * the chosen variables of each.
	 * @param aUnused Object  not used (null)
	 * @param aOutputFilter String[]  names of the variables to return; null for all
	 * @param aSteps int  number of days
	 * @param aParallel boolean  true to step the simulations in parallel
	 * @return DataContainer[]  names and values, in the order of the queue
	 * @throws Exception  error in a model step
	 */
	public DataContainer[] stepAll(Object aUnused, final String[] aOutputFilter, final int aSteps, boolean aParallel) throws Exception {
		DataContainer[] tResults = new DataContainer[iSimulationQueue.size()];
		if (!aParallel) {
			for (int tI = 0; tI < tResults.length; tI++) {
				tResults[tI] = step(iSimulationQueue.get(tI), aOutputFilter, aSteps);
			}
			return tResults;
		}
		ExecutorService tExecutor = Executors.newFixedThreadPool(FWSimEngine.getSlotCount());
		try {
			List<Future<DataContainer>> tFutures = new ArrayList<Future<DataContainer>>();
			for (final FWSimSimulation tSimulation : iSimulationQueue) {
				tFutures.add(tExecutor.submit(new Callable<DataContainer>() {
					@Override
					public DataContainer call() throws Exception {
						return step(tSimulation, aOutputFilter, aSteps);
					}
				}));
			}
			for (int tI = 0; tI < tResults.length; tI++) {
				tResults[tI] = tFutures.get(tI).get();
			}
		} finally {
			tExecutor.shutdown();
		}
		return tResults;
	}

	/**
	 * Advances the model; when it stops, statistics are calculated and the simulation's outputs
	 * are finished (as at the end of a simulation run).
	 */
	private DataContainer step(FWSimSimulation aSimulation, String[] aOutputFilter, int aSteps) throws Exception {
		FWSimVarMap tVarMap = aSimulation.getVarMap();
		for (int tI = 0; tI < aSteps && !iEndedSimulations.contains(aSimulation); tI++) {
			if (!aSimulation.getModel().step()) {
				iEndedSimulations.add(aSimulation);
				tVarMap.calculateStatistics();
				iSession.getOutputManager().finishSimulationOutputs(tVarMap);
				if (Logger.isINFO()) Logger.INFO("Simulation ended: " + aSimulation.getID(), this);
				break;
			}
		}
		String[] tNames = aOutputFilter != null ? aOutputFilter : tVarMap.getVarMap().keySet().toArray(new String[0]);
		Object[] tValues = new Object[tNames.length];
		for (int tI = 0; tI < tNames.length; tI++) {
			if (!tVarMap.getVarMap().containsKey(tNames[tI]) && Logger.isWARN()) {
				Logger.WARN("Output variable is no variable of the simulation: " + tNames[tI], this);
			}
			tValues[tI] = tVarMap.getValue(tNames[tI]);
		}
		return new DataContainer(tNames, tValues);
	}

	/**
	 * Sets the values of a name/value table on the variables of the map, each written as by its
	 * own container; "simulationname" names the simulation.
	 */
	private void setValues(FWSimVarMap aVarMap, Object[][] aNameValues) {
		if (aNameValues == null) {
			return;
		}
		for (Object[] tRow : MatlabWorkarounds.unpackArraylists(aNameValues)) {
			String tName = String.valueOf(tRow[0]);
			if (FWSimVarMap.SIMULATION_NAME.equals(tName)) {
				aVarMap.setSimulationName(tRow[1] == null ? null : tRow[1].toString());
			} else if (aVarMap.getVarMap().containsKey(tName)) {
				FWSimVariable<?> tVariable = aVarMap.getVarMap().get(tName);
				FWSimVariable.setValue(toNumberArray(tRow[1]), tVariable, tVariable.getSource());
			} else if (Logger.isWARN()) {
				Logger.WARN("Value given for a name that is no variable of the solution: " + tName, this);
			}
		}
	}

	/**
	 * A plain Object[] of numbers (a Matlab list or cell array) becomes a Number[], which the
	 * variable converts to its array type; other values are returned as they are.
	 */
	private static Object toNumberArray(Object aValue) {
		if (aValue == null || aValue.getClass() != Object[].class) {
			return aValue;
		}
		Object[] tArray = (Object[]) aValue;
		Number[] tNumbers = new Number[tArray.length];
		for (int tI = 0; tI < tArray.length; tI++) {
			if (tArray[tI] != null && !(tArray[tI] instanceof Number)) {
				return aValue;
			}
			tNumbers[tI] = (Number) tArray[tI];
		}
		return tNumbers;
	}
}
