package net.briberix.sim.io.output.adapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.io.interfaces.MEMORYInterface;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.io.output.FWSimResultCache;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.analytics.ProcessTime;

import org.jdom2.Element;

/**
 * Keeps the output rows in memory: one result cache per simulation, keyed by date.
 */
public class CacheOutputAdapter extends FWSimOutputAdapter {

	private final Map<String, FWSimResultCache> iResultCaches = new ConcurrentHashMap<String, FWSimResultCache>();

	public CacheOutputAdapter(Element aOutputElement, int aOrderNumber, FWSimVarMap aVarMap) {
		super(aOutputElement, aOrderNumber, aVarMap);
	}

	public CacheOutputAdapter(FWSimOutputAdapter aOutputAdapter, MEMORYInterface aInterface) {
		super(aOutputAdapter, aInterface);
	}

	public CacheOutputAdapter(String aName, int aOrderNumber, FREQUENCE aFrequence, String aCacheSize, ProcessTime aProcessTime, FWSimSession aSession) {
		super(aName, null, new MEMORYInterface(aName + "_INTERFACE", null), aFrequence, aOrderNumber, aCacheSize, aProcessTime, aSession);
	}

	@Override
	protected void init(FWSimVarMap aVarMap) {
		// nothing to open
	}

	/**
	 * Creates the empty result cache of the simulation and hands it to the simulation under the
	 * output name.
	 *
	 * @param aSimulation the simulation
	 */
	public void registerSimulation(FWSimSimulation aSimulation) {
		FWSimResultCache tCache = new FWSimResultCache(iHeaderVariables, iFrequence, iName, iOrderNumber);
		iResultCaches.put(aSimulation.getID(), tCache);
		aSimulation.addResultCache(iName, tCache);
	}

	/**
	 * Drops the caches of all simulations.
	 */
	public void clearSimulation() {
		iResultCaches.clear();
	}

	/**
	 * Adds the row to the cache of its simulation; a simulation that was not registered has no
	 * cache to read from.
	 */
	@Override
	protected void writeData(FWSimQueueObjectMap aQueueObjectMap) {
		FWSimResultCache tCache = iResultCaches.get(aQueueObjectMap.getSimulationID());
		if (tCache != null) {
			tCache.update(aQueueObjectMap);
		}
	}

	@Override
	public void finalize() throws Exception {
		// the caches stay readable after the run
	}
}
