package net.briberix.sim.io.interfaces;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.FWSimCache;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Interface to data held in memory (result caches of CacheOutputAdapter). getInterface returns the
 * interface itself.
 */
public class MEMORYInterface extends FWSimInterface<MEMORYInterface> {

	/**
	 * @param aName interface id
	 * @param aInterfaceElement interface element (may be null)
	 */
	public MEMORYInterface(String aName, Element aInterfaceElement) {
		super(aName, INTERFACE_TYPE.MEMORY, aInterfaceElement == null ? new Element("interface") : aInterfaceElement);
	}

	@Override
	public MEMORYInterface getInterface(FWSimVarMap aVarMap, FWSimVariable.CONTENT_TYPE aDataType) {
		return this;
	}

	/**
	 * Copies rows from a cache (FWSimCache) or a map of rows (key to Object[]) into a resource
	 * cache. The rows must be in the order of the adapter's header.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public FWSimResourceCache read(FWSimSession aSession, String aProjectID, Object aSource, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException {
		FWSimResourceCache tResult = new FWSimResourceCache(aSession, aKeyMap, aResourceAdapter, aUniqueID, aInterfaceType);
		Map<Object, Object[]> tRows;
		if (aSource instanceof FWSimCache) {
			tRows = ((FWSimCache) aSource).getCache();
		} else if (aSource instanceof Map) {
			tRows = (Map<Object, Object[]>) aSource;
		} else {
			throw new MissingSimResourceException("No memory data for resource " + aResourceAdapter.getName());
		}
		tResult.setCacheMap(new HashMap<Object, Object[]>(tRows));
		return tResult;
	}

	@Override
	public void finalize() throws Exception {
		// nothing to release
	}
}
