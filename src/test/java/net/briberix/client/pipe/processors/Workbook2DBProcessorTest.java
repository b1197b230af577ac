package net.briberix.client.pipe.processors;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.briberix.core.FWObservable;
import net.briberix.pipe.control.FWPipeLineTest;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdom2.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shipped pipeline "pipeline.database" of the client configuration: a connection, the sheet
 * CROPS of examples/client/crops.xls imported by POI HSSF, its sheet SOILS by JExcelAPI, and the
 * table CROPS copied to CROPS_COPY.
 */
public class Workbook2DBProcessorTest
{
  static List<String> rows(Connection aConnection, String aSQL) throws SQLException
  {
    List<String> tRows = new ArrayList<String>();
    try (Statement tStatement = aConnection.createStatement(); ResultSet tResult = tStatement.executeQuery(aSQL))
    {
      while (tResult.next())
      {
        StringBuilder tRow = new StringBuilder();
        for (int tI = 1; tI <= tResult.getMetaData().getColumnCount(); tI++)
          tRow.append(tI > 1 ? " " : "").append(tResult.getObject(tI));
        tRows.add(tRow.toString());
      }
    }
    return tRows;
  }

  @Test
  public void workbookSheetsImportedAndCopied() throws Exception
  {
    Element tFunction = FWPipeLineTest.shipped("function", "pipeline.database");
    // run as often as in a long client session: each run takes connections of the pools of 5
    FWObservable tResult = null;
    for (int tRun = 0; tRun < 10; tRun++)
      tResult = FWPipeLineTest.run(tFunction, FWPipeLineTest.functionality(tFunction));
    Connection tWorkbookDB = (Connection) tResult.getParameter("xls");
    // the rows 4 to 6 of each sheet (rows 1 to 3: names, types, descriptions)
    List<String> tCrops = List.of("maize 9.8 150", "rice 6.2 120", "wheat 7.5 280");
    assertEquals(tCrops, rows(tWorkbookDB, "SELECT NAME, YIELD, DAYS FROM CROPS ORDER BY NAME"));
    assertEquals(List.of("clay 45.0 90", "loam 18.0 120", "sand 4.0 150"),
        rows(tWorkbookDB, "SELECT NAME, CLAY, DEPTH FROM SOILS ORDER BY NAME"));
    assertEquals(tCrops, rows((Connection) tResult.getParameter("db"), "SELECT NAME, YIELD, DAYS FROM CROPS_COPY ORDER BY NAME"));
  }

  @Rule
  public TemporaryFolder iTemp = new TemporaryFolder();

  /** a formula cell is stored as its text; it once went into the statement as SQL and was lost */
  @Test
  public void formulaCellStoredAsText() throws Exception
  {
    File tFile = iTemp.newFile("notes.xls");
    try (HSSFWorkbook tBook = new HSSFWorkbook(); OutputStream tOut = new FileOutputStream(tFile))
    {
      HSSFSheet tSheet = tBook.createSheet("NOTES");
      String[][] tCells = { { "NAME", "NOTE" }, { "VARCHAR(20)", "VARCHAR(40)" }, { "name", "note" }, { "rice" } };
      for (int tRow = 0; tRow < tCells.length; tRow++)
        for (int tColumn = 0; tColumn < tCells[tRow].length; tColumn++)
          (tColumn == 0 ? tSheet.createRow(tRow) : tSheet.getRow(tRow)).createCell(tColumn).setCellValue(tCells[tRow][tColumn]);
      tSheet.getRow(3).createCell(1).setCellFormula("A4&\" 'paddy'\"");
      tBook.write(tOut);
    }
    FWObservable tResult = FWPipeLineTest.run("<function id='notes' class='net.briberix.pipe.functionalities.PipeLineFunctionality'>"
        + "<parameter key='PipeID'>notes</parameter><pipeline id='notes'>"
        + "<processor class='net.briberix.client.pipe.processors.HSSFWorkbook2DBProcessor'>"
        + "<parameter key='sourceFile'>" + tFile.getPath() + "</parameter><parameter key='readSheet'>NOTES</parameter>"
        + "<parameter key='jdbc.url'>jdbc:hsqldb:mem:notes</parameter><parameter key='resultParamKey'>xls</parameter>"
        + "</processor></pipeline></function>");
    assertEquals(List.of("rice A4&\" 'paddy'\""), rows((Connection) tResult.getParameter("xls"), "SELECT NAME, NOTE FROM NOTES"));
  }
}
