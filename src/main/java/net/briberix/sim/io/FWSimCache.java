package net.briberix.sim.io;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.briberix.core.logging.Logger;
import net.briberix.sim.io.FWSimIOAdapter.FREQUENCE;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimVariable;

/**
 * Cache of rows: each row is an Object[] in header order, keyed by a key object (a date for result
 * caches, the key values for resource caches).
 */
public abstract class FWSimCache implements FWSimFieldContainer {

	protected HashMap<Object, Object[]> iCache;
	protected LinkedHashMap<String, FWSimVariable<?>> iHeaderVariables;
	protected FREQUENCE iFrequence;
	protected String iName;
	protected int iFieldcount;
	protected boolean iArrayMode;
	protected int iOrderNumber;
	/** position of each header variable in a row */
	protected HashMap<String, Integer> iVariablesIndexes;

	/**
	 * Creates an empty cache for the given header.
	 *
	 * @param aHeaderVariables ordered header
	 * @param aFrequence frequence of the adapter
	 * @param aName name of the cache
	 * @param aOrderNumber order number
	 */
	protected FWSimCache(LinkedHashMap<String, FWSimVariable<?>> aHeaderVariables, FREQUENCE aFrequence, String aName, int aOrderNumber) {
		iCache = new LinkedHashMap<Object, Object[]>();
		iHeaderVariables = aHeaderVariables;
		iFrequence = aFrequence;
		iName = aName;
		iOrderNumber = aOrderNumber;
		iFieldcount = aHeaderVariables.size();
		iVariablesIndexes = new HashMap<String, Integer>();
		for (FWSimVariable<?> tVar : aHeaderVariables.values()) {
			iVariablesIndexes.put(tVar.getName(), iVariablesIndexes.size());
			iArrayMode |= tVar.isArray();
		}
	}

	/**
	 * Creates a cache from all its parts.
	 */
	protected FWSimCache(int aFieldcount, String aName, HashMap<Object, Object[]> aCache, boolean aArrayMode, LinkedHashMap<String, FWSimVariable<?>> aHeaderVariables, FREQUENCE aFrequence, int aOrderNumber, HashMap<String, Integer> aVariablesIndexes) {
		iFieldcount = aFieldcount;
		iName = aName;
		iCache = aCache;
		iArrayMode = aArrayMode;
		iHeaderVariables = aHeaderVariables;
		iFrequence = aFrequence;
		iOrderNumber = aOrderNumber;
		iVariablesIndexes = aVariablesIndexes;
	}

	/**
	 * Returns the rows.
	 *
	 * @return rows by key
	 */
	public HashMap<Object, Object[]> getCache() {
		return iCache;
	}

	/**
	 * Replaces the rows.
	 *
	 * @param aCache new rows by key
	 */
	public void setCacheMap(HashMap<Object, Object[]> aCache) {
		iCache = aCache;
	}

	/**
	 * Number of columns of a row.
	 *
	 * @return field count
	 */
	public int getFieldcount() {
		return iFieldcount;
	}

	@Override
	public HashMap<String, FWSimVariable<?>> getFieldMap() {
		return iHeaderVariables;
	}

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		return new HashMap<String, FWSimVariable<?>>(iHeaderVariables);
	}

	@Override
	public String getName() {
		return iName;
	}

	@Override
	public FREQUENCE getFrequence() {
		return iFrequence;
	}

	@Override
	public int getOrderNumber() {
		return iOrderNumber;
	}

	@Override
	public void addVariable(FWSimVariable<?> aVariable) {
		iHeaderVariables.put(aVariable.getName(), aVariable);
	}

	@Override
	public FWSimVariable<?> getVariable(String aName) {
		return iHeaderVariables.get(aName);
	}

	@Override
	public void removeVariable(String aName) {
		iHeaderVariables.remove(aName);
	}

	@Override
	public Collection<FWSimVariable<?>> getOutputVariables() {
		return iHeaderVariables.values();
	}

	@Override
	public Collection<FWSimVariable<?>> getInputVariables() {
		return new ArrayList<FWSimVariable<?>>();
	}

	@Override
	public FWSimVariable.CONTENT_TYPE getContentType() {
		return FWSimVariable.CONTENT_TYPE.out;
	}

	@Override
	public void checkCondition(Boolean aResult, String aMessage) {
		if (aResult != null && aResult && Logger.isWARN()) {
			Logger.WARN(aMessage, this);
		}
	}

	@Override
	public boolean isConditionCheck() {
		return false;
	}
}
