/*
 * Drives functionalities through the same entry the client controller uses and checks the Swing
 * view each one leaves in the tab view. The helpers build a function element from an id, a class
 * in the functionalities package and key/value parameter pairs. They start it, flush the event
 * queue and fetch the view registered under the function id. The tests then search that view's
 * component tree with FormTestSupport.all. Inputs are files in a temporary folder, an in-memory
 * HSQLDB database or shipped function elements. The logging test swaps the process-wide System.out
 * and logger level and resets them in finally blocks.
 */
package net.briberix.pipe.functionalities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static net.briberix.pipe.util.FormTestSupport.all;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import net.briberix.core.logging.Logger;
import net.briberix.pipe.control.FWPipeLineTest;
import net.briberix.pipe.formcomponents.database.FWDatabaseTreePopupMenu;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.io.DatabaseAccessPanel;
import net.briberix.ui.panel.FWImagePanel;
import net.briberix.ui.tabview.FWTabView;

import org.jdom2.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/**
 * The functionalities started as the client controller starts them (runFunctionality), with the
 * views they open in the tab view.
 */
public class FunctionalitiesTest
{
  /**
   * JUnit gives each test a fresh directory and deletes it afterwards; the PDF and image tests
   * write their input files there.
   */
  @Rule
  public TemporaryFolder iFolder = new TemporaryFolder();

  /** Starts the function and returns the view it opened under its id. */
  static Container start(Element aFunction) throws Exception
  {
    // The empty invokeAndWait returns only after every event posted before it, including any the
    // start queued, has run on the event thread, so getView below does not race the view's
    // creation.
    FWPipeLineTest.functionality(aFunction).runFunctionality();
    SwingUtilities.invokeAndWait(() -> { });
    // The view is looked up by the function's id attribute, so the element passed in must carry
    // one; the cast assumes the registered view is an AWT Container.
    return (Container) FWTabView.getInstance().getView(aFunction.getAttributeValue("id"));
  }

  /**
   * Builds the XML by concatenation. aKeyValues alternate key and value, so function("x", "C",
   * "url", "a") gives one parameter url=a. An odd count throws ArrayIndexOutOfBoundsException on
   * the last key, and values are inserted as they stand, so they must not contain XML markup
   * characters.
   */
  static Element function(String aID, String aClass, String... aKeyValues) throws Exception
  {
    StringBuilder tXML = new StringBuilder("<function id='" + aID + "' class='net.briberix.pipe.functionalities." + aClass + "'>");
    // Steps by two because each key is followed by its value.
    for (int tI = 0; tI < aKeyValues.length; tI += 2)
      tXML.append("<parameter key='").append(aKeyValues[tI]).append("'>").append(aKeyValues[tI + 1]).append("</parameter>");
    return FWPipeLineTest.element(tXML.append("</function>").toString());
  }

  @Test
  public void browserShowsThePageInternally() throws Exception
  {
    // The browser function comes from the shipped client configuration rather than from the helper
    // above.
    Container tView = start(FWPipeLineTest.shipped("function", "browser.internal"));
    JEditorPane tPane = all(tView, JEditorPane.class).get(0);
    // the page loads in the background
    for (int tI = 0; tI < 50 && tPane.getDocument().getLength() == 0; tI++)
      Thread.sleep(100);
    // The page URL is the assertion message, so a failure shows which page was loaded; the polling
    // above gives up after 50 × 100 ms = 5 s, after which an empty document fails the next check.
    assertTrue(tPane.getPage().toString(), tPane.getPage().toString().endsWith("client/help.html"));
    assertTrue(tPane.getDocument().getLength() > 0);
  }

  @Test
  public void pdfViewerShowsTheTextOfEachPage() throws Exception
  {
    // The PDF is written with the iText API (com.lowagie) into the temporary folder, so the viewer
    // reads a real file.
    File tFile = iFolder.newFile("two.pdf");
    Document tDocument = new Document();
    try (FileOutputStream tStream = new FileOutputStream(tFile))
    {
      // The writer must be bound to the document before open; close writes the PDF trailer, and
      // the try block closes the stream only after that.
      PdfWriter.getInstance(tDocument, tStream);
      tDocument.open();
      tDocument.add(new Paragraph("First page of the report"));
      tDocument.newPage();
      tDocument.add(new Paragraph("Second page"));
      tDocument.close();
    }
    // The url parameter is a plain file path here, not a URL with a scheme.
    Container tView = start(function("pdf", "PDFViewerFunctionality", "url", tFile.getPath()));
    JTextArea tText = all(tView, JTextArea.class).get(0);
    // trim drops the line breaks that text extraction puts around a page's text.
    assertEquals("First page of the report", tText.getText().trim());
    // The ">" button moves one page forward; get() throws NoSuchElementException if the view has
    // no button with that text.
    all(tView, JButton.class).stream().filter(aButton -> ">".equals(aButton.getText())).findFirst().get().doClick();
    assertEquals("Second page", tText.getText().trim());
  }

  @Test
  public void imageShownFromAFile() throws Exception
  {
    File tFile = iFolder.newFile("field.png");
    // A 40 × 20 image (all black, as a new TYPE_INT_RGB image is) is enough, since only its size
    // is checked.
    ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", tFile);
    FWImagePanel tView = (FWImagePanel) start(function("image", "ShowImageFunctionality", "imageid", tFile.getPath()));
    // Width and height match the file, so the image is read from the path given as imageid, not
    // from a resource of that name.
    assertEquals(40, tView.getImage().getIconWidth());
    assertEquals(20, tView.getImage().getIconHeight());
  }

  @Test
  public void databaseConsoleListsTablesRunsSQLAndOffersStatements() throws Exception
  {
    // nanoTime makes the in-memory database name unique, so other tests in the same JVM cannot
    // share or collide with its tables.
    String tURL = "jdbc:hsqldb:mem:console" + System.nanoTime();
    // Loading the driver class registers it with DriverManager before getConnection.
    Class.forName("org.hsqldb.jdbcDriver");
    // The table is created and filled before the console starts, so the tree the console reads
    // from the database already holds FIELDS.
    try (Connection tConnection = DriverManager.getConnection(tURL, "sa", ""); Statement tStatement = tConnection.createStatement())
    {
      tStatement.execute("CREATE TABLE FIELDS (ID INTEGER, NAME VARCHAR(20))");
      tStatement.execute("INSERT INTO FIELDS VALUES (1, 'north')");
      tStatement.execute("INSERT INTO FIELDS VALUES (2, 'south')");
      // the console connects through the pool named by "connection" from driver, url, user, pw
      Container tView = start(function("dbconsole", "DatabaseAccessFunctionality", "connection", "console" + System.nanoTime(),
          "driver", "org.hsqldb.jdbcDriver", "url", tURL, "user", "sa", "pw", ""));
      // Takes the first DatabaseAccessPanel in the view; the tree, statement text and result table
      // are all searched inside it.
      DatabaseAccessPanel tPanel = all(tView, DatabaseAccessPanel.class).get(0);
      JTree tTree = all(tPanel, JTree.class).get(0);
      // The table node is found by its display text; if no child is named FIELDS, tTable stays
      // null and the next assertion throws NullPointerException.
      DefaultMutableTreeNode tRoot = (DefaultMutableTreeNode) tTree.getModel().getRoot();
      DefaultMutableTreeNode tTable = null;
      for (int tI = 0; tI < tRoot.getChildCount(); tI++)
        if ("FIELDS".equals(tRoot.getChildAt(tI).toString()))
          tTable = (DefaultMutableTreeNode) tRoot.getChildAt(tI);
      // Two children match the two columns ID and NAME of FIELDS.
      assertEquals(2, tTable.getChildCount());

      // the popup of the table node writes a SELECT of its columns, which the console runs
      FWDatabaseTreePopupMenu tPopup = new FWDatabaseTreePopupMenu((DatabaseAccessPanel.TableNodeContent) tTable.getUserObject());
      // The popup is built directly on the node's user object, which must be a TableNodeContent;
      // clicking its SELECT item writes the statement into the panel.
      all(tPopup, JMenuItem.class).stream().filter(aItem -> "SELECT".equals(aItem.getText())).findFirst().get().doClick();
      assertEquals("SELECT ID,NAME FROM FIELDS", tPanel.getStatementText());
      // Appending ORDER BY ID DESC makes the row order known: ID 2 comes first.
      tPanel.setStatementText(tPanel.getStatementText() + " ORDER BY ID DESC");
      all(tPanel, JButton.class).stream().filter(aButton -> "Execute".equals(aButton.getText())).findFirst().get().doClick();
      JTable tResult = all(tPanel, JTable.class).get(0);
      assertEquals(2, tResult.getRowCount());
      // Row 0 is (2, 'south') because of the descending order; the two cells are joined with a
      // space for one comparison.
      assertEquals("2 south", tResult.getValueAt(0, 0) + " " + tResult.getValueAt(0, 1));
    }
  }

  @Test
  public void consoleOutLogsTheParameters() throws Exception
  {
    // a client started with -Dbriberix.loglevel=DEBUG: the logger class loaded anew takes that level
    System.setProperty("briberix.loglevel", "debug");
    // A URLClassLoader with a null parent loads Logger afresh from the same jar or folder, so its
    // static set-up reads the property just set; the Logger already loaded in this JVM is not
    // touched.
    try (URLClassLoader tLoader = new URLClassLoader(new URL[] { Logger.class.getProtectionDomain().getCodeSource().getLocation() }, null))
    {
      // isDEBUG is static, so it is invoked reflectively with a null receiver on the freshly
      // loaded class.
      assertTrue((Boolean) tLoader.loadClass(Logger.class.getName()).getMethod("isDEBUG").invoke(null));
    }
    finally
    {
      // Cleared in finally so the property does not leak into later tests.
      System.clearProperty("briberix.loglevel");
    }
    // The real System.out is kept so the finally block can put it back.
    PrintStream tOut = System.out;
    ByteArrayOutputStream tLog = new ByteArrayOutputStream();
    // The shared Logger is switched to DEBUG so the console function's parameter output is logged
    // at all.
    Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
    try
    {
      // autoflush=true makes each println reach the byte buffer at once.
      System.setOut(new PrintStream(tLog, true));
      FWPipeLineTest.functionality(FWPipeLineTest.shipped("function", "console.out")).runFunctionality();
    }
    finally
    {
      System.setOut(tOut);
      Logger.setLogLevel(Logger.LOGLEVEL.INFO);
    }
    // The logged parameter appears as key=value; the whole log is the failure message.
    assertTrue(tLog.toString(), tLog.toString().contains("message=Console output of the client"));
  }

  @Test
  public void pipelineRunsInTheBackgroundWithItsProgressView() throws Exception
  {
    // the shipped pipeline: csv file list, 7 dates, a scenario, the yield data set
    FWAbstractFunctionality tFunctionality = FWPipeLineTest.functionality(FWPipeLineTest.shipped("function", "pipeline.files"));
    // runFunctionality returns while the pipeline still runs; the view is already registered under
    // the function id, so it can be fetched before the run ends.
    tFunctionality.runFunctionality();
    Container tView = (Container) FWTabView.getInstance().getView("pipeline.files");
    // Waits at most 20 s for the pipeline thread; if it is still running then, the assertions
    // below see partial results.
    tFunctionality.getCurrentThread().join(20000);
    // Flushes the event queue so state changes the run posted to the view are shown before the
    // labels are read.
    SwingUtilities.invokeAndWait(() -> { });

    List<String> tFiles = new ArrayList<String>();
    // csvfiles holds File objects; only their names are compared.
    for (Object tFile : (java.util.Collection<?>) tFunctionality.getObservable().getParameter("csvfiles"))
      tFiles.add(((File) tFile).getName());
    assertTrue(tFiles.toString(), tFiles.contains("yield.csv"));
    assertEquals(7, ((java.util.Collection<?>) tFunctionality.getObservable().getParameter("dates")).size());
    assertTrue(tFunctionality.getObservable().getParameter("yielddata") instanceof org.jfree.data.category.CategoryDataset);
    // one line per processor, each finished
    long tDone = all(tView, JLabel.class).stream().filter(aLabel -> "success-state".equals(aLabel.getText())).count();
    // Counts labels whose text is success-state; 4 means four processor lines of the view reached
    // that state.
    assertEquals(4, tDone);
  }
}
