package net.briberix.client.pipe.processors;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.briberix.core.FWApplication;
import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * 
 * Processor to extract the contents of a HSSFWorkbook into a database.
 * 
 * For an Excel file to be readable by this Processor, the first rows of the
 * sheets must be formatted as follows:
 * 
 * row 1: column names
 * 
 * row 2: SQL column data type
 * 
 * row 3: not read
 * 
 * After these three rows are any number of rows with data.
 * 
 * 
 * Connection parameters with their defaults: jdbc.driver =
 * org.hsqldb.jdbcDriver jdbc.url = jdbc:hsqldb:mem:test jdbc.connectionpool =
 * hsql
 * 
 * 
 * Input parameters:
 * 
 * ● sourceFile (required): This parameter contains the path to a single
 * Excel file.
 * 
 * ● jdbc.deletetable (optional): When true the tables in the database are
 * deleted first. (existing content is overwritten)
 * 
 * ● readSheet (optional): If the imported Excel file has more than one
 * worksheet, one sheet can be selected by specifying the sheet name.
 * 
 * 
 * Output parameters:
 * 
 * ● Parameter named by the input parameter resultParamKey. Result is the
 * connection to the database.
 * 
 */
public
class HSSFWorkbook2DBProcessor
extends FWProcessor {

	protected static final String JDBC_DRIVER_KEY = "jdbc.driver";
	protected static final String JDBC_URL_KEY = "jdbc.url";
	protected static final String POOL_NAME_KEY = "jdbc.connectionpool";

	protected static final String JDBC_DRIVER_DEFAULT = "org.hsqldb.jdbcDriver";
	protected static final String JDBC_URL_DEFAULT = "jdbc:hsqldb:mem:test";
	protected static final String POOL_NAME_DEFAULT = "hsql";

	/** Source file */
	protected File iSourceFile = null;
	protected String iJdbcDriver;
	protected String iJdbcUrl;
	protected String iConnectionPoolName = null;

	protected boolean iPrevAutoCommit = false;

	@Override()
	protected
	boolean process() throws PipeLineException {

		FileInputStream tFis = null;

		String tOutParameter = this.getStringInParameter("resultParamKey");
		Connection tConnection = getConnection(tOutParameter);
		try {
			// get a workbook from the Excel file
			if (Logger.isDEBUG()) {
				Logger.DEBUG(new StringBuilder("opens file ").append(this.iSourceFile).append(" with sheet ").append(this.getStringInParameter("readSheet")).append(" from cell all").toString(), this);
			}
			
			tFis = new FileInputStream(this.iSourceFile);
			POIFSFileSystem tPoifs = new POIFSFileSystem(tFis);
			HSSFWorkbook tWb = new HSSFWorkbook(tPoifs);

			// -- First case: process all sheets to DB
			if (StringHelper.isEmpty(this.getStringInParameter("readSheet"))) {

				for (int i = 0; i < tWb.getNumberOfSheets(); i++) {
					HSSFSheet tWbSheet = tWb.getSheetAt(i);
					String tSheetName = tWb.getSheetName(i);
					deleteTable(tConnection, tSheetName);

					readSheetToDB(tSheetName, tWbSheet, tConnection);
				}

				// -- Second case: process requested sheet to DB
			} else {
				String tSheetName = this.getStringInParameter("readSheet");
				HSSFSheet tWbSheet = tWb.getSheet(tSheetName);

				// Sheets does NOT exist -> WARN
				if (tWbSheet == null) {
					if (Logger.isWARN()) {
						Logger.WARN(new StringBuilder("Workbook doesn't contain sheet '").append(tSheetName).append("'.").toString(), this);
					}
					releaseConnection(tConnection);
					return (false);

					// Sheet does exist
				} else {
					deleteTable(tConnection, tSheetName);
					readSheetToDB(tSheetName, tWbSheet, tConnection);
				}
			}

			/*
			 * Make the data written to db stay (also after the server was
			 * restarted)
			 */
			try (Statement tCheckpointStmt = tConnection.createStatement()) {
				tCheckpointStmt.execute("CHECKPOINT DEFRAG"); 
			} catch (Exception thr) {}
			tConnection.commit();
			tConnection.setAutoCommit(this.iPrevAutoCommit);

			// put the db connection as output
			this.setOutParameter(tOutParameter, tConnection);

		} catch (Exception aException) {
			Logger.ERROR(aException.getMessage(), aException, this);
			releaseConnection(tConnection);
			return (false);

		} finally {
			try {
				tFis.close();
			} catch (Exception aException) {
				if (Logger.isDEBUG()) {
					Logger.DEBUG("File input stream could not be closed. ", aException, this);
				}
			}
		}
		return (true);
	}

	protected
	void releaseConnection(Connection aConnection) {
		try {
			aConnection.rollback();
			aConnection.setAutoCommit(this.iPrevAutoCommit);
		} catch (Exception aException) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG("Connection could not be rolled back. ", aException, this);
			}
		}
		try {
			ConnectionPoolManager.getInstance().freeConnection(aConnection);
		} catch (Exception aException) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG("Connection could not be freed. ", aException, this);
			}
		}
	}

	protected
	Connection getConnection(String aOutParameter)
	throws PipeLineException {
		try {
			/*
			 * Die letzte einge Connection wird gleich wieder zurückgespielt.
			 * Dann darf so weit gehen, das man sich noch einmal neu
			 * connectiert.
			 */
			Object tPossiblyAllreadySetConnection = this.getInParameter(aOutParameter);
			if (tPossiblyAllreadySetConnection instanceof Connection) {
				ConnectionPoolManager.getInstance().freeConnection((Connection) tPossiblyAllreadySetConnection);
			}

			ConnectionPoolManager.getInstance().createPool(this.iConnectionPoolName, this.iJdbcDriver, this.iJdbcUrl, this.getSystemID(), "sa", "", 5);
			Connection tConnection = ConnectionPoolManager.getInstance().getConnection(this.iConnectionPoolName);

			this.iPrevAutoCommit = tConnection.getAutoCommit();
			tConnection.setAutoCommit(false);

			return (tConnection);

		} catch (Exception aException1) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG("Problems generating Databaseconnection", aException1, this);
			}
			throw new PipeLineException("Problems generating Databaseconnection");
		}
	}

	@Override()
	public
	boolean checkInParameterMap() {

		String tSource = getStringInParameter("sourceFile");
		// If source parameter points to an in-parameter use this one!
		tSource = getStringInParameter(tSource, tSource);

		if (StringHelper.isEmpty(tSource)) {
			if (Logger.isWARN()) {
				Logger.WARN(new StringBuilder("Parameter 'sourceFile' must contain an existing file path: ").append(tSource).toString(), this);
			}
			return (false);
		}

		this.iSourceFile = new File(tSource);

		if (!this.iSourceFile.exists())
			try {
				this.iSourceFile = new File(FWApplication.getInstanceClassLoader().getResource(tSource).toURI());
			} catch (Exception aException) {
				Logger.ERROR(new StringBuilder("URI-Error: Parameter 'sourceFile' must contain an existing file path: ").append(tSource).toString(), aException, this);
			}

		if (!this.iSourceFile.exists()) {
			if (Logger.isWARN()) {
				Logger.WARN(new StringBuilder("Parameter 'sourceFile' must contain an existing file path: ").append(tSource).toString(), this);
			}
			return (false);
		}

		this.iConnectionPoolName = this.getStringInParameter(POOL_NAME_KEY, POOL_NAME_DEFAULT);
		this.iJdbcDriver = this.getStringInParameter(JDBC_DRIVER_KEY, JDBC_DRIVER_DEFAULT);
		this.iJdbcUrl = this.getStringInParameter(JDBC_URL_KEY, JDBC_URL_DEFAULT);

		return (true);
	}

	/**
	 * Deletes the database table with the specified name if the parameter
	 * 'jdbc.deletetable' is set to true.
	 * 
	 * @param tConnection
	 *            is the SQL connection
	 * @param tSheetName
	 *            is the database table to be deleted
	 */
	protected
	void deleteTable(Connection tConnection, String tSheetName) {
		try {
			if ("true".equalsIgnoreCase(getStringInParameter("jdbc.deletetable"))) {
				try (Statement tStmt = tConnection.createStatement()) {
					tStmt.execute(new StringBuilder("DROP TABLE ").append(tSheetName).append(" IF EXISTS CASCADE").toString());
				}
				if (Logger.isINFO()) {
					Logger.INFO(new StringBuilder("Deleted Table: ").append(tSheetName).toString(), this);
				}
			}
		} catch (SQLException aException) {
			Logger.ERROR(new StringBuilder("couldnt delete table ").append(tSheetName).toString(), aException, this);
		}
	}

	private
	void readSheetToDB(String aSheetName, HSSFSheet aWbSheet, Connection aConnection)
	throws SQLException, PipeLineException {

		String tTablename = aSheetName;

		// Create table
		LinkedList<String> tColumnNameTypes = createTable(tTablename, aWbSheet, aConnection);

		// Fill in data
		fillInData(tTablename, tColumnNameTypes, aWbSheet, aConnection);
	}

	private
	LinkedList<String> createTable(String aTablename, HSSFSheet aWbSheet, Connection aConnection)
	throws SQLException, PipeLineException {
		LinkedList<String> tColumnNameTypes = new LinkedList<>();

		StringBuilder tSql = new StringBuilder();
		tSql.append(new StringBuilder("CREATE TABLE ").append(aTablename).append(" (").toString());

		int tRowNum = aWbSheet.getFirstRowNum();
		HSSFRow tColumnNames = aWbSheet.getRow(tRowNum);

		tRowNum++;
		HSSFRow tColumnTypes = aWbSheet.getRow(tRowNum);

		for (short i = tColumnNames.getFirstCellNum(); i < tColumnNames.getLastCellNum();) {
			HSSFCell tColumnName = tColumnNames.getCell(i);

			if (tColumnName == null) {
				if (Logger.isWARN()) {
					Logger.WARN(new StringBuilder("ColumnName in sheet: ").append(aTablename).append(" was not set.").append(i).toString(), this);
				}
				break;
			}

			tSql.append(new StringBuilder(String.valueOf(tColumnName.getRichStringCellValue().getString())).append(" ").append(tColumnTypes.getCell(i).getRichStringCellValue().getString()).append(",").toString());
			tColumnNameTypes.add(tColumnTypes.getCell(i).getRichStringCellValue().getString());
			i++;
		}
		if (tSql.toString().endsWith(",")) {
			tSql.deleteCharAt(tSql.length() - 1);
		}
		tSql.append(");");

		Statement tStmt = aConnection.createStatement();
		try {
			tStmt.execute(tSql.toString());

			if (Logger.isDEBUG()) {
				Logger.DEBUG(new StringBuilder("Table ").append(aTablename).append(" succesfully created.").toString(), this);
			}

		} catch (SQLException aException1) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG(aException1.getMessage(), aException1, this);
			}
		}
		tStmt.close();

		return (tColumnNameTypes);
	}

	private
	void fillInData(String aTablename, LinkedList<String> aColumnNameTypes, HSSFSheet aWbSheet, Connection aConnection)
	throws SQLException {
		int tFirstRowIdx = aWbSheet.getFirstRowNum();
		int tLastRowIdx = aWbSheet.getLastRowNum();

		HSSFRow tColumnNamesRow = aWbSheet.getRow(tFirstRowIdx);

		short tFirstColumnIdx = tColumnNamesRow.getFirstCellNum();
		int tRowIdx = tFirstRowIdx + 3;
		HSSFRow tDataRow = aWbSheet.getRow(tRowIdx);

		String tSql;
		boolean tGoOnRows = tRowIdx <= tLastRowIdx;
		for (; tGoOnRows; tGoOnRows = tRowIdx <= tLastRowIdx) {
			List<String> tParameters = new ArrayList<>();
			tSql = createInsertSql(aTablename, tDataRow, tFirstColumnIdx, aColumnNameTypes, tParameters);

			if (tSql != null) {
				try (PreparedStatement tInsert = aConnection.prepareStatement(tSql)) {
					for (int i = 0; i < tParameters.size(); i++) {
						tInsert.setString(i + 1, tParameters.get(i));
					}
					tInsert.execute();
				} catch (SQLException aException1) {
					Logger.ERROR(new StringBuilder("Error when inserting a row into database. ").append(tSql.toString()).toString(), aException1, this);
				}
			}

			tRowIdx++;
			tDataRow = aWbSheet.getRow(tRowIdx);
		}
	}

	private
	String createInsertSql(String aTableName, HSSFRow aDataRow, short aFirstColumnIdx, LinkedList<String> aColumnNameTypes, List<String> aParameters) {
		StringBuilder tSql = new StringBuilder();
		tSql.append(new StringBuilder("INSERT INTO ").append(aTableName).append(" VALUES (").toString());
		for (short i = aFirstColumnIdx; i < aColumnNameTypes.size() + aFirstColumnIdx; i++) {
			if (aDataRow == null) {
				return (null);
			}
			HSSFCell tCell = aDataRow.getCell(i);
			String tColumnType = aColumnNameTypes.get(i - aFirstColumnIdx);

			String tValue = null;
			if (tCell == null) {
				tValue = "NULL";

			} else if (tCell.getCellType() == 1) {
				tValue = tCell.getRichStringCellValue().getString();

				if (!"#NULL!".equals(tValue) && !"(null)".equals(tValue)) {
					tValue = new StringBuilder("'").append(tCell.getRichStringCellValue().getString().replaceAll("'", "''")).append("'").toString();
				} else {
					tValue = tValue.replaceFirst("#NULL!", "NULL");
					tValue = tValue.replaceFirst("(null)", "NULL");
				}

			} else if (tCell.getCellType() == 2) {
				tValue = tCell.getCellFormula();
				tValue = tValue.replaceFirst("#NULL!", "NULL");
				tValue = tValue.replaceFirst("(null)", "NULL");
				// the formula text goes in as a parameter of the statement
				if (!"NULL".equals(tValue)) {
					aParameters.add(tValue);
					tValue = "?";
				}
			} else if (tCell.getCellType() == 0) {
				if (tColumnType.equalsIgnoreCase("date")) {
					tValue = new StringBuilder("'").append(new SimpleDateFormat("yyyy-MM-dd").format(tCell.getDateCellValue())).append("'").toString();

				} else {
					tValue = new StringBuilder(String.valueOf(tCell.getNumericCellValue())).toString();
				}
			} else if (tCell.getCellType() == 4) {
				tValue = tCell.getBooleanCellValue() ? "1" : "0";

			} else if (tCell.getCellType() == 5) {
				tValue = "NULL";

			} else if (tCell.getCellType() == 3) {
				tValue = "NULL";
			}

			tSql.append(new StringBuilder(String.valueOf(tValue)).append(",").toString());
		}
		if (tSql.toString().endsWith(",")) {
			tSql.deleteCharAt(tSql.length() - 1);
		}
		tSql.append(");");
		return (tSql.toString());
	}
}
