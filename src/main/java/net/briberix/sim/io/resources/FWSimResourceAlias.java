/*
 * Defines a resource entry that reuses another resource's cached data under its own ID. The
 * factory rejects an ID that is already registered and an element without a "resource" attribute.
 * getData looks up the named original's cache through the session's resource manager each time it
 * is called. It keeps the result so that getResourceCache can hand it back later without another
 * lookup.
 */
package net.briberix.sim.io.resources;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.DuplicateSimFieldException;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.util.FWSimVarMap;

import org.jdom2.Element;

public class FWSimResourceAlias extends FWSimInputAdapter{

	/**
	 * Set only by getData, so it stays null until the alias has been resolved at least once.
	 */
	private FWSimResourceCache iResourceCache;
	private String iOriginalResourceName;

	/**
	 * Only the "resource" attribute is read here; the factory has already checked that it is
	 * present.
	 */
	protected FWSimResourceAlias(Element aResourceElement, FWSimSession aSession, int aOrderNumber) {
		super(aResourceElement, aSession, aOrderNumber);
		this.iOriginalResourceName = aResourceElement.getAttributeValue("resource");
	}

	
	/**
	 * The duplicate check uses the manager's registry, so any registered adapter, transformer or
	 * alias with the same ID makes creation fail.
	 */
	public static FWSimResourceAlias createResourceAlias(FWSimSession aSession, Element aAliasElement,
			int aOrderNumber) throws MissingSimResourceException, DuplicateSimFieldException {
		String tID = aAliasElement.getAttributeValue("id");
		if(aSession.getResourceManager().getResourceCreator(tID) != null)
			throw new DuplicateSimFieldException("Duplicate Resource " + tID);

			String tOrigName = aAliasElement.getAttributeValue("resource");
			if (tOrigName == null)
				throw new MissingSimResourceException("Alias not given in : " + tOrigName);
		return new FWSimResourceAlias(aAliasElement,aSession,aOrderNumber);
	}

	@Override
	public Element toXML() {
		return null;
	}

	@Override
	public FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException {
		// The original must already have a cache in the manager, so its resource has to be filled
		// before this alias is resolved.
		iResourceCache = this.iSession.getResourceManager().getResourceCache(this.iOriginalResourceName);
		if (iResourceCache == null)
			throw new MissingSimResourceException("Original Resources not defined in : " + this.iOriginalResourceName); 
		return this.iResourceCache;
	}
	
	public FWSimResourceCache getResourceCache() {
		return this.iResourceCache;
	}

}
