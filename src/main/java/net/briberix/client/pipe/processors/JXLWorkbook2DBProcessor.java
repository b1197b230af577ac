package net.briberix.client.pipe.processors;

import de.schmitzm.temp.BaseTypeUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Vector;

import jxl.Cell;
import jxl.DateCell;
import jxl.ErrorCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Blank;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.util.exceptions.PipeLineException;

/**
 * 
 * Processor to extract the contents of an Excel Workbook into a database.
 * The workbook must have the same format as the format specified by
 * HSSFWorkbook2DBProcessor.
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
class JXLWorkbook2DBProcessor extends HSSFWorkbook2DBProcessor {

	public static final DateTimeFormatter SQL_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	@Override()
	protected
	boolean process() throws PipeLineException {
		String tOutParameter = getStringInParameter("resultParamKey");
		Connection tConnection = getConnection(tOutParameter);
		Workbook tWb = null;

		try {
			// get a workbook from the Excel file
			if (Logger.isDEBUG()) {
				Logger.DEBUG(new StringBuilder("opens file ").append(this.iSourceFile).append(" with sheet ").append(this.getStringInParameter("readSheet")).append(" from cell all").toString(), this);
			}
			tWb = Workbook.getWorkbook(iSourceFile);

			// -- First case: process all sheets to DB
			if (StringHelper.isEmpty(this.getStringInParameter("readSheet"))) {

				for (int i = 0; i < tWb.getNumberOfSheets(); i++) {
					Sheet tWbSheet = tWb.getSheet(i);
					String tSheetName = tWbSheet.getName();
					deleteTable(tConnection, tSheetName);

					readSheetToDB(tSheetName, tWbSheet, tConnection);
				}

				// -- Second case: process requested sheet to DB
			} else {
				String tSheetName = this.getStringInParameter("readSheet");
				Sheet tWbSheet = tWb.getSheet(tSheetName);

				// Sheet does NOT exist -> WARN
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
			} catch (Exception thr) {

			}
			tConnection.commit();
			tConnection.setAutoCommit(iPrevAutoCommit);

			// put the db connection as output
			this.setOutParameter(tOutParameter, tConnection);

			return (true);

		} catch (Exception aException) {
			Logger.ERROR(aException.getMessage(), aException, this);
			releaseConnection(tConnection);
			return (false);
		} finally {
			if (tWb != null) {
				tWb.close();
			}
		}
	}

	private
	void readSheetToDB(String aSheetName, Sheet aWbSheet, Connection aConnection)
	throws SQLException, PipeLineException {
		String tTablename = aSheetName;

		// Create table
		Vector<Integer> tColumnTypes = createTable(tTablename, aWbSheet, aConnection);

		// Fill in data
		fillInData(tTablename, tColumnTypes, aWbSheet, aConnection);
	}

	private
	Vector<Integer> createTable(String aTablename, Sheet aWbSheet, Connection aConnection)
	throws SQLException, PipeLineException {
		StringBuilder tSql = new StringBuilder();
		tSql.append(new StringBuilder("CREATE TABLE ").append(aTablename).append(" (").toString());

		Vector<Integer> tColumnTypes = new Vector<>();

		// iterate over columns
		for (short i = 0; i < aWbSheet.getColumns(); i++) {
			// add column name
			Cell tColumnName = aWbSheet.getCell(i, 0);
			if (tColumnName == null || tColumnName.getContents().trim().equals("")) {
				if (Logger.isWARN()) {
					Logger.WARN(new StringBuilder("Column name in sheet '").append(aTablename).append("' was not set for column ").append(i).toString(), this);
				}
				break;
			}
			// add column data type
			Cell tColumnType = aWbSheet.getCell(i, 1);
			if (tColumnType == null || tColumnType.getContents().trim().equals("")) {
				if (Logger.isWARN()) {
					Logger.WARN(new StringBuilder("Column type in sheet '").append(aTablename).append("' was not set for column ").append(i).toString(), this);
				}
				break;
			}

			// store the column data type as integer values of java.sql.Types
			// for later usage
			String tTypeStr = tColumnType.getContents().toUpperCase().trim();
			if (tTypeStr.startsWith("VARCHAR")) {
				tColumnTypes.add(java.sql.Types.VARCHAR);
			} else if (tTypeStr.equals("INT") || tTypeStr.equals("INTEGER")) {
				tColumnTypes.add(java.sql.Types.INTEGER);
			} else if (tTypeStr.equals("DOUBLE")) {
				tColumnTypes.add(java.sql.Types.DOUBLE);
			} else if (tTypeStr.equals("BOOLEAN")) {
				tColumnTypes.add(java.sql.Types.BOOLEAN);
			} else if (tTypeStr.equals("CHAR")) {
				tColumnTypes.add(java.sql.Types.CHAR);
			} else if (tTypeStr.equals("DATE")) {
				tColumnTypes.add(java.sql.Types.DATE);
			} else if (tTypeStr.equals("FLOAT")) {
				tColumnTypes.add(java.sql.Types.FLOAT);
			} else if (tTypeStr.equals("SMALLINT")) {
				tColumnTypes.add(java.sql.Types.SMALLINT);
			} else {
				if (Logger.isWARN()) {
					Logger.WARN(new StringBuilder("Column type in sheet '").append(aTablename).append("', column ").append(i).append(" unsupported: ").append(tTypeStr).toString(), this);
				}
				break;
			}

			tSql.append(tColumnName.getContents()).append(" ");
			tSql.append(tColumnType.getContents()).append(",");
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

		return (tColumnTypes);
	}

	protected
	PreparedStatement prepareInsertStatement(Connection aConnection, String aTableName, int aColCount)
	throws SQLException {
		StringBuffer tInsertStmt = new StringBuffer();

		tInsertStmt.append(new StringBuilder("INSERT INTO ").append(aTableName).append(" VALUES (").toString());
		for (short i = 0; i < aColCount; i++) {
			if (i > 0) {
				tInsertStmt.append(", ");
			}

			tInsertStmt.append("?");
		}
		tInsertStmt.append(");");

		return (aConnection.prepareStatement(tInsertStmt.toString()));
	}

	private
	void fillInData(String aTablename, Vector<Integer> aColumnNameTypes, Sheet aWbSheet, Connection aConnection)
	throws SQLException {

		PreparedStatement tStmt = prepareInsertStatement(aConnection, aTablename, aColumnNameTypes.size());

		for (int tRowNo = 3; tRowNo < aWbSheet.getRows(); tRowNo++) {

			for (int tColNo = 0; tColNo < aColumnNameTypes.size(); tColNo++) {
				Cell tCell = aWbSheet.getCell(tColNo, tRowNo);

				if (tCell == null
						|| (tCell.getContents().trim().equals(""))
						|| (tCell.getContents().trim().toUpperCase().equals("#NULL!"))
						|| (tCell.getContents().trim().toUpperCase().equals("(NULL)"))
						|| (tCell instanceof Blank)
						|| (tCell instanceof ErrorCell)) {
					tStmt.setObject(tColNo + 1, null);

				} else {
					String tCellValueStr = tCell.getContents();
					Number tCellValueNum = null;
					if (tCell instanceof NumberCell) {
						tCellValueNum = ((NumberCell) tCell).getValue();
					}

					switch (aColumnNameTypes.elementAt(tColNo)) {
					case java.sql.Types.VARCHAR:
					case java.sql.Types.CHAR:
						tStmt.setString(tColNo + 1, tCellValueStr);
						break;

					case java.sql.Types.INTEGER:
						if (tCellValueNum != null) {
							tStmt.setInt(tColNo + 1, tCellValueNum.intValue());
						} else {
							tStmt.setInt(tColNo + 1, (Integer) BaseTypeUtil.convertFromString(tCellValueStr, Integer.class));
						}
						break;

					case java.sql.Types.SMALLINT:
						if (tCellValueNum != null) {
							tStmt.setShort(tColNo + 1, tCellValueNum.shortValue());
						} else {
							tStmt.setShort(tColNo + 1, (Short) BaseTypeUtil.convertFromString(tCellValueStr, Short.class));
						}
						break;

					case java.sql.Types.FLOAT:
						if (tCellValueNum != null) {
							tStmt.setFloat(tColNo + 1, tCellValueNum.floatValue());
						} else {
							tStmt.setFloat(tColNo + 1, (Float) BaseTypeUtil.convertFromString(tCellValueStr, Float.class));
						}
						break;

					case java.sql.Types.DOUBLE:
						if (tCellValueNum != null) {
							tStmt.setDouble(tColNo + 1, tCellValueNum.doubleValue());
						} else {
							tStmt.setDouble(tColNo + 1, (Double) BaseTypeUtil.convertFromString(tCellValueStr, Double.class));
						}
						break;

					case java.sql.Types.BOOLEAN:
						if ("0".equals(tCellValueStr.trim()) || "1".equals(tCellValueStr.trim())) {
							tStmt.setBoolean(tColNo + 1, "1".equals(tCellValueStr.trim()));
						} else {
							tStmt.setBoolean(tColNo + 1, (Boolean) BaseTypeUtil.convertFromString(tCellValueStr, Boolean.class));
						}
						break;

					case java.sql.Types.DATE:
						if (tCell instanceof DateCell) {
							tStmt.setDate(tColNo + 1, new java.sql.Date(((DateCell) tCell).getDate().getTime()));
						} else {
							try {
								tStmt.setDate(tColNo + 1, Date.valueOf(LocalDate.parse(tCellValueStr , SQL_DATE_FORMATTER)));
							}catch (Exception err) {
								if (Logger.isWARN()) {
									Logger.WARN(new StringBuilder("Cell value in sheet '").append(aTablename).append("', column ").append(tColNo).append(", row ").append(tRowNo)
											.append(" can not be cast ro date: ").append(tCellValueStr).toString(), this);
								}
								tStmt.setObject(tColNo + 1, null);
								break;
							}
						}
						break;

					default:
						if (Logger.isWARN()) {
							Logger.WARN(new StringBuilder("Column type in sheet '").append(aTablename).append("', column ").append(tColNo).append(" unsupported: ").append(aColumnNameTypes.elementAt(tColNo)).toString(),
									this);
						}
						break;
					}
				}
			}

			try {
				tStmt.execute();
			} catch (SQLException aException1) {
				Logger.ERROR(new StringBuilder("Error when inserting a row ").append(tRowNo).append(" into database table '").append(aTablename).append("'").toString(), aException1, this);
			}
		}
		tStmt.close();
	}
}
