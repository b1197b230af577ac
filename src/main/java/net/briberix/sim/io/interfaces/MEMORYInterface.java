package net.briberix.sim.io.interfaces;

import java.util.LinkedHashMap;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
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
	 * A MEMORY interface holds the result caches of outputs (CacheOutputAdapter); no resource is
	 * read from it.
	 */
	@Override
	public FWSimResourceCache read(FWSimSession aSession, String aProjectID, Object aSource, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException {
		throw new MissingSimResourceException("No memory data for resource " + aResourceAdapter.getName());
	}

	@Override
	public void finalize() throws Exception {
		// nothing to release
	}
}
