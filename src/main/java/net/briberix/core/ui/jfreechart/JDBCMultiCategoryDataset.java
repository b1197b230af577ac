package net.briberix.core.ui.jfreechart;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import net.briberix.core.logging.Logger;

import org.jfree.data.jdbc.JDBCCategoryDataset;

/**
 * A category dataset filled by an SQL query whose category key may span several columns. All
 * leading columns that are not numeric form the key (their values joined by " - ", e.g. "2001 -
 * maize"); every following numeric column is one series named after the column. As in
 * {@link JDBCCategoryDataset}, transposing (the default) makes the keys the categories and the
 * column names the series; without it they swap roles.
 */
public class JDBCMultiCategoryDataset extends JDBCCategoryDataset {

	private static final long serialVersionUID = 1L;

	/**
	 * Separator between the parts of a key built from several columns.
	 */
	private static final String KEY_SEPARATOR = " - ";

	/**
	 * Creates an empty dataset that reads through the given connection.
	 * 
	 * @param aConnection
	 *            the database connection used by {@link #executeQuery(String)}
	 */
	public JDBCMultiCategoryDataset(Connection aConnection) {
		super(aConnection);
	}

	/**
	 * Replaces the content of the dataset with the result of the query. Null values are left out.
	 * 
	 * @param aConnection
	 *            the connection to run the query on
	 * @param aQuery
	 *            the SQL query
	 * @throws SQLException
	 *             if the query fails or has no numeric column after the key columns
	 */
	@Override
	public void executeQuery(Connection aConnection, String aQuery) throws SQLException {
		try (Statement tStatement = aConnection.createStatement(); ResultSet tResultSet = tStatement.executeQuery(aQuery)) {
			ResultSetMetaData tMetaData = tResultSet.getMetaData();
			int tColumnCount = tMetaData.getColumnCount();

			// the key columns end at the first numeric column, but at least the first column is a key
			int tKeyColumns = 1;
			while (tKeyColumns < tColumnCount && !isNumeric(tMetaData.getColumnType(tKeyColumns + 1))) {
				tKeyColumns++;
			}
			if (tKeyColumns >= tColumnCount) {
				throw new SQLException("Query has no numeric value column after its key columns: " + aQuery);
			}
			List<String> tSeriesNames = new ArrayList<>();
			for (int i = tKeyColumns + 1; i <= tColumnCount; i++) {
				if (!isNumeric(tMetaData.getColumnType(i))) {
					throw new SQLException("Column " + tMetaData.getColumnName(i) + " is not numeric: " + aQuery);
				}
				tSeriesNames.add(tMetaData.getColumnName(i));
			}

			clear();
			while (tResultSet.next()) {
				StringBuilder tKey = new StringBuilder();
				for (int i = 1; i <= tKeyColumns; i++) {
					if (i > 1) {
						tKey.append(KEY_SEPARATOR);
					}
					tKey.append(tResultSet.getString(i));
				}
				for (int i = 0; i < tSeriesNames.size(); i++) {
					Object tValue = tResultSet.getObject(tKeyColumns + 1 + i);
					if (tValue == null) {
						continue;
					}
					Number tNumber = tValue instanceof Number ? (Number) tValue : Double.valueOf(tValue.toString());
					if (getTranspose()) {
						setValue(tNumber, tSeriesNames.get(i), tKey.toString());
					} else {
						setValue(tNumber, tKey.toString(), tSeriesNames.get(i));
					}
				}
			}
			if (Logger.isDEBUG()) Logger.DEBUG("Read " + getRowCount() + " x " + getColumnCount() + " values: " + aQuery, this);
		}
	}

	private static boolean isNumeric(int aSqlType) {
		switch (aSqlType) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.DECIMAL:
			case Types.NUMERIC:
				return true;
			default:
				return false;
		}
	}
}
