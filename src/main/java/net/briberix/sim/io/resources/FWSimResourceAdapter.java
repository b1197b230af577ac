package net.briberix.sim.io.resources;

import java.io.File;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.DuplicateSimFieldException;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.FileData;
import net.briberix.sim.io.interfaces.FILEInterface;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.interfaces.XMLInterface;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * A resource read through an interface of the solution. The source is resolved per project (file
 * name or SQL statement with parameters); the data is read again only when the resolved source
 * changes, otherwise the cache read last is returned.
 *
 * @param <T> type the interface returns
 */
public class FWSimResourceAdapter<T> extends FWSimInputAdapter {

	private String iLastUniqueID;
	private FWSimResourceCache iLastCache;

	private FWSimResourceAdapter(Element aResourceElement, FWSimSession aSession, int aOrderNumber) {
		super(aResourceElement, aSession, aOrderNumber);
	}

	private FWSimResourceAdapter(FWSimResourceAdapter<?> aAdapter, FWSimInterface<?> aInterface) {
		super(aAdapter, aInterface);
	}

	/**
	 * Creates the resource adapter for a resource element on the interface named in the attribute
	 * "interface".
	 *
	 * @param aSession the session
	 * @param aResourceElement the resource element
	 * @param aOrderNumber order number
	 * @return the adapter
	 * @throws MissingSimResourceException if the interface is not defined
	 * @throws DuplicateSimFieldException if the id is already used
	 */
	public static FWSimResourceAdapter<?> createResourceAdapter(FWSimSession aSession, Element aResourceElement, int aOrderNumber) throws MissingSimResourceException, DuplicateSimFieldException {
		String tID = aResourceElement.getAttributeValue("id");
		if (aSession.getResourceManager().getResourceCreator(tID) != null) {
			throw new DuplicateSimFieldException("Duplicate Resource " + tID);
		}
		FWSimResourceAdapter<?> tAdapter = new FWSimResourceAdapter<Object>(aResourceElement, aSession, aOrderNumber);
		if (tAdapter.getInterface() == null) {
			throw new MissingSimResourceException("Interface " + aResourceElement.getAttributeValue("interface") + " of resource " + tID + " not defined");
		}
		return tAdapter;
	}

	/**
	 * Copies the adapter onto another interface.
	 *
	 * @param aAdapter adapter to copy
	 * @param aInterface new interface
	 * @return the new adapter
	 */
	public static FWSimResourceAdapter<?> updateAdapter(FWSimResourceAdapter<?> aAdapter, FWSimInterface<?> aInterface) {
		return new FWSimResourceAdapter<Object>(aAdapter, aInterface);
	}

	/**
	 * Identifies the source for the variable map; equal ids mean equal data. File interfaces give
	 * the resolved file, database interfaces the SQL statement: the child "statement", or all of
	 * the table named like the resource, with parameters replaced per project. Other interfaces
	 * give null: their source is read every time.
	 */
	private String getUniqueID(FWSimVarMap aVarMap) {
		if (iInterface instanceof FILEInterface) {
			return ((FILEInterface) iInterface).getInterface(aVarMap, FWSimVariable.CONTENT_TYPE.res).registerFile(aVarMap).getFile().getAbsolutePath();
		} else if (iInterface.getInterfaceType() == FWSimInterface.INTERFACE_TYPE.DATABASE) {
			String tStatement = iAdapterElement.getChildTextTrim("statement");
			if (tStatement == null || tStatement.isEmpty()) {
				tStatement = "SELECT * FROM " + iName;
			}
			return FWSimHelper.replaceParamTokens(aVarMap, tStatement, tStatement);
		}
		return null;
	}

	/**
	 * Returns the source handed to the interface's read: the file (XML files as their root
	 * element), the SQL statement, or the interface's getInterface result.
	 */
	private Object getSource(FWSimVarMap aVarMap, String aUniqueID) throws MissingSimResourceException {
		if (iInterface instanceof FILEInterface) {
			File tFile = new File(aUniqueID);
			if (iInterface instanceof XMLInterface) {
				try {
					return new SAXBuilder().build(tFile).getRootElement();
				} catch (Exception aException) {
					throw new MissingSimResourceException("XML file of resource " + iName + " not readable: " + aUniqueID, aException);
				}
			}
			return new FileData(tFile);
		} else if (iInterface.getInterfaceType() == FWSimInterface.INTERFACE_TYPE.DATABASE) {
			return aUniqueID;
		}
		return iInterface.getInterface(aVarMap, FWSimVariable.CONTENT_TYPE.res);
	}

	@Override
	public FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException {
		String tUniqueID = getUniqueID(aVarMap);
		if (tUniqueID != null && tUniqueID.equals(iLastUniqueID) && iLastCache != null) {
			return iLastCache;
		}
		long tTime = System.currentTimeMillis();
		FWSimResourceCache tCache = iInterface.read(aVarMap.getCurrentSession(), aVarMap.getProjectID(), getSource(aVarMap, tUniqueID), iKeyMap, this, tUniqueID, iInterface.getInterfaceType());
		if (Logger.isDEBUG()) {
			Logger.DEBUG("Resource " + iName + " read from " + tUniqueID + " (" + (tCache == null ? 0 : tCache.getCache().size()) + " rows, " + (System.currentTimeMillis() - tTime) + " ms)", this);
		}
		iLastUniqueID = tUniqueID;
		iLastCache = tCache;
		return tCache;
	}
}
