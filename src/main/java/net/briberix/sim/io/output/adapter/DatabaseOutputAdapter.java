/*
 * Writes each output row as one row of a database table whose name is the output name, with one
 * column per header variable. init builds the CREATE TABLE and INSERT statements together in one
 * pass over the header, so column names, SQL types and "?" placeholders share one order, then
 * takes a connection from the pool under the interface name and prepares the insert. writeData
 * binds a row's values by position into that prepared statement; if init could not prepare it,
 * rows are dropped. finalize checkpoints HSQLDB file databases and then hands the connection back
 * to the pool.
 */
package net.briberix.sim.io.output.adapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDateTime;

import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.io.interfaces.DatabaseInterface;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.analytics.ProcessTime;

import org.jdom2.Element;

/**
 * Writes output rows into a table named like the output, one column per header variable (dots
 * in names become underscores). The table is created if it does not exist; rows are inserted
 * with a prepared statement.
 */
public class DatabaseOutputAdapter extends FWSimOutputAdapter {

	private Connection iConnection;
	private PreparedStatement iInsertStatement;
	private FWSimVariable<?>[] iColumns;

	public DatabaseOutputAdapter(Element aOutputElement, int aOrderNumber, FWSimVarMap aVarMap) {
		super(aOutputElement, aOrderNumber, aVarMap);
	}

	public DatabaseOutputAdapter(FWSimOutputAdapter aOutputAdapter, DatabaseInterface aInterface) {
		super(aOutputAdapter, aInterface);
	}

	/**
	 * Output into the default database of the solution (calibration results).
	 */
	public DatabaseOutputAdapter(String aName, FWSimVarMap aVarMap, int aOrderNumber, FREQUENCE aFrequence, String aCacheSize) {
		super(aName, null, aVarMap.getCurrentSession().getSolution().getInterface(aVarMap.getCurrentSession().getSolution().CONNECTION_POOL_DEFAULT), aFrequence, aOrderNumber, aCacheSize, null, aVarMap.getCurrentSession());
	}

	/**
	 * Output into a database given by driver, url, user and password.
	 */
	public DatabaseOutputAdapter(String aName, String aInterfaceName, int aOrderNumber, FREQUENCE aFrequence, String aDriver, String aURL, String aUser, String aPass, String aCacheSize, ProcessTime aProcessTime, FWSimSession aSession) {
		super(aName, null, new DatabaseInterface(aInterfaceName, aDriver, aURL, aPass, aUser), aFrequence, aOrderNumber, aCacheSize, aProcessTime, aSession);
	}

	private static String toColumnName(FWSimVariable<?> aVariable) {
		// A field named "soil.depth" becomes the column "soil_depth".
		return aVariable.getFieldName().replace('.', '_');
	}

	private static String toSQLType(FWSimVariable<?> aVariable) {
		switch (aVariable.getDataType()) {
			case DOUBLE:
				return "DOUBLE";
			case INT:
				return "INTEGER";
			case DATE:
				return "DATE";
			case BOOLEAN:
				return "BOOLEAN";
			default:
				// Types other than DOUBLE, INT, DATE and BOOLEAN are stored as text, which is also
				// how array values are bound in setParameter.
				return "VARCHAR(4000)";
		}
	}

	@Override
	protected synchronized void init(FWSimVarMap aVarMap) {
		// Releasing first means a repeated init does not keep an earlier connection or statement.
		closeConnection();
		iColumns = iHeaderVariables.values().toArray(new FWSimVariable<?>[iHeaderVariables.size()]);
		StringBuilder tCreate = new StringBuilder("CREATE TABLE ").append(iName).append(" (");
		StringBuilder tInsert = new StringBuilder("INSERT INTO ").append(iName).append(" (");
		StringBuilder tValues = new StringBuilder(" VALUES (");
		// With columns "a" (DOUBLE) and "b.c" (INT) this yields "CREATE TABLE out (a DOUBLE, b_c
		// INTEGER)" and "INSERT INTO out (a, b_c) VALUES (?, ?)" for an output named out.
		for (int tI = 0; tI < iColumns.length; tI++) {
			String tSeparator = tI == 0 ? "" : ", ";
			tCreate.append(tSeparator).append(toColumnName(iColumns[tI])).append(' ').append(toSQLType(iColumns[tI]));
			tInsert.append(tSeparator).append(toColumnName(iColumns[tI]));
			tValues.append(tSeparator).append('?');
		}
		tCreate.append(')');
		tInsert.append(')').append(tValues).append(')');
		try {
			iConnection = ConnectionPoolManager.getInstance().getConnection(iInterface.getName());
			try (Statement tStatement = iConnection.createStatement()) {
				tStatement.execute(tCreate.toString());
			} catch (SQLException aException) {
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Output table not created (exists already?): " + tCreate, this);
				}
			}
			iInsertStatement = iConnection.prepareStatement(tInsert.toString());
		} catch (SQLException aException) {
			// On this path iInsertStatement stays null, which makes writeData skip every row.
			Logger.ERROR("Output table could not be prepared: " + tInsert, aException, this);
		}
	}

	@Override
	protected synchronized void writeData(FWSimQueueObjectMap aQueueObjectMap) {
		if (iInsertStatement == null) {
			return;
		}
		try {
			int tI = 0;
			// Values are bound by position, not by key: parameter tI + 1 gets the tI-th value of
			// the row, and values beyond the column count are ignored.
			for (Object tValue : aQueueObjectMap.values()) {
				if (tI >= iColumns.length) {
					break;
				}
				setParameter(tI + 1, tValue, iColumns[tI]);
				tI++;
			}
			// A row with fewer values than columns gets typed NULLs for the remaining parameters,
			// so every placeholder is set before executing.
			for (; tI < iColumns.length; tI++) {
				setParameter(tI + 1, null, iColumns[tI]);
			}
			iInsertStatement.executeUpdate();
		} catch (SQLException aException) {
			Logger.ERROR("Problems writing output row to database: " + iName, aException, this);
		}
	}

	private void setParameter(int aIndex, Object aValue, FWSimVariable<?> aVariable) throws SQLException {
		// A null is given the SQL type of the column's data type, matching the type used in CREATE
		// TABLE.
		if (aValue == null) {
			switch (aVariable.getDataType()) {
				case DOUBLE:
					iInsertStatement.setNull(aIndex, Types.DOUBLE);
					break;
				case INT:
					iInsertStatement.setNull(aIndex, Types.INTEGER);
					break;
				case DATE:
					iInsertStatement.setNull(aIndex, Types.DATE);
					break;
				case BOOLEAN:
					iInsertStatement.setNull(aIndex, Types.BOOLEAN);
					break;
				default:
					iInsertStatement.setNull(aIndex, Types.VARCHAR);
					break;
			}
		} else if (aValue instanceof LocalDateTime) {
			// Only the date part is stored; the time of day of the LocalDateTime is dropped.
			iInsertStatement.setDate(aIndex, java.sql.Date.valueOf(((LocalDateTime) aValue).toLocalDate()));
		} else if (aValue instanceof Double) {
			iInsertStatement.setDouble(aIndex, (Double) aValue);
		} else if (aValue instanceof Integer) {
			iInsertStatement.setInt(aIndex, (Integer) aValue);
		} else if (aValue instanceof Boolean) {
			iInsertStatement.setBoolean(aIndex, (Boolean) aValue);
		} else if (aValue instanceof Double[]) {
			iInsertStatement.setString(aIndex, StringHelper.toStringForm((Double[]) aValue));
		} else if (aValue instanceof Integer[]) {
			iInsertStatement.setString(aIndex, StringHelper.toStringForm((Integer[]) aValue));
		} else if (aValue instanceof String[]) {
			iInsertStatement.setString(aIndex, StringHelper.toStringForm((String[]) aValue));
		} else {
			iInsertStatement.setObject(aIndex, aValue);
		}
	}

	private void closeConnection() {
		if (iInsertStatement != null) {
			try {
				iInsertStatement.close();
			} catch (SQLException aException) {
				Logger.ERROR("Problems closing statement: " + iName, aException, this);
			}
			iInsertStatement = null;
		}
		if (iConnection != null) {
			// The connection goes back to the pool rather than being closed.
			ConnectionPoolManager.getInstance().freeConnection(iConnection);
			iConnection = null;
		}
	}

	@Override
	public synchronized void finalize() throws Exception {
		// an HSQLDB file database keeps the rows in memory for a while; CHECKPOINT writes them to its files
		if (iConnection != null && iInterface instanceof DatabaseInterface && String.valueOf(((DatabaseInterface) iInterface).getURL()).startsWith("jdbc:hsqldb:file:")) {
			try (Statement tStatement = iConnection.createStatement()) {
				tStatement.execute("CHECKPOINT");
			} catch (SQLException aException) {
				Logger.ERROR("Problems writing database files: " + iName, aException, this);
			}
		}
		// Runs after the checkpoint so the checkpoint still has an open connection.
		closeConnection();
	}
}
