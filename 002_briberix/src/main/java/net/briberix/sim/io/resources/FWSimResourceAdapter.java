package net.briberix.sim.io.resources;

import java.io.File;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.DuplicateSimFieldException;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.FileData;
import net.briberix.sim.io.FilePool;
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
public abstract class FWSimResourceAdapter<T> extends FWSimInputAdapter {

	private String iLastUniqueID;
	private FWSimResourceCache iLastCache;

	protected FWSimResourceAdapter(Element aResourceElement, FWSimSession aSession, int aOrderNumber) {
		super(aResourceElement, aSession, aOrderNumber);
	}

	protected FWSimResourceAdapter(FWSimResourceAdapter<?> aAdapter, FWSimInterface<?> aInterface) {
		super(aAdapter, aInterface);
	}

	/**
	 * Creates the resource adapter for a resource element; the kind follows the type of the
	 * interface named in the attribute "interface".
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
		FWSimResourceAdapter<?> tAdapter = create(aResourceElement, aSession, aOrderNumber);
		if (tAdapter.getInterface() == null) {
			throw new MissingSimResourceException("Interface " + aResourceElement.getAttributeValue("interface") + " of resource " + tID + " not defined");
		}
		return tAdapter;
	}

	private static FWSimResourceAdapter<?> create(Element aResourceElement, FWSimSession aSession, int aOrderNumber) {
		FWSimInterface<?> tInterface = findInterface(aSession, aResourceElement.getAttributeValue("interface"));
		if (tInterface instanceof FILEInterface) {
			return new FileResourceAdapter(aResourceElement, aSession, aOrderNumber);
		} else if (tInterface != null && tInterface.getInterfaceType() == FWSimInterface.INTERFACE_TYPE.DATABASE) {
			return new DatabaseResourceAdapter(aResourceElement, aSession, aOrderNumber);
		}
		return new DirectResourceAdapter(aResourceElement, aSession, aOrderNumber);
	}

	/**
	 * Copies the adapter onto another interface.
	 *
	 * @param aAdapter adapter to copy
	 * @param aInterface new interface
	 * @return the new adapter
	 */
	public static FWSimResourceAdapter<?> updateAdapter(FWSimResourceAdapter<?> aAdapter, FWSimInterface<?> aInterface) {
		if (aInterface instanceof FILEInterface) {
			return new FileResourceAdapter(aAdapter, aInterface);
		} else if (aInterface.getInterfaceType() == FWSimInterface.INTERFACE_TYPE.DATABASE) {
			return new DatabaseResourceAdapter(aAdapter, aInterface);
		}
		return new DirectResourceAdapter(aAdapter, aInterface);
	}

	/**
	 * Identifies the source for the variable map; equal ids mean equal data. Null means the source
	 * is read every time.
	 */
	protected abstract String getUniqueID(FWSimVarMap aVarMap) throws MissingSimResourceException;

	/**
	 * Returns the source handed to the interface's read.
	 */
	protected abstract Object getSource(FWSimVarMap aVarMap, String aUniqueID) throws MissingSimResourceException;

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

	/**
	 * Resource on a file interface; XML files are handed over as their root element.
	 */
	private static final class FileResourceAdapter extends FWSimResourceAdapter<FilePool> {

		private FileResourceAdapter(Element aResourceElement, FWSimSession aSession, int aOrderNumber) {
			super(aResourceElement, aSession, aOrderNumber);
		}

		private FileResourceAdapter(FWSimResourceAdapter<?> aAdapter, FWSimInterface<?> aInterface) {
			super(aAdapter, aInterface);
		}

		@Override
		protected String getUniqueID(FWSimVarMap aVarMap) {
			FileData tFileData = ((FILEInterface) iInterface).getInterface(aVarMap, FWSimVariable.CONTENT_TYPE.res).registerFile(aVarMap);
			return tFileData.getFile().getAbsolutePath();
		}

		@Override
		protected Object getSource(FWSimVarMap aVarMap, String aUniqueID) throws MissingSimResourceException {
			File tFile = new File(aUniqueID);
			if (!tFile.exists()) {
				throw new MissingSimResourceException("File of resource " + iName + " not found: " + aUniqueID);
			}
			if (iInterface instanceof XMLInterface) {
				try {
					return new SAXBuilder().build(tFile).getRootElement();
				} catch (Exception aException) {
					throw new MissingSimResourceException("XML file of resource " + iName + " not readable: " + aUniqueID, aException);
				}
			}
			return new FileData(tFile);
		}
	}

	/**
	 * Resource on a database interface. The query is the child "statement" or reads the table
	 * named by the attribute "table" (default: the resource id); parameters are replaced per
	 * project.
	 */
	private static final class DatabaseResourceAdapter extends FWSimResourceAdapter<String> {

		private DatabaseResourceAdapter(Element aResourceElement, FWSimSession aSession, int aOrderNumber) {
			super(aResourceElement, aSession, aOrderNumber);
		}

		private DatabaseResourceAdapter(FWSimResourceAdapter<?> aAdapter, FWSimInterface<?> aInterface) {
			super(aAdapter, aInterface);
		}

		@Override
		protected String getUniqueID(FWSimVarMap aVarMap) {
			String tStatement = iAdapterElement == null ? null : iAdapterElement.getChildTextTrim("statement");
			if (tStatement == null || tStatement.isEmpty()) {
				String tTable = iAdapterElement == null ? null : iAdapterElement.getAttributeValue("table");
				tStatement = "SELECT * FROM " + (tTable == null ? iName : tTable);
			}
			return FWSimHelper.replaceParamTokens(aVarMap, tStatement, tStatement);
		}

		@Override
		protected Object getSource(FWSimVarMap aVarMap, String aUniqueID) {
			return aUniqueID;
		}
	}

	/**
	 * Resource on a memory or custom interface: the interface's getInterface result is read.
	 */
	private static final class DirectResourceAdapter extends FWSimResourceAdapter<Object> {

		private DirectResourceAdapter(Element aResourceElement, FWSimSession aSession, int aOrderNumber) {
			super(aResourceElement, aSession, aOrderNumber);
		}

		private DirectResourceAdapter(FWSimResourceAdapter<?> aAdapter, FWSimInterface<?> aInterface) {
			super(aAdapter, aInterface);
		}

		@Override
		protected String getUniqueID(FWSimVarMap aVarMap) {
			return null;
		}

		@Override
		protected Object getSource(FWSimVarMap aVarMap, String aUniqueID) {
			return iInterface.getInterface(aVarMap, FWSimVariable.CONTENT_TYPE.res);
		}
	}
}
