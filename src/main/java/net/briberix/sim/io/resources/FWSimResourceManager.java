/*
 * Registers the resource adapters, transformers and aliases of a session and keeps the cache each
 * one produces. Each registration takes the next order number and is stored by name in insertion
 * order. updateResources refreshes caches in that order and then resolves aliases in a second
 * pass, because aliases read caches filled in the first pass. updateVarMap then copies rows from
 * due caches into the variable map, including aliases over their originals' caches.
 */
package net.briberix.sim.io.resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.check.FWCheckHelper;
import net.briberix.sim.exceptions.DuplicateSimFieldException;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.jdom2.Element;

public class FWSimResourceManager {

	/**
	 * Insertion-ordered, so updates and alias resolution follow registration order. Registering a
	 * second entry with the same name replaces the first.
	 */
	private Map<String, FWSimInputAdapter> iResourceCreators;
	private Map<String, FWSimResourceCache> iResourcesCacheMap;
	/**
	 * Starts at 1 and is incremented by every add method, giving each creator a distinct sequence
	 * number.
	 */
	private int iOrderNumber;
		
	public FWSimResourceManager() {
		this.iResourceCreators = new LinkedHashMap<String, FWSimInputAdapter>();
		this.iResourcesCacheMap = new LinkedHashMap<String, FWSimResourceCache>();
		this.iOrderNumber = 1;
	}

	public String addResource(FWSimSession aSession, Element aResource) throws MissingSimResourceException, DuplicateSimFieldException{
		FWSimResourceAdapter<?> tAdapter = FWSimResourceAdapter.createResourceAdapter(aSession, aResource, this.iOrderNumber++);
		this.iResourceCreators.put(tAdapter.getName(), tAdapter);
		return tAdapter.getName();
	}
	
	public String addTransform(FWSimSession aSession, Element aTransform) throws MissingSimResourceException, DuplicateSimFieldException{
		FWSimResourceTransformer tTransformer = FWSimResourceTransformer.createResourceTransformer(aSession, aTransform,this.iOrderNumber++);
		this.iResourceCreators.put(tTransformer.getName(), tTransformer);
		return tTransformer.getName();
	}
	
	public String addAlias(FWSimSession aSession, Element aAlias) throws MissingSimResourceException, DuplicateSimFieldException {	
		FWSimResourceAlias tAlias = FWSimResourceAlias.createResourceAlias(aSession,aAlias,this.iOrderNumber++);
		this.iResourceCreators.put(tAlias.getName(),tAlias);
		return tAlias.getName();
	}

	public boolean updateResources(FWSimVarMap aVarMap) throws MissingSimResourceException {
		try {
			// Outside the ONLY check level, every creator is refreshed. At ONLY, the checker alone
			// decides how the caches are filled.
			if (!(aVarMap.getCurrentSession().getChecker().getCheckLevel() == FWCheckHelper.CHECK_LEVEL.ONLY)) {
				for (FWSimInputAdapter tAdapter : this.iResourceCreators.values()) {
					long tTimeMillis = System.currentTimeMillis();
					
					if (tAdapter instanceof FWSimResourceTransformer) {
						// Transformers are rebuilt only when they report an update; a null cache
						// is skipped and the previous cache is kept.
						if (((FWSimResourceTransformer) tAdapter).isUpdated(aVarMap)) {
							FWSimResourceCache tCache = tAdapter.getData(aVarMap);
							if (tCache == null) {
								continue;
							}
							this.iResourcesCacheMap.put(tAdapter.getName(), tCache);
						} else if (Logger.isDEBUG())
							Logger.DEBUG("Adapter was not updated out of performance reasons: " + tAdapter, this);
					} else if (tAdapter.getName().equals("PROJECT_DATA"))
						continue;
					else if (tAdapter instanceof FWSimResourceAdapter) {
						FWSimResourceCache tCache = tAdapter.getData(aVarMap);
						// A null result is logged as an error only when no earlier cache exists
						// for this name. Otherwise the old cache stays in use.
						if (tCache == null && this.iResourcesCacheMap.get(tAdapter.getName()) == null) {
							Logger.ERROR("ResourceCache could not be filled with data for ID: " + tAdapter.getName(),
									new MissingSimResourceException("ResourceCache could not be filled with data."),
									this);
						} else if(tCache == null){
							// This continue also skips recording process time for the adapter.
							continue;
						}else
							this.iResourcesCacheMap.put(tAdapter.getName(), tCache);
					}
					tAdapter.addProcessTime(System.currentTimeMillis() - tTimeMillis);
				}
	
			} else {
	
				boolean tCheckResource = aVarMap.getCurrentSession().getChecker()
						.checkResource(iResourceCreators, aVarMap, iResourcesCacheMap);
				// A failed check returns true at once, without resolving aliases.
				if (!tCheckResource)
					return true;
			}
			// second turn for Alias Resources
			for (FWSimInputAdapter tAdapter : this.iResourceCreators.values())
				if (tAdapter instanceof FWSimResourceAlias) {
					FWSimResourceCache tCache = tAdapter.getData(aVarMap);
					if (tCache == null) {
						Logger.ERROR("ResourceCache could not be found for ID: " + tAdapter.getName(),
								new MissingSimResourceException(
										"ResourceCache could not be found for ID:" + tAdapter.getName()),
								this);
					}
				}
		} catch (MissingSimResourceException aException) {
    		Logger.ERROR("Resource is missing: " ,aException, this);
    		// The exception is logged, then rethrown wrapped, so the caller still sees the
    		// failure.
    		throw new MissingSimResourceException("Resource is missing: " + aException.getMessage(), aException);
    	}	
		return true;
	}
	
	public FWSimInputAdapter getResourceCreator(String aName) {
		return this.iResourceCreators.get(aName);
	}

	public void addResourceCreator(FWSimInputAdapter aAdapter) {
		this.iResourceCreators.put(aAdapter.getName(), aAdapter);
	}

	/**
	 * Only the first creator whose interface name matches is rebuilt. It is assumed to be an
	 * FWSimResourceAdapter, and returning right after the put ends the iteration.
	 */
	public boolean updateInterface(FWSimInterface<?> aInterface, FWSimVarMap aVarMap) {
		for( FWSimInputAdapter tResouceCreator: this.iResourceCreators.values()){
			if (tResouceCreator.getInterface() != null && tResouceCreator.getInterface().getName().equals(aInterface.getName()) ) {
				FWSimResourceAdapter<?> tAdapter = FWSimResourceAdapter
						.updateAdapter((FWSimResourceAdapter<?>) tResouceCreator, aInterface);
				this.iResourceCreators.put(tAdapter.getName(), tAdapter);
				return true;
			}
		}
		return false; 
	}

	public HashMap<String, FWSimVariable<?>> createVariables() {
		HashMap<String, FWSimVariable<?>> tReturn = new HashMap<String, FWSimVariable<?>>();
		// Transformers contribute their header variables as they are, while other creators build
		// theirs. On a name clash the later creator's variable wins.
		for (FWSimIOAdapter tAdapter : iResourceCreators.values()) {
			if( tAdapter instanceof FWSimResourceTransformer)
				tReturn.putAll(tAdapter.getHeaderVariables());
			else 
				tReturn.putAll(tAdapter.createVariables());
		}
		return tReturn;
	}

	public FWSimResourceCache getResourceCache(String aSourceName) {
			return iResourcesCacheMap.get(aSourceName);
		}

	
	public void updateVarMap(FWSimVarMap aVarMap, boolean aForceUpdate) {
		for (FWSimResourceCache tCache : this.iResourcesCacheMap.values()) {
			// The cache named "SIMULATION" is never copied into the map. aForceUpdate bypasses
			// each cache's frequency check.
			if( !tCache.getName().equals("SIMULATION") && ( aForceUpdate || tCache.shouldUpdate(aVarMap) ) )
				tCache.fillVarMapFromCache(aVarMap);
		}
		for (FWSimInputAdapter tInputAdapter : this.iResourceCreators.values())
			if (tInputAdapter instanceof FWSimResourceAlias) {
				// Relies on updateResources having resolved the alias; before that
				// getResourceCache returns null.
				FWSimResourceCache tResourceCache = ((FWSimResourceAlias) tInputAdapter).getResourceCache();
				// The alias's own adapter decides the frequency and key fields, while the rows
				// come from the original's cache.
				if (aForceUpdate || tResourceCache.shouldUpdate(aVarMap, tInputAdapter))
					tResourceCache.fillVarMapFromCache(aVarMap, tInputAdapter);
			}
	}
	
	public Collection<FWSimInputAdapter> getResourceAdapters(){
		return this.iResourceCreators.values();
	}
	
	/**
	 * Lets the user choose source/target key pairs until cancel is pressed
	 * or fewer than two fields remain on either side.
	 */
	public static Map<String, String> referenceKeys(LinkedHashMap<String, FWSimVariable<?>>  aHeaderVariables, FWSimSolution aSolution) {
		// A null solution yields an empty map without showing a dialog.
		Map<String, String> tReturnMap = new HashMap<String, String>();
		if( aSolution == null )
			return tReturnMap;
		List<String> tSourceFields = new ArrayList<String>(aSolution.getModelTemplate().getFieldMap().keySet());
		List<String> tTargetFields = new ArrayList<String>(aHeaderVariables.keySet());
		Collections.sort(tSourceFields);
		Collections.sort(tTargetFields);
		boolean tReady  = false;
		do{
			Object[] tVariables = FWMessageDialog.showDoubleChooserDialog(FWApplication.getMainFrame(), "Key Selection", "Select source and target field as key of this resource. If you don't want to add furhter field please press \"cancel\"", tSourceFields, tTargetFields);
			if( tVariables != null ) {
				tReturnMap.put((String) tVariables[0], (String) tVariables[1]);
				// Chosen fields are removed, so each field can be used in at most one pair.
				tSourceFields.remove(tVariables[0]);
				tTargetFields.remove(tVariables[1]);
				// For example, with 3 source and 4 target fields the first pick leaves 2 and 3, so
				// the dialog opens again. The second pick leaves 1 and 2, which ends the loop.
				if( tSourceFields.size() < 2 || tTargetFields.size() < 2)
					tReady = true;
			} else 
				tReady = true;
		} while(!tReady);
		
		return tReturnMap;
	}

	public void reset() throws Exception {
		// Calls finalize on every registered creator but leaves both maps and the order counter
		// unchanged.
		if(iResourceCreators != null)
		for( FWSimInputAdapter tInput : iResourceCreators.values() ) {
			tInput.finalize();
		}
	}
}
