/*
 * Holds one statistics result cache per simulation id. The cache registered by
 * setStatisticsResultCache is kept under the key "Default" and acts as a template. update looks up
 * the cache for the queue map's simulation id, clones the template the first time that id appears,
 * and passes the map filtered by the column index set. setStatisticsResultCache must therefore run
 * before the first update.
 */
package net.briberix.sim.io.output;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;

import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.util.FWSimVariable;

public class FWSimStatisticContainer {

	private LinkedList<FWSimStatisticVariable> iStatistics = new LinkedList<FWSimStatisticVariable>();
	/**
	 * TreeSet keeps the column indices ascending and free of duplicates.
	 */
	private SortedSet<Integer> iStatisticColmnIndices = new TreeSet<Integer>();
	private HashMap<String, FWSimResultCache> iStatisticsResultCaches = new HashMap<String, FWSimResultCache>();
	private LinkedHashMap<String, FWSimVariable<?>> iHeaderVariables = new LinkedHashMap<String, FWSimVariable<?>>();

	public LinkedList<FWSimStatisticVariable> getStatistics() {
		return iStatistics;
	}

	public SortedSet<Integer> getStatisticColmnIndices() {
		return iStatisticColmnIndices;
	}

	public FWSimResultCache getStatisticsResultCache(String aSimulationID) {
		return iStatisticsResultCaches.get(aSimulationID);
	}

	public void setStatisticsResultCache(FWSimResultCache aStatisticsResultCache) {
		iStatisticsResultCaches.put("Default", aStatisticsResultCache);
	}

	public LinkedHashMap<String, FWSimVariable<?>> getHeaderVariables() {
		return iHeaderVariables;
	}

	public void update(FWSimQueueObjectMap aQueueMap) {
		FWSimResultCache tFwSimResultCache = iStatisticsResultCaches.get(aQueueMap.getSimulationID());
		if (tFwSimResultCache == null) {
			// The clone starts with an empty line map but shares the template's header variables,
			// frequence and order number.
			tFwSimResultCache = (FWSimResultCache) iStatisticsResultCaches.get("Default").clone();
			iStatisticsResultCaches.put(aQueueMap.getSimulationID(), tFwSimResultCache);
		}

		tFwSimResultCache.update(aQueueMap.filterStatistics(iStatisticColmnIndices));
	}
}
