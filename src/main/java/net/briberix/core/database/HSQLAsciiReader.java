package net.briberix.core.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import net.briberix.core.io.ColumnData;
import net.briberix.core.logging.Logger;

/**
 * Creates HSQLDB tables for column data, e.g. of ASCII files or of tables copied from another
 * database.
 */
public final class HSQLAsciiReader
{
	private HSQLAsciiReader()
	{
	}

	/**
	 * Creates a table with one column per column description, in the order given, with the SQL
	 * type names of the descriptions. A column that is not nullable is declared NOT NULL.
	 * @param aConnection the connection to the database
	 * @param aTableName name of the table
	 * @param aColumns the columns
	 * @param aCachedTable true for a CACHED table (kept on disk), false for a MEMORY table
	 * @throws SQLException if the table cannot be created
	 */
	public static void createTable(Connection aConnection, String aTableName, Vector<ColumnData> aColumns, boolean aCachedTable) throws SQLException
	{
		StringBuilder tSQL = new StringBuilder(aCachedTable ? "CREATE CACHED TABLE " : "CREATE TABLE ");
		tSQL.append(aTableName).append(" (");
		for (int tI = 0; tI < aColumns.size(); tI++)
		{
			ColumnData tColumn = aColumns.get(tI);
			if (tI > 0)
			{
				tSQL.append(", ");
			}
			tSQL.append(tColumn.getColName()).append(' ').append(tColumn.getDataType());
			if (!tColumn.isNullable())
			{
				tSQL.append(" NOT NULL");
			}
		}
		tSQL.append(')');
		if (Logger.isDEBUG())
		{
			Logger.DEBUG("Creating table: " + tSQL, HSQLAsciiReader.class);
		}
		Statement tStatement = aConnection.createStatement();
		try
		{
			tStatement.execute(tSQL.toString());
		}
		finally
		{
			tStatement.close();
		}
	}
}
