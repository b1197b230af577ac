package net.briberix.client.sim.graphpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.briberix.client.sim.graphpanel.layout.SimFieldLocationLayout;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.functionality.FWFunctionalityFactory;
import net.briberix.pipe.functionality.FWFunctionalityModel;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.core.service.XMLHelper;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The simulation editor's graph of examples/client/runoff_client.sol.xml, opened by the panel as
 * SimEnvGraphFunctionality opens it, and the edits the mouse plugins make through the panel. Needs a
 * display (CI runs the tests under a virtual one).
 */
public class SimEnvGraphPanelTest
{
  private SimEnvGraphPanel iPanel;

  @Before
  public void open() throws Exception
  {
    // the JUNG mouse plugins of the panel need a display
    Assume.assumeFalse("the graph panel needs a display", GraphicsEnvironment.isHeadless());
    // the function "runoff.start" of the shipped client configuration
    FWAbstractFunctionality tFunctionality = FWFunctionalityFactory.getFunctionality(new FWFunctionalityModel(
        XMLHelper.getInstance().getElementFromString("<function id='runoff.start' class='net.briberix.client.sim.functionalities.SimEnvGraphFunctionality'>"
            + "<parameter key='filename'>examples/client/runoff_client.sol.xml</parameter><parameter key='readonly'>false</parameter>"
            + "<parameter key='resultParamKey'>simsession</parameter></function>"), null, null));
    iPanel = new SimEnvGraphPanel("examples/client/runoff_client.sol.xml", tFunctionality, true, true, true, false, true);
  }

  @After
  public void shutDown()
  {
    FWSimEngine.getInstance().shutDown();
  }

  /** source -> destination: the variable links of each edge of the graph, sorted */
  private Map<String, List<String>> edges()
  {
    Map<String, List<String>> tEdges = new TreeMap<String, List<String>>();
    for (SimFieldLink tLink : iPanel.getGraph().getEdges())
    {
      List<String> tVarLinks = new ArrayList<String>();
      for (SimVarLink tVarLink : tLink.getSimLinks())
        tVarLinks.add((tVarLink.getSourceField() == null ? "-" : tVarLink.getSourceField().getName()) + ">" + tVarLink.getDestField().getName());
      tVarLinks.sort(null);
      tEdges.put(tLink.getSourceSimObject().getName() + "->" + tLink.getDestSimObject().getName(), tVarLinks);
    }
    return tEdges;
  }

  @Test
  public void solutionGraphHoldsItsPartsAndLinksInOrder() throws Exception
  {
    FWSimSolution tSolution = iPanel.getSimSolution();
    FWSimFieldContainer tRunoff = iPanel.getSimFieldMap().get("Runoff");
    FWSimFieldContainer tWeather = iPanel.getSimFieldMap().get("weather");
    FWSimFieldContainer tDiagram = iPanel.getSimFieldMap().get("DIAGRAM_OUT");
    // the solution, the component, the resource and the two outputs
    assertEquals(5, iPanel.getGraph().getVertexCount());
    assertTrue(iPanel.getGraph().containsVertex(tSolution));
    // inputs of the component from the solution (CN2) and the resource (Rain); output rules
    Map<String, List<String>> tEdges = edges();
    assertEquals(List.of("CN2>Runoff.iCN2"), tEdges.get(tSolution.getName() + "->Runoff"));
    assertEquals(List.of("weather.Rain>Runoff.iRain"), tEdges.get("weather->Runoff"));
    assertEquals(List.of("Runoff.Runoff>DIAGRAM_OUT.Runoff"), tEdges.get("Runoff->DIAGRAM_OUT"));
    assertEquals(List.of("Runoff.CN>runoff.CN", "Runoff.RainAdj>runoff.RainAdj", "Runoff.Runoff>runoff.Runoff", "Runoff.S>runoff.S"),
        tEdges.get("Runoff->runoff"));
    // every output also writes the date and the project and simulation ids of the solution
    assertEquals(List.of("CURRENT.DATE>CURRENT.DATE", "projectid>projectid", "simulationid>simulationid"),
        tEdges.get(tSolution.getName() + "->DIAGRAM_OUT"));
    assertEquals(8, tEdges.size());

    // resources count from 1, sim components from 101, outputs from 1000: every link runs in order
    for (SimFieldLink tLink : iPanel.getGraph().getEdges())
      assertTrue(tLink.toString(), tLink.isInOrder());
    // rows by content type, columns by order number, one column in from the left edge: on a
    // 1000 x 500 panel the component stands at x = 1000 * (101 - 100) / 10 + 100, y = 0.7 * 500;
    // the resource at x = 1000 * 1 / 10 + 100, y = 0.05 * 500; the solution (order 0) at x = 100
    SimFieldLocationLayout tLayout = new SimFieldLocationLayout(iPanel);
    tLayout.setSize(new Dimension(1000, 500));
    tLayout.setInitializer(aContainer -> new Point2D.Double());
    assertEquals(new Point2D.Double(200, 350), tLayout.transform(tRunoff));
    assertEquals(new Point2D.Double(200, 25), tLayout.transform(tWeather));
    assertEquals(new Point2D.Double(200, 475), tLayout.transform(tDiagram));
    assertEquals(new Point2D.Double(100, 25), tLayout.transform(tSolution));
  }

  @Test
  public void panelFromARunningSolutionShowsTheSameGraph() throws Exception
  {
    // the constructor for solutions from another source than a file takes the solution's session
    SimEnvGraphPanel tPanel = new SimEnvGraphPanel(iPanel.getSimSolution());
    assertEquals(5, tPanel.getGraph().getVertexCount());
    assertEquals(8, tPanel.getGraph().getEdgeCount());
  }

  @Test
  public void linkAddedAndRemovedInTheSolution() throws Exception
  {
    FWSimSolution tSolution = iPanel.getSimSolution();
    FWSimComponent tRunoff = (FWSimComponent) iPanel.getSimFieldMap().get("Runoff");
    SimFieldLink tEdge = null;
    for (SimFieldLink tLink : iPanel.getSimFieldLinksMap().get(tSolution))
      if (tLink.getDestSimObject() == tRunoff)
        tEdge = tLink;
    // the slope (a constant of 5 %) now comes from the solution variable CN2 (75)
    SimVarLink tVarLink = new SimVarLink(tSolution.getVariable("CN2"), tSolution.getModelTemplate().getFieldMap().get("Runoff.cSlope"));
    iPanel.addSimLink(tEdge, tVarLink);
    assertEquals("CN2", tRunoff.getInputs().get("Runoff.cSlope"));
    assertEquals(75.0, tSolution.getVarMap().getValue("Runoff.cSlope"));
    assertEquals(2, tEdge.getSimLinks().size());

    iPanel.removeSimLink(tEdge, tVarLink);
    assertFalse(tRunoff.getInputs().containsKey("Runoff.cSlope"));
    assertEquals(5.0, tSolution.getVarMap().getValue("Runoff.cSlope"));
    assertEquals("CN2", tRunoff.getInputs().get("Runoff.iCN2"));
    assertEquals(1, tEdge.getSimLinks().size());
  }

  @Test
  public void deletedOutputLeavesGraphAndSession() throws Exception
  {
    FWSimFieldContainer tOutput = iPanel.getSimFieldMap().get("runoff");
    FWSimComponent tRunoff = (FWSimComponent) iPanel.getSimFieldMap().get("Runoff");
    iPanel.removeSimFieldContainer(tOutput);
    assertFalse(iPanel.getGraph().containsVertex(tOutput));
    assertNull(iPanel.getSimFieldMap().get("runoff"));
    List<String> tAdapters = new ArrayList<String>();
    for (FWSimOutputAdapter tAdapter : iPanel.getOutputAdapters())
      tAdapters.add(tAdapter.getName());
    assertEquals(List.of("DIAGRAM_OUT"), tAdapters);
    // the links into the output are gone, the inputs of the component stay
    assertEquals(5, edges().size());
    assertFalse(edges().containsKey("Runoff->runoff"));
    assertEquals("weather.Rain", tRunoff.getInputs().get("Runoff.iRain"));
  }
}
