package net.briberix.sim.io.interfaces;

import java.util.LinkedHashMap;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * A CUSTOM interface for the tests: two fixed rows (site, lai) = (A, 6.0) and (B, 7.0), keyed by
 * site.
 */
public class FixedRowsInterface extends FWSimInterface<String> {

	/**
	 * @param aName interface id
	 * @param aInterfaceElement interface element
	 */
	public FixedRowsInterface(String aName, Element aInterfaceElement) {
		super(aName, INTERFACE_TYPE.CUSTOM, aInterfaceElement);
	}

	@Override
	public String getInterface(FWSimVarMap aVarMap, FWSimVariable.CONTENT_TYPE aDataType) {
		return getName();
	}

	@Override
	public FWSimResourceCache read(FWSimSession aSession, String aProjectID, Object aSource, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) {
		FWSimResourceCache tResult = new FWSimResourceCache(aSession, aKeyMap, aResourceAdapter, aUniqueID, aInterfaceType);
		tResult.getCache().put("A", new Object[] {"A", 6.0});
		tResult.getCache().put("B", new Object[] {"B", 7.0});
		return tResult;
	}

	@Override
	public void finalize() {
		// nothing to release
	}
}
