package net.briberix.core.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.logging.Logger;

/**
 * Keeps named pools of JDBC connections (singleton).<br>
 * A pool is made by {@link #createPool}; {@link #getConnection(String)} hands out a free
 * connection of the pool or opens a new one, and {@link #freeConnection(Connection)} gives a
 * connection back to its pool, which keeps up to its maximum of them open for later calls.
 */
public final class ConnectionPoolManager
{
	private static final ConnectionPoolManager cInstance = new ConnectionPoolManager();

	/** pools by name */
	private final Map<String, Pool> iPools = new HashMap<String, Pool>();
	/** the pool of each connection handed out */
	private final Map<Connection, Pool> iConnectionPools = new IdentityHashMap<Connection, Pool>();

	private ConnectionPoolManager()
	{
	}

	/**
	 * @return the single instance
	 */
	public static ConnectionPoolManager getInstance()
	{
		return cInstance;
	}

	/**
	 * Creates a pool of connections to a database and loads its JDBC driver. A pool of that name
	 * that already exists is kept as it is.
	 * @param aPoolName name of the pool
	 * @param aDriver class name of the JDBC driver, e.g. "org.hsqldb.jdbcDriver"
	 * @param aURL JDBC URL
	 * @param aSystemID ID of the system the pool is made for (for log messages)
	 * @param aUser user name; may be null
	 * @param aPassword password; may be null
	 * @param aMaxConnections maximum number of free connections the pool keeps open
	 */
	public synchronized void createPool(String aPoolName, String aDriver, String aURL, String aSystemID, String aUser, String aPassword, int aMaxConnections)
	{
		if (iPools.containsKey(aPoolName))
		{
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("Connection pool '" + aPoolName + "' exists already", this);
			}
			return;
		}
		if (aDriver != null)
		{
			try
			{
				Class.forName(aDriver);
			}
			catch (ClassNotFoundException aException)
			{
				Logger.ERROR("JDBC driver not found: " + aDriver, aException, this);
			}
		}
		iPools.put(aPoolName, new Pool(aPoolName, aURL, aUser, aPassword, aMaxConnections));
		if (Logger.isINFO())
		{
			Logger.INFO("Created connection pool '" + aPoolName + "' for system '" + aSystemID + "': " + aURL, this);
		}
	}

	/**
	 * Hands out a free connection of a pool, or a new one when none is free.
	 * @param aPoolName name of the pool
	 * @return an open connection; give it back with {@link #freeConnection(Connection)}
	 * @throws SQLException if there is no such pool or the connection cannot be opened
	 */
	public Connection getConnection(String aPoolName) throws SQLException
	{
		Pool tPool;
		synchronized (this)
		{
			tPool = iPools.get(aPoolName);
		}
		if (tPool == null)
		{
			throw new SQLException("No connection pool named '" + aPoolName + "'");
		}
		Connection tConnection = tPool.getConnection();
		synchronized (this)
		{
			iConnectionPools.put(tConnection, tPool);
		}
		return tConnection;
	}

	/**
	 * Gives a connection back to its pool; beyond the pool's maximum of free connections, and when it
	 * did not come from a pool, it is closed.
	 * @param aConnection the connection; null is ignored
	 */
	public void freeConnection(Connection aConnection)
	{
		if (aConnection == null)
		{
			return;
		}
		Pool tPool;
		synchronized (this)
		{
			tPool = iConnectionPools.remove(aConnection);
		}
		if (tPool != null)
		{
			tPool.freeConnection(aConnection);
		}
		else
		{
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("Closing a connection that belongs to no pool", this);
			}
			try
			{
				aConnection.close();
			}
			catch (SQLException aException)
			{
				if (Logger.isWARN())
				{
					Logger.WARN("Unable to close connection", aException, this);
				}
			}
		}
	}

	/**
	 * The connections of one database.
	 */
	private static final class Pool
	{
		private final String iName;
		private final String iURL;
		private final String iUser;
		private final String iPassword;
		private final int iMaxConnections;
		private final List<Connection> iFreeConnections = new ArrayList<Connection>();

		Pool(String aName, String aURL, String aUser, String aPassword, int aMaxConnections)
		{
			iName = aName;
			iURL = aURL;
			iUser = aUser;
			iPassword = aPassword;
			iMaxConnections = aMaxConnections;
		}

		synchronized Connection getConnection() throws SQLException
		{
			while (!iFreeConnections.isEmpty())
			{
				Connection tConnection = iFreeConnections.remove(iFreeConnections.size() - 1);
				if (!tConnection.isClosed())
				{
					return tConnection;
				}
			}
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("Opening a connection of pool '" + iName + "'", this);
			}
			return iUser != null ? DriverManager.getConnection(iURL, iUser, iPassword != null ? iPassword : "") : DriverManager.getConnection(iURL);
		}

		synchronized void freeConnection(Connection aConnection)
		{
			if (iMaxConnections <= 0 || iFreeConnections.size() < iMaxConnections)
			{
				iFreeConnections.add(aConnection);
				return;
			}
			try
			{
				aConnection.close();
			}
			catch (SQLException aException)
			{
				if (Logger.isWARN())
				{
					Logger.WARN("Unable to close connection", aException, this);
				}
			}
		}
	}
}
