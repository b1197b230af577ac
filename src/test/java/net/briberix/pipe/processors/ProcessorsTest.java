/*
 * Runs processors inside a function element built from XML and checks the parameters they leave on
 * the observable. run wraps a string of processor (and parameter) elements in a function and
 * returns the observable after the run; processor builds one element from a class name in the
 * processors package and key/value pairs. Inputs are dates, files in a temporary folder, a
 * semicolon-separated text file and two in-memory HSQLDB databases. The copy test chains two runs
 * by handing the first run's parameter map to the second function's observable.
 */
package net.briberix.pipe.processors;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.briberix.core.FWObservable;
import net.briberix.pipe.control.FWPipeLineTest;
import net.briberix.pipe.functionality.FWAbstractFunctionality;

import org.jdom2.Element;

import org.jfree.data.category.CategoryDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each processor of net.briberix.pipe.processors in a pipeline built from XML as the client builds
 * it (CreateScenarioToLoopProcessor: see FWLoopProcessorTest).
 */
public class ProcessorsTest
{
  /**
   * A fresh temporary directory per test for the folder tree and the CSV file.
   */
  @Rule
  public TemporaryFolder iFolder = new TemporaryFolder();

  /**
   * aProcessors may also hold parameter elements, as the file-list test puts a folder parameter
   * before its processors.
   */
  static FWObservable run(String aProcessors) throws Exception
  {
    return FWPipeLineTest.run(FWPipeLineTest.function(aProcessors));
  }

  /**
   * Same pairing rule as key then value; an odd number of arguments throws
   * ArrayIndexOutOfBoundsException, and values are inserted without escaping.
   */
  static String processor(String aClass, String... aKeyValues)
  {
    StringBuilder tXML = new StringBuilder("<processor class='net.briberix.pipe.processors." + aClass + "'>");
    for (int tI = 0; tI < aKeyValues.length; tI += 2)
      tXML.append("<parameter key='").append(aKeyValues[tI]).append("'>").append(aKeyValues[tI + 1]).append("</parameter>");
    return tXML.append("</processor>").toString();
  }

  @Test
  public void dateListFromStartToEndInSteps() throws Exception
  {
    // startDateFormat parses startDate; resultElementFormat names a class here, so the list holds
    // LocalDateTime objects. Steps of 3 days from 1 January give 1, 4, 7 and would give 10, which
    // is the end.
    FWObservable tResult = run(processor("DateListCreatorProcessor", "startDate", "01.01.2020 06:00", "startDateFormat",
        "dd.MM.yyyy HH:mm", "endDate", "10.01.2020 06:00", "stepSize", "3", "resultElementFormat", "java.time.LocalDateTime",
        "resultParamKey", "dates"));
    // the end is exclusive: 1, 4 and 7 January (10 January is the end)
    assertEquals(List.of(LocalDateTime.of(2020, 1, 1, 6, 0), LocalDateTime.of(2020, 1, 4, 6, 0),
        LocalDateTime.of(2020, 1, 7, 6, 0)), new ArrayList<Object>((Collection<?>) tResult.getParameter("dates")));
  }

  @Test
  public void fileListOfAFolderWithAndWithoutSubFolders() throws Exception
  {
    // Folder layout: a.csv and b.txt at the top, c.csv in sub.
    File tFolder = iFolder.newFolder("data");
    new File(tFolder, "a.csv").createNewFile();
    new File(tFolder, "b.txt").createNewFile();
    new File(tFolder, "sub").mkdir();
    new File(tFolder, "sub/c.csv").createNewFile();
    // "source" names the parameter "folder" that holds the path; the second list starts from a
    // file, whose folder is taken
    FWObservable tResult = run("<parameter key='folder'>" + tFolder + "</parameter>"
        + processor("CreateFileListProcessor", "source", "folder", "pattern", ".*\\.csv", "resultParamKey", "flat")
        + processor("CreateFileListProcessor", "source", new File(tFolder, "b.txt").toString(), "pattern", ".*\\.csv",
            "includeSubFolders", "true", "resultParamKey", "deep"));
    // The flat list has only a.csv: b.txt fails the pattern and sub/c.csv lies below the folder.
    assertEquals(List.of("a.csv"), names(tResult.getParameter("flat")));
    // With includeSubFolders the list adds sub/c.csv; names() sorts, so the order the processor
    // lists files in does not matter.
    assertEquals(List.of("a.csv", "c.csv"), names(tResult.getParameter("deep")));
  }

  /**
   * Reduces a collection of File objects to sorted file names without paths; an element that is
   * not a File throws ClassCastException.
   */
  static List<String> names(Object aFiles)
  {
    List<String> tNames = new ArrayList<String>();
    for (Object tFile : (Collection<?>) aFiles)
      tNames.add(((File) tFile).getName());
    Collections.sort(tNames);
    return tNames;
  }

  @Test
  public void datasetLoadedFromAnAsciiFile() throws Exception
  {
    File tFile = iFolder.newFile("yield.csv");
    // A comment line, a header row with the category column and two year columns, then one row per
    // crop.
    Files.write(tFile.toPath(), "# yield t/ha\ncrop;2019;2020\nwheat;7.1;7.5\nmaize;9;9.25\n".getBytes(StandardCharsets.UTF_8));
    // The replace inserts a data element into the processor: divider ';' splits the lines and
    // column 0 gives the categories.
    FWObservable tResult = run(processor("DatasetLoaderProcessor", "destParamKey", "yield", "type", "File.Ascii.Cat",
        "source", tFile.toString()).replace("</processor>", "<data divider=';'><category column='0'/></data></processor>"));
    CategoryDataset tDataset = (CategoryDataset) tResult.getParameter("yield");
    // one row per year column, one column per crop
    assertEquals(List.of("2019", "2020"), tDataset.getRowKeys());
    assertEquals(List.of("wheat", "maize"), tDataset.getColumnKeys());
    // The 2020 value of maize from the last line; delta 0 demands the exact number.
    assertEquals(9.25, tDataset.getValue("2020", "maize").doubleValue(), 0);
  }

  @Test
  public void tableCopiedBetweenTwoConnections() throws Exception
  {
    // Two unique names keep the two in-memory databases apart and apart from other tests; they
    // double as the parameter keys of the connections.
    String tSource = "src" + System.nanoTime();
    String tTarget = "dst" + System.nanoTime();
    FWObservable tResult = run(processor("CreateDBConnectionProcessor", "driver", "org.hsqldb.jdbcDriver", "url",
        "jdbc:hsqldb:mem:" + tSource, "user", "sa", "pw", "", "resultParamKey", tSource)
        + processor("CreateDBConnectionProcessor", "driver", "org.hsqldb.jdbcDriver", "url", "jdbc:hsqldb:mem:" + tTarget,
            "user", "sa", "pw", "", "resultParamKey", tTarget));
    // The connection processors stored their Connection objects under the keys given as
    // resultParamKey.
    Connection tSourceConnection = (Connection) tResult.getParameter(tSource);
    Connection tTargetConnection = (Connection) tResult.getParameter(tTarget);
    try (Statement tStatement = tSourceConnection.createStatement())
    {
      // Four columns of different types, so the copy has to carry integers, strings, doubles and
      // dates.
      tStatement.execute("CREATE TABLE FIELDS (ID INTEGER, NAME VARCHAR(20), AREA DOUBLE, SOWN DATE)");
      tStatement.execute("INSERT INTO FIELDS VALUES (1, 'north', 2.5, '2020-04-01')");
      // Rows 2 and 3 hold NULLs in the date and number columns to check how the copy handles them.
      tStatement.execute("INSERT INTO FIELDS VALUES (2, 'south', 0.75, NULL)");
      tStatement.execute("INSERT INTO FIELDS VALUES (3, 'east', NULL, NULL)");
    }
    try (Statement tStatement = tTargetConnection.createStatement())
    {
      // A target table with a different structure exists already; only if drop_before_copy removes
      // it can the copy have four columns.
      tStatement.execute("CREATE TABLE FIELDS_COPY (OLD INTEGER)");
    }
    // the old target table is dropped first, then the rows are copied
    String tCopy = processor("CopyTableProcessor", "db_conn_source", tSource, "db_conn_target", tTarget, "table_name",
        "FIELDS", "target_table_name", "FIELDS_COPY", "drop_before_copy", "true");
    // A second function holds only the copy processor; it refers to the connections by their
    // parameter keys.
    Element tElement = FWPipeLineTest.element(FWPipeLineTest.function(tCopy));
    FWAbstractFunctionality tFunctionality = FWPipeLineTest.functionality(tElement);
    // The first run's parameters, the two connections among them, are copied into the new
    // observable before the run, so db_conn_source and db_conn_target resolve.
    tFunctionality.getObservable().putAllParameters(tResult.getParameterMap());
    FWPipeLineTest.run(tElement, tFunctionality);
    try (Statement tStatement = tTargetConnection.createStatement();
        ResultSet tRows = tStatement.executeQuery("SELECT * FROM FIELDS_COPY ORDER BY ID"))
    {
      // Four columns prove FIELDS_COPY was rebuilt; the old table had one.
      assertEquals(4, tRows.getMetaData().getColumnCount());
      tRows.next();
      // getDate prints as yyyy-mm-dd, so the date survives the copy as the same day.
      assertEquals("1 north 2.5 2020-04-01", tRows.getInt(1) + " " + tRows.getString(2) + " " + tRows.getDouble(3) + " " + tRows.getDate(4));
      tRows.next();
      // getDate on a NULL column returns null, which prints as "null".
      assertEquals("2 south 0.75 null", tRows.getInt(1) + " " + tRows.getString(2) + " " + tRows.getDouble(3) + " " + tRows.getDate(4));
      // a NULL number stays NULL and is not copied as 0
      tRows.next();
      // getObject is used for AREA because getDouble would return 0.0 for NULL and hide the
      // difference.
      assertEquals("3 east null", tRows.getInt(1) + " " + tRows.getString(2) + " " + tRows.getObject(3));
    }
  }
}
