package net.briberix.sim.io.interfaces;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Interface to a database reached through a connection pool named like the interface.
 * getInterface returns the pool name.
 */
public class DatabaseInterface extends FWSimInterface<String> {

	/** driver, url and user of the default pool: an HSQLDB in memory database */
	private static final String DEFAULT_DRIVER = "org.hsqldb.jdbcDriver";
	private static final String DEFAULT_URL = "jdbc:hsqldb:mem:";
	private static final String DEFAULT_USER = "sa";

	private String iDriver;
	private String iURL;
	private String iUser;
	private String iPass;

	/**
	 * Interface to the pool of the given name. If no such pool exists yet, an in memory HSQLDB pool
	 * is created for it.
	 *
	 * @param aPoolName name of the pool and of the interface
	 */
	public DatabaseInterface(String aPoolName) {
		super(aPoolName, INTERFACE_TYPE.DATABASE, 10);
		Connection tConnection = null;
		try {
			tConnection = ConnectionPoolManager.getInstance().getConnection(aPoolName);
		} catch (Exception aException) {
			tConnection = null;
		}
		if (tConnection != null) {
			ConnectionPoolManager.getInstance().freeConnection(tConnection);
		} else {
			iDriver = DEFAULT_DRIVER;
			iURL = DEFAULT_URL + aPoolName;
			iUser = DEFAULT_USER;
			iPass = "";
			createPool();
		}
	}

	/**
	 * Reads the children driver, url, user and pass and creates the pool.
	 *
	 * @param aName interface id (pool name)
	 * @param aInterfaceElement interface element
	 */
	public DatabaseInterface(String aName, Element aInterfaceElement) {
		super(aName, INTERFACE_TYPE.DATABASE, aInterfaceElement);
		iDriver = aInterfaceElement.getChildTextTrim("driver");
		// directory tokens such as ${_OUTPUTDIR_} in a file database url
		iURL = aInterfaceElement.getChildTextTrim("url");
		iURL = FWFrameworkHelper.replaceParamTokens(new HashMap<String, Object>(), iURL, iURL);
		iUser = aInterfaceElement.getChildTextTrim("user");
		iPass = aInterfaceElement.getChildTextTrim("pass");
		if (iDriver == null) {
			iDriver = DEFAULT_DRIVER;
		}
		if (iURL == null) {
			iURL = DEFAULT_URL + aName;
			iUser = iUser == null ? DEFAULT_USER : iUser;
			iPass = iPass == null ? "" : iPass;
		}
		createPool();
	}

	/**
	 * Creates the interface and its pool.
	 */
	public DatabaseInterface(String aName, String aDriver, String aURL, String aPass, String aUser) {
		super(aName, INTERFACE_TYPE.DATABASE, 10);
		iDriver = aDriver;
		iURL = aURL;
		iPass = aPass;
		iUser = aUser;
		createPool();
	}

	private void createPool() {
		try {
			ConnectionPoolManager.getInstance().createPool(getName(), iDriver, iURL, getName(), iUser, iPass, getPoolSize());
		} catch (Exception aException) {
			Logger.ERROR("Connection pool could not be created: " + getName() + " " + iURL, aException, this);
		}
	}

	/**
	 * Returns the pool name.
	 */
	@Override
	public String getInterface(FWSimVarMap aVarMap, FWSimVariable.CONTENT_TYPE aDataType) {
		return getName();
	}

	/**
	 * Reads a ResultSet, or runs an SQL query given as String on the pool, into the cache. Columns
	 * are matched to the header by name.
	 */
	@Override
	public FWSimResourceCache read(FWSimSession aSession, String aProjectID, Object aSource, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException {
		FWSimResourceCache tResult = new FWSimResourceCache(aSession, aKeyMap, aResourceAdapter, aUniqueID, aInterfaceType);
		Connection tConnection = null;
		Statement tStatement = null;
		try {
			ResultSet tResultSet;
			if (aSource instanceof ResultSet) {
				tResultSet = (ResultSet) aSource;
			} else {
				tConnection = ConnectionPoolManager.getInstance().getConnection(getName());
				tStatement = tConnection.createStatement();
				tResultSet = tStatement.executeQuery(String.valueOf(aSource));
			}
			ResultSetMetaData tMetaData = tResultSet.getMetaData();
			String[] tColumnNames = new String[tMetaData.getColumnCount()];
			for (int tI = 0; tI < tColumnNames.length; tI++) {
				tColumnNames[tI] = tMetaData.getColumnLabel(tI + 1);
			}
			List<Object[]> tRows = new ArrayList<Object[]>();
			while (tResultSet.next()) {
				Object[] tRow = new Object[tColumnNames.length];
				for (int tI = 0; tI < tColumnNames.length; tI++) {
					tRow[tI] = tResultSet.getObject(tI + 1);
				}
				tRows.add(tRow);
			}
			tResultSet.close();
			FILEInterface.putRows(tResult, tColumnNames, tRows, aKeyMap, aProjectID);
		} catch (Exception aException) {
			throw new MissingSimResourceException("Error reading database resource " + aResourceAdapter.getName() + ": " + aSource + ": " + aException.getMessage(), aException);
		} finally {
			if (tStatement != null) {
				try {
					tStatement.close();
				} catch (Exception aCloseException) {
					Logger.ERROR("Statement could not be closed: " + getName(), aCloseException, this);
				}
			}
			if (tConnection != null) {
				ConnectionPoolManager.getInstance().freeConnection(tConnection);
			}
		}
		return tResult;
	}

	/**
	 * @return the JDBC driver
	 */
	public String getDriver() {
		return iDriver;
	}

	/**
	 * @return the JDBC url
	 */
	public String getURL() {
		return iURL;
	}

	/**
	 * @return the password
	 */
	public String getPass() {
		return iPass;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return iUser;
	}

	/**
	 * The pool stays open for other users of the same name.
	 */
	@Override
	public void finalize() throws Exception {
		// nothing to release
	}

	@Override
	public Element toXML() {
		Element tElement = super.toXML();
		if (iDriver != null) {
			tElement.addContent(new Element("driver").setText(iDriver));
		}
		if (iURL != null) {
			tElement.addContent(new Element("url").setText(iURL));
		}
		if (iUser != null) {
			tElement.addContent(new Element("user").setText(iUser));
		}
		if (iPass != null) {
			tElement.addContent(new Element("pass").setText(iPass));
		}
		return tElement;
	}
}
