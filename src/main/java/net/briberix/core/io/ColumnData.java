package net.briberix.core.io;

/**
 * Describes one column of a table: its name, SQL or simulation data type, whether it may be
 * null and its 1-based JDBC column index.
 */
public final class ColumnData
{
	private final String iColName;
	private final String iDataType;
	private final boolean iNullable;
	private final int iColumnIndex;

	/**
	 * @param aStartPosition start position of the column in a fixed-width line (not used; 0)
	 * @param aEndPosition end position of the column in a fixed-width line (not used; 0)
	 * @param aColName name of the column
	 * @param aFormat format of the values (not used; null)
	 * @param aDataType data type name, e.g. "DOUBLE", "INTEGER", "VARCHAR", "DATE", "CHARARRAY"
	 * @param aNullable whether the column may hold null
	 * @param aColumnIndex 1-based column index
	 */
	public ColumnData(int aStartPosition, int aEndPosition, String aColName, String aFormat, String aDataType, boolean aNullable, int aColumnIndex)
	{
		iColName = aColName;
		iDataType = aDataType;
		iNullable = aNullable;
		iColumnIndex = aColumnIndex;
	}

	/**
	 * @return the name of the column
	 */
	public String getColName()
	{
		return iColName;
	}

	/**
	 * @return the 1-based column index
	 */
	public int getColumnIndex()
	{
		return iColumnIndex;
	}

	/**
	 * @return the data type name as given
	 */
	public String getDataType()
	{
		return iDataType;
	}

	/**
	 * @return whether the column may hold null
	 */
	public boolean isNullable()
	{
		return iNullable;
	}

	/**
	 * Tells whether the column holds text: its type name contains "CHAR" (CHAR, VARCHAR,
	 * LONGVARCHAR, CHARARRAY, ...) or is one of TEXT, STRING, CLOB.
	 * @return whether the column holds text
	 */
	public boolean isCharType()
	{
		String tType = iDataType.toUpperCase(java.util.Locale.ENGLISH);
		return tType.indexOf("CHAR") >= 0 || "TEXT".equals(tType) || "STRING".equals(tType) || "CLOB".equals(tType);
	}

	@Override
	public String toString()
	{
		return iColName + " " + iDataType + " (" + iColumnIndex + ")";
	}
}
