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
 * connection of the pool or opens a new one while fewer than the pool's maximum are open, and
 * {@link #freeConnection(Connection)} gives a connection back to its pool.
 */
public final class ConnectionPoolManager
{
	/** how long getConnection waits for a free connection when the pool is exhausted */
	private static final long WAIT_MILLIS = 60000;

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
	 * @param aMaxConnections maximum number of connections open at a time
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
	 * Hands out a connection of a pool. When the pool's maximum of connections are in use, it
	 * waits until one is freed.
	 * @param aPoolName name of the pool
	 * @return an open connection; give it back with {@link #freeConnection(Connection)}
	 * @throws SQLException if there is no such pool, the connection cannot be opened, or none is freed in time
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
	 * Gives a connection back to its pool. A connection that did not come from a pool is closed.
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
		private int iUsedCount = 0;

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
			long tDeadline = System.currentTimeMillis() + WAIT_MILLIS;
			while (true)
			{
				while (!iFreeConnections.isEmpty())
				{
					Connection tConnection = iFreeConnections.remove(iFreeConnections.size() - 1);
					if (!tConnection.isClosed())
					{
						iUsedCount++;
						return tConnection;
					}
				}
				if (iMaxConnections <= 0 || iUsedCount < iMaxConnections)
				{
					Connection tConnection = iUser != null ? DriverManager.getConnection(iURL, iUser, iPassword != null ? iPassword : "") : DriverManager.getConnection(iURL);
					iUsedCount++;
					if (Logger.isDEBUG())
					{
						Logger.DEBUG("Opened connection " + iUsedCount + " of pool '" + iName + "'", this);
					}
					return tConnection;
				}
				long tWait = tDeadline - System.currentTimeMillis();
				if (tWait <= 0)
				{
					throw new SQLException("No free connection in pool '" + iName + "' (" + iMaxConnections + " in use)");
				}
				try
				{
					wait(tWait);
				}
				catch (InterruptedException aException)
				{
					Thread.currentThread().interrupt();
					throw new SQLException("Interrupted while waiting for a connection of pool '" + iName + "'", aException);
				}
			}
		}

		synchronized void freeConnection(Connection aConnection)
		{
			iUsedCount--;
			iFreeConnections.add(aConnection);
			notifyAll();
		}
	}
}
