package net.briberix.client.sim.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.briberix.client.sim.filler.FWSimCacheListFormComponentFiller;
import net.briberix.core.FWObservable;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.control.FWPipeLineTest;
import net.briberix.pipe.formcomponents.choice.FWFormOption;
import net.briberix.pipe.util.FWFormPanel;
import net.briberix.pipe.util.FormTestSupport;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimProject;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The simulation pipelines of the shipped client configuration (CreateSession, LoopSimModelRun,
 * SaveProjectTemplate, WriteProjectXML) run as PipeLineFunctionality runs them, on the runoff
 * example with its results in memory only, and the result chart of the form "runoff.chart".
 */
public class SimulationProcessorsTest
{
  /** the client's runoff solution without its CSV output */
  static final String SOLUTION = "src/test/resources/net/briberix/client/sim/processors/runoff_cache.sol.xml";

  @Rule
  public TemporaryFolder iFolder = new TemporaryFolder();

  @After
  public void shutDown()
  {
    FWSimEngine.getInstance().shutDown();
  }

  /** The XML text of the function of the given id in the shipped client configuration, on the solution above. */
  static String shippedFunction(String aID) throws Exception
  {
    return XMLHelper.getInstance().outputToString(FWPipeLineTest.shipped("function", aID))
        .replace("examples/client/runoff_client.sol.xml", SOLUTION);
  }

  @SuppressWarnings("unchecked")
  @Test
  public void chartBuiltFromTheResultCache() throws Exception
  {
    List<FWSimProject> tProjects = (List<FWSimProject>) FWPipeLineTest.run(shippedFunction("runoff.results")).getParameter("sim_projects");
    // no project file: one test project with one simulation of the solution
    assertEquals(1, tProjects.size());
    // the choices of the form "runoff.chart": project, simulation, number variable; then the chart
    FWSimCacheListFormComponentFiller tFiller = new FWSimCacheListFormComponentFiller();
    tFiller.initialize(tProjects, new HashMap<String, Object>(), new FWObservable(), null, null);
    String tProject = tFiller.getFormOptions("C:DIAGRAM_OUT").get(0).getId();
    String tSimulation = tFiller.getFormOptions("P:" + tProject).get(0).getId();
    List<String> tVariables = new ArrayList<String>();
    for (FWFormOption tOption : tFiller.getFormOptions("P:" + tProject + "|S:" + tSimulation + "|C:DIAGRAM_OUT|F:NUMBER"))
      tVariables.add(tOption.getId());
    assertEquals(List.of("DIAGRAM_OUT.Rain", "DIAGRAM_OUT.Runoff"), tVariables);

    JFreeChart tChart = tFiller.getChart("P:" + tProject + "|S:" + tSimulation + "|C:DIAGRAM_OUT|V:DIAGRAM_OUT.Runoff", null);
    XYDataset tDataset = tChart.getXYPlot().getDataset();
    assertEquals(1, tDataset.getSeriesCount());
    assertEquals(28, tDataset.getItemCount(0));
    // 6 April (item 5): 31.8 mm of rain; S = 25400 / 75 - 254 = 84.67 mm, runoff
    // (31.8 - 0.2 S)^2 / (31.8 + 0.8 S) = 14.87^2 / 99.54 = 2.22 mm; 5 April: 12.6 mm < 0.2 S, none
    assertEquals(2.22, tDataset.getYValue(0, 5), 0.005);
    assertEquals(0.0, tDataset.getYValue(0, 4), 0.0);
    // a variable the cache does not hold: no chart for several simulations, an empty one else
    String tUnknown = "P:" + tProject + "|S:" + tSimulation + "|C:DIAGRAM_OUT|V:DIAGRAM_OUT.Evaporation";
    FWSimCacheListFormComponentFiller tBySimulation = new FWSimCacheListFormComponentFiller();
    tBySimulation.initialize(tProjects, new HashMap<String, Object>(Map.of("formFiller.mode", "simulation")), new FWObservable(), null, null);
    assertNull(tBySimulation.getChart(tUnknown, null));
    assertNull(tFiller.getChart(tUnknown, null).getXYPlot().getDataset());

    // opened from a saved scenario, the form shows the scenario's variable, not the first one
    FormTestSupport.startClient();
    FWObservable tScenario = new FWObservable();
    tScenario.setParameterValue("sim_projects", tProjects);
    tScenario.setParameterValue("variable", "DIAGRAM_OUT.Runoff");
    FWFormPanel tForm = new FWFormPanel(FWPipeLineTest.shipped("form", "runoff.chart"), tScenario);
    assertEquals("DIAGRAM_OUT.Runoff", FormTestSupport.find(tForm, "variable").getValue());
  }

  @Test
  public void projectTemplateAndProjectXMLWritten() throws Exception
  {
    // the processors confirm each file in a modal dialog: closed here once it has shown for a tick
    // (closed at once, it may go before its modal loop starts, which then waits for ever)
    Assume.assumeFalse("the processors show dialogs", GraphicsEnvironment.isHeadless());
    Set<Window> tShown = new HashSet<Window>();
    Thread tCloser = new Thread(() -> {
      while (!Thread.currentThread().isInterrupted())
      {
        SwingUtilities.invokeLater(() -> {
          for (Window tWindow : Window.getWindows())
            if (tWindow instanceof JDialog && tWindow.isShowing() && !tShown.add(tWindow))
              tWindow.dispose();
        });
        try
        {
          Thread.sleep(100);
        }
        catch (InterruptedException aException)
        {
          return;
        }
      }
    });
    tCloser.setDaemon(true);
    tCloser.start();
    FWObservable tResult;
    String tFolder = iFolder.getRoot().getPath().replace('\\', '/') + "/";
    try
    {
      tResult = FWPipeLineTest.run(shippedFunction("pipeline.simulation").replace("examples/client/output/", tFolder));
    }
    finally
    {
      tCloser.interrupt();
    }
    // one column per variable of "templatevars" (CN2), its value in the first row
    assertEquals("projectid;simulationid;CN2[DOUBLE]\r\nProj1;Sim1;75.0\r\n",
        new String(Files.readAllBytes(new File(tFolder + "runoff_template.csv").toPath()), StandardCharsets.ISO_8859_1));
    // the project reads the template (pipeline parameter "projectdata") with the variables of "projectvars"
    assertEquals(tFolder + "runoff.proj.xml", tResult.getParameter("projectxml"));
    Element tProject = XMLHelper.getInstance().getDocumentFromString(
        new String(Files.readAllBytes(new File(tFolder + "runoff.proj.xml").toPath()), StandardCharsets.UTF_8)).getRootElement();
    assertEquals(tFolder + "runoff_template.csv", tProject.getChild("interfaces").getChild("interface").getChildText("filename"));
    List<String> tHeader = new ArrayList<String>();
    for (Element tVar : tProject.getChild("projects").getChild("resource").getChild("header").getChildren("var"))
      tHeader.add(tVar.getAttributeValue("id") + ":" + tVar.getAttributeValue("datatype"));
    assertEquals(List.of("projectid:CHAR", "simulationname:CHAR", "CN2:DOUBLE"), tHeader);

    // the template filled with two simulations runs with the project: its column simulationid is
    // the key of the var simulationname, CN2[DOUBLE] the column of CN2
    File tTemplate = new File(tFolder + "runoff_template.csv");
    String tHeaderLine = Files.readAllLines(tTemplate.toPath(), StandardCharsets.ISO_8859_1).get(0);
    Files.write(tTemplate.toPath(), (tHeaderLine + "\r\nProj1;Sim75;75\r\nProj1;Sim85;85\r\n").getBytes(StandardCharsets.ISO_8859_1));
    FWSimEngine.setWorkDir("examples/runoff");
    FWSimEngine.setOutputDir(tFolder);
    try
    {
      FWSimEngine.runProjects(tFolder + "runoff.proj.xml", "examples/runoff/runoff.sol.xml");
    }
    finally
    {
      FWSimEngine.setWorkDir(null);
      FWSimEngine.setOutputDir(null);
    }
    // 6 April, 31.8 mm of rain, slope 5 %: CN2 75 gives CN 74.999326, S 84.669711, runoff
    // 14.866058^2 / 99.535769 = 2.220304; CN2 85 gives CN 84.999557, S 44.825087, runoff
    // 22.834983^2 / 67.660070 = 7.706709 (see FWSimConsoleTest)
    List<String> tRunoff = new ArrayList<String>();
    for (String tLine : Files.readAllLines(new File(tFolder + "runoff_daily.csv").toPath(), StandardCharsets.UTF_8))
      if (tLine.contains(";06.04.2020;"))
        tRunoff.add(tLine.split(";")[2] + ":" + String.format(java.util.Locale.ROOT, "%.6f", Double.parseDouble(tLine.split(";")[6])));
    // the two simulations run on the thread pool, so their rows come in either order
    java.util.Collections.sort(tRunoff);
    assertEquals(List.of("Proj1__Sim75_1:2.220304", "Proj1__Sim85_2:7.706709"), tRunoff);
  }
}
