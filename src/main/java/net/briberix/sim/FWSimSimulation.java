package net.briberix.sim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.event.FWSimulationErrorEvent;
import net.briberix.sim.exceptions.AbortSimulationException;
import net.briberix.sim.io.output.FWSimResultCache;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * One simulation: a model with its own variable map, run day by day from the start date until
 * the model stops. Submitted to the project's thread pool.
 */
public class FWSimSimulation implements Runnable {

	private final FWSimSession iSession;
	private final FWSimVarMap iVarMap;
	private final FWSimModel iModel;
	private final Map<String, FWSimResultCache> iResultCaches = new LinkedHashMap<String, FWSimResultCache>();

	/**
	 * Creates a simulation.
	 * @param aSession FWSimSession  the session
	 * @param aVarMap FWSimVarMap  the simulation's variable map
	 * @param aModel FWSimModel  the simulation's model (built on aVarMap)
	 */
	public FWSimSimulation(FWSimSession aSession, FWSimVarMap aVarMap, FWSimModel aModel) {
		iSession = aSession;
		iVarMap = aVarMap;
		iModel = aModel;
	}

	/**
	 * Checks whether the simulation is to be run and sets the model date to the start date.
	 * @throws AbortSimulationException  the skip rule is true, check level ONLY excludes the
	 *             simulation, or there is no start date
	 */
	public void init() throws AbortSimulationException {
		FWSimVariable<Boolean> tSkip = iSession.getSolution().getSkipSimulation();
		if (tSkip != null && StringHelper.parseBoolean(tSkip.evaluate(iVarMap))) {
			throw new AbortSimulationException("Simulation skipped by rule " + tSkip.getRule() + ": " + getID());
		}
		if (!iSession.getChecker().checkOnlyMode(getID())) {
			throw new AbortSimulationException("Simulation not run in check level ONLY: " + getID());
		}
		if (iVarMap.getStartDate() == null) {
			throw new AbortSimulationException("No start date given for simulation: " + getID());
		}
		iVarMap.initializeCurrentDate(iVarMap.getStartDate());
	}

	/**
	 * Runs the simulation: init, one model step per day, then statistics and the end of its
	 * outputs. Errors go to the session's listeners.
	 */
	@Override
	public void run() {
		try {
			init();
		} catch (AbortSimulationException aException) {
			if (Logger.isINFO()) Logger.INFO(aException.getMessage(), this);
			return;
		}
		try {
			iSession.fireSimulationEvent(iModel, true);
			while (iModel.step()) {
				// one step per model day
			}
			iVarMap.calculateStatistics();
			iSession.getOutputManager().finishSimulationOutputs(iVarMap);
			iSession.fireSimulationEvent(iModel, false);
		} catch (Exception aException) {
			Logger.ERROR("Error in simulation " + getID(), aException, this);
			iSession.handleModelErrorEvent(new FWSimulationErrorEvent(iModel, aException));
		}
	}

	/**
	 * @return String  the simulation id
	 */
	public String getID() {
		return iVarMap.getSimulationID();
	}

	/**
	 * @return String  the simulation name
	 */
	public String getName() {
		return iVarMap.getSimulationName();
	}

	/**
	 * @return FWSimModel  the model
	 */
	public FWSimModel getModel() {
		return iModel;
	}

	/**
	 * @return FWSimVarMap  the variable map
	 */
	public FWSimVarMap getVarMap() {
		return iVarMap;
	}

	/**
	 * Adds the result cache of a memory output (called by the cache output adapter).
	 * @param aOutputID String  the output id
	 * @param aCache FWSimResultCache  the cache
	 */
	public synchronized void addResultCache(String aOutputID, FWSimResultCache aCache) {
		iResultCaches.put(aOutputID, aCache);
	}

	/**
	 * @param aOutputID String  the output id
	 * @return FWSimResultCache  the result cache of that memory output, or null
	 */
	public synchronized FWSimResultCache getResultCache(String aOutputID) {
		return iResultCaches.get(aOutputID);
	}

	/**
	 * @return Collection<String>  the ids of the result caches
	 */
	public synchronized Collection<String> getCacheNames() {
		return new ArrayList<String>(iResultCaches.keySet());
	}

	@Override
	public String toString() {
		return "Simulation: " + getID();
	}
}
