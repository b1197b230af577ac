/*
 * Holds the loaded rows of one input resource and copies the matching row into a simulation
 * variable map. fillVarMapFromCache builds a lookup key from the current values of the adapter's
 * key variables, then assigns the row's values to the header variables by position. shouldUpdate
 * decides from the adapter's frequency whether that copy is due on the current simulation date.
 * splitCache sorts entries on a subset of the key fields and groups them into one map per distinct
 * combination. The form, XML and variable-map accessors delegate to the input adapter or to the
 * session's control cache.
 */
package net.briberix.sim.io.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;
import net.briberix.sim.io.FWSimCache;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class FWSimResourceCache extends FWSimCache {

	/**
	 * Adapter that produced this cache; it is the default for frequency, key map and header
	 * variables when no other adapter is given.
	 */
	private FWSimInputAdapter iInputAdapter;
	/**
	 * Ordered key field names; their order is the index order used by KeysComparator when reading
	 * composite keys.
	 */
	private LinkedHashMap<String, String> iKeyMap;
	private FWSimSession iSession;
	private final String iUniqueID;
	private FWSimInterface.INTERFACE_TYPE iInterfaceType;

	/**
	 * Helper Comparator for Sorting based on LinkedHashMap
	 */
	private class KeysComparator implements Comparator<Map.Entry<Object, Object[]>> {

		private Set<String> iKeySet;

		private KeysComparator(Set<String> aKeySet) {
			this.iKeySet = aKeySet;
		}

		@Override
		public int compare(Map.Entry<Object, Object[]> aFirst, Map.Entry<Object, Object[]> aSecond) {
			int tResult = 0;
			List<?> tKey0 = (List<?>) aFirst.getKey();
			@SuppressWarnings("rawtypes")
			List tKey1 = (List<?>) aSecond.getKey();

			int tI = 0;
			for (String tKey : FWSimResourceCache.this.iKeyMap.keySet()) {
				if (this.iKeySet.contains(tKey))
					tResult = tKey0.get(tI).toString().compareTo(tKey1.get(tI).toString());
				if (tResult != 0)
					break;
				// The index advances for every key name, including skipped ones, so it stays
				// aligned with the positions inside the composite key list.
				tI++;
			}
			return tResult;
		}
		
	}
	
	public FWSimResourceCache(FWSimSession aFwSimSession, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, FWSimInterface.INTERFACE_TYPE aInterfaceType) {
		super(aResourceAdapter.getHeaderVariables(),aResourceAdapter.getFrequence(),aResourceAdapter.getName(),aResourceAdapter.getOrderNumber());
		this.iKeyMap = aKeyMap;
		this.iInputAdapter = aResourceAdapter;
		this.iSession = aFwSimSession;
		this.iUniqueID = aUniqueID;
		this.setInterfaceType(aInterfaceType);
	}

	public void fillVarMapFromCache(FWSimVarMap aSimVarMap) {
		this.fillVarMapFromCache(aSimVarMap, this.iInputAdapter);
	}
	
	@SuppressWarnings("unchecked")
	public void fillVarMapFromCache(FWSimVarMap aSimVarMap, FWSimInputAdapter aInputAdapter){
		HashMap<String, String> tKeyMap = aInputAdapter.getKeyMap();
		Object tKey = null;
		if (tKeyMap.size() == 0) {
			Logger.WARN("No key in resource: " + aInputAdapter .getName(), this);
		}
		// With several key variables the key is a list of their current values in key map order. A
		// row is found only when the cache holds an equal list.
		if( tKeyMap.size() > 1 ) { 
			// composite key: list of the key variable values
			ArrayList<Object> tTempKey = new ArrayList<Object>();
			for( Map.Entry<String, String> tEntry : tKeyMap.entrySet() ) {
				tTempKey.add(aSimVarMap.getSimVariable(tEntry.getKey()).getValue());
			}
			tKey = tTempKey;
		} else if (tKeyMap.size() == 1)
			tKey = aSimVarMap.getSimVariable((tKeyMap.keySet().iterator().next())).getValue();
		Object[] tObjects = this.iCache.get(tKey);
		
		if( tObjects == null && Logger.isDEBUG() )
			Logger.DEBUG("No data found for key: " + tKey + " in resource: " + this.getName(), this);
		else if ( Logger.isTRACE() ) {
			String tDebug = "";
			for (Object tObject : tObjects)
				tDebug +=  tObject instanceof Double[] ? " | " + Arrays.toString((Double[])tObject) : " | " + tObject;
			Logger.DEBUG("Found data for key: " + tKey + " in resource: " + this.getName() + ": " + tDebug, this);
		}
		int i = 0;
		// Row values are matched to header variables by position: the i-th header variable
		// receives tObjects[i].
		for (Map.Entry<String, FWSimVariable<?>> tEntry : aInputAdapter.getHeaderVariables().entrySet()) {
			try {
				// When no row matches the key, every header variable is set to null.
				aSimVarMap.setValue(tEntry.getKey(), tObjects == null ? null : tObjects[i++], tEntry.getValue().getDataType(), FWSimVariable.CONTENT_TYPE.res, aInputAdapter);
			} catch (SimValueOutOfRangeException aException) {
				// A value outside its min/max range only logs a warning, and the remaining
				// variables are still assigned.
				if (Logger.isWARN())
					Logger.WARN("Value exceeds Min/Max limits: " + tEntry.getKey(), this);
			} catch (Exception aException) {
				Logger.ERROR("Value not found in Cache/ Wrong resource name mentioned: " + tEntry.getKey(), aException, this);
			}
		}
	}
	
	@Override
	public void addVariable(FWSimVariable<?> aVariable) {
		this.iHeaderVariables.put(aVariable.getName(), aVariable);
	}

	@Override
	public FWSimVariable<?> getVariable(String aID) {
		return this.iHeaderVariables.get(aID);
	}

	@Override
	public void removeVariable(String aID) {
		this.iHeaderVariables.remove(aID);
	}

	@Override
	public Collection<FWSimVariable<?>> getOutputVariables() {
		return this.iHeaderVariables.values();
	}

	@Override
	public Collection<FWSimVariable<?>> getInputVariables() {
		return new ArrayList<FWSimVariable<?>>();
	}

	@Override
	public FWSimVariable.CONTENT_TYPE getContentType() {
		return FWSimVariable.CONTENT_TYPE.res;
	}

	public LinkedHashMap<String, String> getKeyMap() {
		return this.iKeyMap;
	}
	
	public boolean shouldUpdate(FWSimVarMap aVarMap) {
		return this.shouldUpdate(aVarMap, this.iInputAdapter);
	}
	
	/**
	 * Null, ONCE and NON never update, and DAILY always does. MONTHLY updates only on day 1 of the
	 * month, and YEARLY only on day 1 of the year. COMPLEX evaluates the adapter's JEXL script
	 * against the map, and BOOLEAN reads the map value named by the rule.
	 */
	public boolean shouldUpdate(FWSimVarMap aVarMap, FWSimInputAdapter aInputAdapter) {
		try {
			if (aInputAdapter.getFrequence() == null)
				return false;
			else if (aInputAdapter.getFrequence() == FWSimIOAdapter.FREQUENCE.ONCE || aInputAdapter.getFrequence() == FWSimIOAdapter.FREQUENCE.NON)
				return false;
			else if (aInputAdapter.getFrequence() == FWSimIOAdapter.FREQUENCE.DAILY) 
				return true;
			else if (aInputAdapter.getFrequence() == FWSimIOAdapter.FREQUENCE.MONTHLY && aVarMap.getCurrentDate().getDayOfMonth() == 1) 
				return true;
			else if (aInputAdapter.getFrequence() == FWSimIOAdapter.FREQUENCE.YEARLY && aVarMap.getCurrentDOY() == 1)
				return true;
			else if (aInputAdapter.getFrequence() == FWSimIOAdapter.FREQUENCE.COMPLEX)
				return ((Boolean) aInputAdapter.getJexlScript().evaluate(aVarMap)).booleanValue();
			// A MONTHLY or YEARLY adapter on any other day also reaches this point and returns
			// false.
			if (aInputAdapter.getFrequence() == FWSimIOAdapter.FREQUENCE.BOOLEAN) 
				return ((Boolean) aVarMap.getValue(aInputAdapter.getJexlRule())).booleanValue();
			else 
				return false;
		} catch (Exception aException) {
			Logger.ERROR("Problems checking Update at " + aInputAdapter.getName() + " with rule: " + aInputAdapter.getJexlRule(), aException, this);
			return false;
		}
	}

	@Override
	public Element toXML() {
		return this.iInputAdapter.toXML();
	}

	@Override
	public Element getCreateFormXML() {
		return this.iInputAdapter.getCreateFormXML();
	}

	@Override
	public Element getEditFormXML(boolean aEnabled) {
		return this.iInputAdapter.getEditFormXML(aEnabled);
	}
	
	public FWSimSession getCurrentSession() {
		return this.iSession;
	}

	@Override
	public String toString() {
		return "ResourceCache: "  + this.iName + " from " + this.iSession + " using keys: " + this.iKeyMap  ; 
	}

	public String getUniqueID() {
		return this.iUniqueID;
	}

	public boolean isFromTransformer() {
		return this.iInputAdapter.isTransformer();
	}

	/**
	 * @return the iInputAdapter
	 */
	public FWSimInputAdapter getResourceAdapter() {
		return this.iInputAdapter;
	}

	/**
	 * Split big cache for each modeltemplate
	 * @param aKeyMap 
	 */
	public LinkedList<HashMap<Object,Object[]>> splitCache(LinkedHashMap<String, String> aKeyMap) {
		
		LinkedList<HashMap<Object, Object[]>> tReturn = new LinkedList<HashMap<Object,Object[]>>();
		if(iKeyMap.size() != 1 ){
			Set<String> tKeySet = aKeyMap.keySet();
			KeysComparator tComparator = new KeysComparator(tKeySet);
			ArrayList<Map.Entry<Object, Object[]>> tEntryList = new ArrayList<Map.Entry<Object,Object[]>>(iCache.entrySet());
			Collections.sort(tEntryList, tComparator);
			HashMap<Object, Object[]> tResultHashMap = new HashMap<Object, Object[]>();
			Map.Entry<Object, Object[]> tLastEntry = null;
			for (Map.Entry<Object, Object[]> tEntry : tEntryList) {
				if(tLastEntry != null && tComparator.compare(tLastEntry, tEntry) != 0){
					tReturn.add(tResultHashMap);
					tResultHashMap = new HashMap<Object, Object[]>();
					tResultHashMap.put(tEntry.getKey(), tEntry.getValue());					
				}else{
					tResultHashMap.put(tEntry.getKey(), tEntry.getValue());
				}
				tLastEntry = tEntry;
			}
			// The last group is added after the loop, so an empty cache still yields one empty
			// map.
			tReturn.add(tResultHashMap);
			return tReturn;
		}
		
		// With exactly one key field no grouping is done, and the whole cache is returned as the
		// only element.
		tReturn.add(iCache);
		return tReturn;
	}

	/* (non-Javadoc)
	 * @see net.briberix.sim.io.FWSimCache#getVarMap()
	 */
	@Override
	public FWSimVarMap getVarMap() {
		return iSession.getControlCache().getVarMap();
	}
	

	/**
	 * @return the iInterfaceType
	 */
	public FWSimInterface.INTERFACE_TYPE getInterfaceType() {
		return iInterfaceType;
	}
	
	/**
	 * @param aInterfaceType the iInterfaceType to set
	 */
	public void setInterfaceType(FWSimInterface.INTERFACE_TYPE aInterfaceType) {
		this.iInterfaceType = aInterfaceType;
	}

}
