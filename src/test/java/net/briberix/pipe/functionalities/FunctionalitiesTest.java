package net.briberix.pipe.functionalities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import net.briberix.client.pipe.processors.Workbook2DBProcessorTest;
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
  @Rule
  public TemporaryFolder iFolder = new TemporaryFolder();

  /** Starts the function and returns the view it opened under its id. */
  static Component start(Element aFunction) throws Exception
  {
    FWPipeLineTest.functionality(aFunction).runFunctionality();
    SwingUtilities.invokeAndWait(() -> { });
    return FWTabView.getInstance().getView(aFunction.getAttributeValue("id"));
  }

  static Element function(String aID, String aClass, String... aKeyValues) throws Exception
  {
    StringBuilder tXML = new StringBuilder("<function id='" + aID + "' class='net.briberix.pipe.functionalities." + aClass + "'>");
    for (int tI = 0; tI < aKeyValues.length; tI += 2)
      tXML.append("<parameter key='").append(aKeyValues[tI]).append("'>").append(aKeyValues[tI + 1]).append("</parameter>");
    return FWPipeLineTest.element(tXML.append("</function>").toString());
  }

  @SuppressWarnings("unchecked")
  static <T extends Component> List<T> find(Component aComponent, Class<T> aClass)
  {
    List<T> tFound = new ArrayList<T>();
    if (aClass.isInstance(aComponent))
      tFound.add((T) aComponent);
    if (aComponent instanceof Container)
      for (Component tChild : ((Container) aComponent).getComponents())
        tFound.addAll(find(tChild, aClass));
    return tFound;
  }

  @Test
  public void browserShowsThePageInternallyAndLogsWithoutBrowser() throws Exception
  {
    Component tView = start(Workbook2DBProcessorTest.shippedFunction("browser.internal"));
    JEditorPane tPane = find(tView, JEditorPane.class).get(0);
    // the page loads in the background
    for (int tI = 0; tI < 50 && tPane.getDocument().getLength() == 0; tI++)
      Thread.sleep(100);
    assertTrue(tPane.getPage().toString(), tPane.getPage().toString().endsWith("client/help.html"));
    assertTrue(tPane.getDocument().getLength() > 0);

    // the external browser cannot be started here: the failure reaches the caller (the client
    // controller logs it and shows it in a dialog), no view is opened
    try
    {
      start(Workbook2DBProcessorTest.shippedFunction("browser.external"));
      fail("no external browser on this machine");
    }
    catch (Exception aException)
    {
      assertNull(FWTabView.getInstance().getView("browser.external"));
    }
  }

  @Test
  public void pdfViewerShowsTheTextOfEachPage() throws Exception
  {
    File tFile = iFolder.newFile("two.pdf");
    Document tDocument = new Document();
    try (FileOutputStream tStream = new FileOutputStream(tFile))
    {
      PdfWriter.getInstance(tDocument, tStream);
      tDocument.open();
      tDocument.add(new Paragraph("First page of the report"));
      tDocument.newPage();
      tDocument.add(new Paragraph("Second page"));
      tDocument.close();
    }
    Component tView = start(function("pdf", "PDFViewerFunctionality", "url", tFile.getPath()));
    JTextArea tText = find(tView, JTextArea.class).get(0);
    assertEquals("First page of the report", tText.getText().trim());
    find(tView, JButton.class).stream().filter(aButton -> ">".equals(aButton.getText())).findFirst().get().doClick();
    assertEquals("Second page", tText.getText().trim());
  }

  @Test
  public void imageShownFromAFile() throws Exception
  {
    File tFile = iFolder.newFile("field.png");
    ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", tFile);
    FWImagePanel tView = (FWImagePanel) start(function("image", "ShowImageFunctionality", "imageid", tFile.getPath()));
    assertEquals(40, tView.getImage().getIconWidth());
    assertEquals(20, tView.getImage().getIconHeight());
  }

  @Test
  public void databaseConsoleListsTablesRunsSQLAndOffersStatements() throws Exception
  {
    String tURL = "jdbc:hsqldb:mem:console" + System.nanoTime();
    Class.forName("org.hsqldb.jdbcDriver");
    try (Connection tConnection = DriverManager.getConnection(tURL, "sa", ""); Statement tStatement = tConnection.createStatement())
    {
      tStatement.execute("CREATE TABLE FIELDS (ID INTEGER, NAME VARCHAR(20))");
      tStatement.execute("INSERT INTO FIELDS VALUES (1, 'north')");
      tStatement.execute("INSERT INTO FIELDS VALUES (2, 'south')");
      // the console connects through the pool named by "connection" from driver, url, user, pw
      Component tView = start(function("dbconsole", "DatabaseAccessFunctionality", "connection", "console" + System.nanoTime(),
          "driver", "org.hsqldb.jdbcDriver", "url", tURL, "user", "sa", "pw", ""));
      DatabaseAccessPanel tPanel = find(tView, DatabaseAccessPanel.class).get(0);
      JTree tTree = find(tPanel, JTree.class).get(0);
      DefaultMutableTreeNode tRoot = (DefaultMutableTreeNode) tTree.getModel().getRoot();
      DefaultMutableTreeNode tTable = null;
      for (int tI = 0; tI < tRoot.getChildCount(); tI++)
        if ("FIELDS".equals(tRoot.getChildAt(tI).toString()))
          tTable = (DefaultMutableTreeNode) tRoot.getChildAt(tI);
      assertEquals(2, tTable.getChildCount());

      // the popup of the table node writes a SELECT of its columns, which the console runs
      FWDatabaseTreePopupMenu tPopup = new FWDatabaseTreePopupMenu((DatabaseAccessPanel.TableNodeContent) tTable.getUserObject());
      find(tPopup, JMenuItem.class).stream().filter(aItem -> "SELECT".equals(aItem.getText())).findFirst().get().doClick();
      assertEquals("SELECT ID,NAME FROM FIELDS", tPanel.getStatementText());
      tPanel.setStatementText(tPanel.getStatementText() + " ORDER BY ID DESC");
      find(tPanel, JButton.class).stream().filter(aButton -> "Execute".equals(aButton.getText())).findFirst().get().doClick();
      JTable tResult = find(tPanel, JTable.class).get(0);
      assertEquals(2, tResult.getRowCount());
      assertEquals("2 south", tResult.getValueAt(0, 0) + " " + tResult.getValueAt(0, 1));
    }
  }

  @Test
  public void consoleOutLogsTheParameters() throws Exception
  {
    PrintStream tOut = System.out;
    ByteArrayOutputStream tLog = new ByteArrayOutputStream();
    Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
    try
    {
      System.setOut(new PrintStream(tLog, true));
      FWPipeLineTest.functionality(Workbook2DBProcessorTest.shippedFunction("console.out")).runFunctionality();
    }
    finally
    {
      System.setOut(tOut);
      Logger.setLogLevel(Logger.LOGLEVEL.INFO);
    }
    assertTrue(tLog.toString(), tLog.toString().contains("message=Console output of the client"));
  }

  @Test
  public void pipelineRunsInTheBackgroundWithItsProgressView() throws Exception
  {
    // the shipped pipeline: csv file list, 7 dates, a scenario, the yield data set
    FWAbstractFunctionality tFunctionality = FWPipeLineTest.functionality(Workbook2DBProcessorTest.shippedFunction("pipeline.files"));
    tFunctionality.runFunctionality();
    Component tView = FWTabView.getInstance().getView("pipeline.files");
    tFunctionality.getCurrentThread().join(20000);
    SwingUtilities.invokeAndWait(() -> { });

    List<String> tFiles = new ArrayList<String>();
    for (Object tFile : (java.util.Collection<?>) tFunctionality.getObservable().getParameter("csvfiles"))
      tFiles.add(((File) tFile).getName());
    assertTrue(tFiles.toString(), tFiles.contains("yield.csv"));
    assertEquals(7, ((java.util.Collection<?>) tFunctionality.getObservable().getParameter("dates")).size());
    assertTrue(tFunctionality.getObservable().getParameter("yielddata") instanceof org.jfree.data.category.CategoryDataset);
    // one line per processor, each finished
    long tDone = find(tView, javax.swing.JLabel.class).stream().filter(aLabel -> "success-state".equals(aLabel.getText())).count();
    assertEquals(4, tDone);
  }
}
