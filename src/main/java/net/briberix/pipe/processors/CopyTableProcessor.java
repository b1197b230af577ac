/*
 * Copies one database table, all rows and columns, from a source JDBC connection to a target
 * connection. checkInParameterMap must run first, because it fills the fields that process reads:
 * both connections, the source and target table names, and the drop flag. process may drop the
 * target table, then reads the source with SELECT * and turns the result metadata into ColumnData
 * entries. It creates the target table from those entries through HSQLAsciiReader.createTable and
 * hands the open result set to copyData. copyData inserts the rows one at a time and reports a
 * failure only through the shared iCopyFailed flag, which process turns into its return value.
 */
package net.briberix.pipe.processors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import net.briberix.core.database.HSQLAsciiReader;
import net.briberix.core.io.ColumnData;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;

/**
 * Def 
 *  <PROCESSOR class="net.briberix.pipe.processors.CopyTableProcessor" >
 *      <PARAMETERMAP>
 *          <PARAMETER name="db_conn_source" value="db.source"/>
 *          <PARAMETER name="db_conn_target" value="db.target"/>
 *          <PARAMETER name="table_name" value="tb_order"/>
 *          <PARAMETER name="drop_before_copy" value="true"/>    
 *      </PARAMETERMAP> 
 *  </PROCESSOR>     
 */
public class CopyTableProcessor extends FWProcessor
{
	/**
	 * Key for the Sourceconnection Object that implements {@link Connection}
	 */
	private static final String JDBC_SOURCE_CONNECTION_KEY = "db_conn_source";
	
	/**
	 * Key for the Targetconnection Object that implements {@link Connection}
	 */
	private static final String JDBC_TARGET_CONNECTION_KEY = "db_conn_target";
	
	/**
	 * Key for the sourcetablename that implements {@link String}
	 */
	private static final String SOURCE_TABLE_NAME = "table_name";
	
	/**
	 * Key for the targetablename that implements {@link String}
	 */
	private static final String TARGET_TABLE_NAME = "target_table_name";
	
	/**
	 * Flag to define if the Tabel is first to drop
	 */
	private static final String DROP_BEFORE_COPY = "drop_before_copy";
	
	
	
	/**
	 * Set by checkInParameterMap and read by process and copyData, so the check must complete
	 * before process runs.
	 */
	private String iSourceTableName = null;
	private String iTargetTableName = null;
	/**
	 * Looked up in the in-parameter map; this class closes only statements it creates itself and
	 * never closes these connections.
	 */
	private Connection iSourceConnection = null;
	private Connection iTargetConnection = null;
	/**
	 * Stays false on a fresh instance when drop_before_copy is missing or empty.
	 */
	private boolean iDropBeforeCopy = false;
	/**
	 * Written by copyData and read by process right after copyData returns, because copyData
	 * swallows its own exceptions.
	 */
	private boolean iCopyFailed = false;
	
	
	

	
	@Override
	protected boolean process() throws PipeLineException
	{
		Statement tSourceStatement = null;
		
		try
		{
			
    		if(iDropBeforeCopy)
    		{
    			// The target table is dropped before createTable runs, so the new table is built
    			// from the current source columns and not from an older layout.
    			iTargetConnection.createStatement().execute("DROP TABLE "+ iTargetTableName + " IF EXISTS");
    		}
			
			// take all columns
			tSourceStatement = iSourceConnection.createStatement();
			// SELECT * keeps the source column order, and copyData relies on that order: position
			// i+1 is both the column read from the source and the parameter bound in the
			// positional INSERT.
			ResultSet tResult = tSourceStatement.executeQuery("SELECT * FROM " + iSourceTableName);
			ResultSetMetaData tMetaData = tResult.getMetaData();
			int tColumnCount = tMetaData.getColumnCount();
			Vector<ColumnData> tColumnList = new Vector<>();

			// JDBC metadata is 1-based, so a table with three columns gives the indexes 1, 2 and
			// 3.
			for(int i = 0; i < tColumnCount; i++)
			{
				String tColName = tMetaData.getColumnLabel(i + 1);
				String tColType = tMetaData.getColumnTypeName(i + 1);
				// The type is kept as the name the source driver reports, such as "INTEGER".
				// copyData chooses its setter by comparing these names.
				// The target column takes NULL unless the source column does not.
				ColumnData tColumnData = new ColumnData(0, 0, tColName, null, tColType, tMetaData.isNullable(i + 1) != ResultSetMetaData.columnNoNulls, i + 1);
				tColumnList.add(tColumnData);
			}
			
			// create target table
			HSQLAsciiReader.createTable(iTargetConnection, iTargetTableName, tColumnList, false);
			
			// The result set is read to the end inside copyData, and errors during that read never
			// reach the catch below.
			copyData(tColumnList, tResult);			
			
			closeStatement(tSourceStatement);
			// Returns true only if copyData finished every row and the defrag without an
			// exception.
			return !iCopyFailed;
			
		}
		catch (SQLException aException)
		{
			// Reached for a failure in the drop, the source query, the metadata or the table
			// creation, and process then returns false.
			if(Logger.isWARN()){
				Logger.WARN("Error copying Data to other Database: " + iTargetTableName, aException, this);
			}
			closeStatement(tSourceStatement);
		}
		
		
		return false;
		
	}
	
	/**
	 * Builds one INSERT with a placeholder for each column and executes it once per source row,
	 * binding each value by the type name stored in its ColumnData.
	 */
	private void copyData(Vector<ColumnData> aColumnsData, ResultSet aSourceResultSet)
	{
		StringBuilder tSql = new  StringBuilder();	
		
		tSql = new  StringBuilder();	
		// The statement names no columns, so the values go in by position and must match the
		// column order that createTable used.
		tSql.append("INSERT INTO " + iTargetTableName + " VALUES (");
		for(int i=0;i<aColumnsData.size();i++){			
			tSql.append("?,");	
		}
		// Removes the trailing comma, so three columns produce "INSERT INTO t VALUES (?,?,?);".
		tSql.deleteCharAt(tSql.length()-1);
		tSql.append(");");
		
		// Reset here so a failure from an earlier run on this instance is not reported again.
		iCopyFailed = false;
		PreparedStatement tTargetStatement = null;
		Statement tDefragStatement = null;
		try
		{
			tTargetStatement = iTargetConnection.prepareStatement(tSql.toString());
			
			// Each row is executed separately and this method never rolls back, so when a row
			// fails, the rows inserted before it stay in the target.
			while(aSourceResultSet.next()){
				
				// Parameters are bound by type name. A column whose type matches none of these
				// branches is bound as an object.
				for(ColumnData tColumnData : aColumnsData){
					// handle numbers
					if ("FLOAT".equalsIgnoreCase(tColumnData.getDataType()))
					{				
						// getFloat returns 0 for SQL NULL, so wasNull is checked after the read
						// and the 0 just bound is replaced by a typed NULL.
						tTargetStatement.setFloat(tColumnData.getColumnIndex(),aSourceResultSet.getFloat(tColumnData.getColumnIndex()));
						if(aSourceResultSet.wasNull()) tTargetStatement.setNull(tColumnData.getColumnIndex(), Types.FLOAT);
						
					}
					else if ("DOUBLE".equalsIgnoreCase(tColumnData.getDataType()))
					{

						tTargetStatement.setDouble(tColumnData.getColumnIndex(),aSourceResultSet.getDouble(tColumnData.getColumnIndex()));
						if(aSourceResultSet.wasNull()) tTargetStatement.setNull(tColumnData.getColumnIndex(), Types.DOUBLE);
						
					}
					else if ("INTEGER".equalsIgnoreCase(tColumnData.getDataType()))
					{
						
						tTargetStatement.setInt(tColumnData.getColumnIndex(), aSourceResultSet.getInt(tColumnData.getColumnIndex()));
						if(aSourceResultSet.wasNull()) tTargetStatement.setNull(tColumnData.getColumnIndex(), Types.INTEGER);
						
					}
									
					else if (tColumnData.isCharType())
					{
						// getString already returns null for SQL NULL, so no wasNull check is
						// needed on this branch.
						tTargetStatement.setString(tColumnData.getColumnIndex(), aSourceResultSet.getString(tColumnData.getColumnIndex()));
					}
					
					else if (("DATE").equalsIgnoreCase(tColumnData.getDataType()))
					{
						tTargetStatement.setDate(tColumnData.getColumnIndex(), aSourceResultSet.getDate(tColumnData.getColumnIndex()));
					}				
					else
					{
						// Used for any type name that is not FLOAT, DOUBLE, INTEGER or DATE and is
						// not matched by isCharType, so the driver converts the value.
						tTargetStatement.setObject(tColumnData.getColumnIndex(), aSourceResultSet.getObject(tColumnData.getColumnIndex()));
					}
				}
				tTargetStatement.execute();
			}
			
			// Defrag data
    		tDefragStatement = iTargetConnection.createStatement();
    		// Runs only after every row has been inserted, because an exception in the loop jumps
    		// straight to the catch.
    		tDefragStatement.execute("CHECKPOINT DEFRAG");
    		closeStatement(tTargetStatement);
    		closeStatement(tDefragStatement);
			
		}
		catch(Exception aException)
		{
			// Any failure stops the copy at the row where it occurs, and process then reports failure.
			iCopyFailed = true;
			// Logged at ERROR without the isWARN guard that the other messages in this class use.
			Logger.ERROR("Error when inserting a row: ", aException, this);
			closeStatement(tTargetStatement);
			closeStatement(tDefragStatement);
			
		}
	}
	

	/**
	 * Accepts null and logs close errors as warnings instead of throwing, so it can be called on
	 * every cleanup path.
	 */
	private void closeStatement(Statement aStatement)
	{
		if(aStatement != null)
		{
			try
			{
				aStatement.close();
			}
			catch (SQLException aException)
			{
				if(Logger.isWARN()){
					Logger.WARN("Error closing statement", aException, this);
				}
			}
		}
	}

	@Override
	public boolean checkInParameterMap()
	{
		
		// The parameter value is itself a key: db_conn_source="db.source" makes this look up the
		// object stored under "db.source" and require it to be a Connection.
		Object tCon = getInParameter(getStringInParameter(JDBC_SOURCE_CONNECTION_KEY));
		
		if(tCon == null || !(tCon instanceof Connection)){
			if(Logger.isWARN()){
				Logger.WARN("Parameter '"+JDBC_SOURCE_CONNECTION_KEY+"' must contain a key to an Object instanceof " + Connection.class.getSimpleName() + ": " + tCon, this);
			}
			return false;
		}
		iSourceConnection = (Connection)tCon;
		
		tCon = getInParameter(getStringInParameter(JDBC_TARGET_CONNECTION_KEY));
		
		if(tCon == null || !(tCon instanceof Connection)){
			if(Logger.isWARN()){
				Logger.WARN("Parameter '"+JDBC_TARGET_CONNECTION_KEY+"' must contain a key to an Object instanceof " + Connection.class.getSimpleName() + ": " + tCon, this);
			}
			return false;
		}
		iTargetConnection = (Connection)tCon;
				
		// Unlike the connections, the table name is read directly from the parameter value and
		// must be a non-empty String.
		tCon = getInParameter(SOURCE_TABLE_NAME);
		
		if(StringHelper.isEmpty(tCon) || !(tCon instanceof String)){
			if(Logger.isWARN()){
				Logger.WARN("Parameter '"+SOURCE_TABLE_NAME+"' must contain a key to an Object instanceof " + String.class.getSimpleName() + ": " + tCon, this);
			}
			return false;
		}
		
		iSourceTableName = (String)tCon;
		
		tCon = getInParameter(TARGET_TABLE_NAME);
		
		// target_table_name is optional, and if it is missing, empty or not a String the copy goes
		// into a table with the source name.
		if(StringHelper.isEmpty(tCon) || !(tCon instanceof String))
		{
			iTargetTableName = iSourceTableName; // use same table name if there is no tagert table name
		}
		else
		{
			iTargetTableName = (String)tCon;
		}
		
		tCon = getInParameter(DROP_BEFORE_COPY);
		
		// Parsed only when a non-empty String is given; otherwise the field keeps the value it
		// already has.
		if(!StringHelper.isEmpty(tCon) && tCon instanceof String)
		{
			iDropBeforeCopy = StringHelper.parseBoolean((String)tCon);			
		}
		
		
		return true;
	}
	

}
