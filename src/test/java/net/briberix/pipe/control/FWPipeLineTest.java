package net.briberix.pipe.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.briberix.core.FWObservable;
import net.briberix.core.service.FilePathHelper;
import net.briberix.pipe.functionalities.PipeLineFunctionality;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.functionality.FWFunctionalityFactory;
import net.briberix.pipe.functionality.FWFunctionalityModel;
import net.briberix.pipe.util.exceptions.PipeLineException;

import org.jdom2.Element;
import org.jdom2.filter.Filters;
import org.jdom2.input.SAXBuilder;
import org.junit.Test;

/**
 * Pipelines built from a function element as PipeLineFunctionality builds them and run as its
 * runner runs them (FWFunctionalityPipelineRunner.runPipeline), and the rules they rest on.
 */
public class FWPipeLineTest
{
  /** 30 Jan 2020 and the two days after it, as "dd.MM." into "dates" */
  static final String DATES = "<processor class='net.briberix.pipe.processors.DateListCreatorProcessor'>"
      + "<parameter key='startDate'>2020-01-30 00:00</parameter><parameter key='dayCount'>3</parameter>"
      + "<parameter key='resultElementFormat'>dd.MM.</parameter><parameter key='resultParamKey'>dates</parameter></processor>";

  /** Parses an XML text. */
  public static Element element(String aXML) throws Exception
  {
    return new SAXBuilder().build(new StringReader(aXML)).getRootElement();
  }

  /** Creates the functionality of a function element as the client controller does. */
  public static FWAbstractFunctionality functionality(Element aFunctionElement) throws Exception
  {
    return FWFunctionalityFactory.getFunctionality(new FWFunctionalityModel(aFunctionElement, null, null));
  }

  /** The element of the name and id in the shipped client configuration clientconfig.xml. */
  public static Element shipped(String aName, String aID) throws Exception
  {
    try (InputStream tStream = FWPipeLineTest.class.getClassLoader().getResourceAsStream("clientconfig.xml"))
    {
      for (Element tElement : new SAXBuilder().build(tStream).getRootElement().getDescendants(Filters.element(aName)))
        if (aID.equals(tElement.getAttributeValue("id")))
          return tElement;
    }
    throw new IllegalArgumentException("No " + aName + " " + aID);
  }

  /** A pipeline function running the pipeline "p" made of the given inner XML. */
  public static String function(String aPipeLine)
  {
    return "<function id='f' class='net.briberix.pipe.functionalities.PipeLineFunctionality'>"
        + "<parameter key='PipeID'>p</parameter><pipeline id='p'>" + aPipeLine + "</pipeline></function>";
  }

  /** Runs the pipeline PipeID of the function element as FWFunctionalityPipelineRunner does. */
  public static FWObservable run(Element aFunctionElement, FWAbstractFunctionality aFunctionality) throws Exception
  {
    return new FWFunctionalityPipelineRunner((PipeLineFunctionality) aFunctionality, aFunctionElement).runPipeline();
  }

  public static FWObservable run(String aFunctionXML) throws Exception
  {
    Element tElement = element(aFunctionXML);
    return run(tElement, functionality(tElement));
  }

  @Test
  public void pipelineRunsItsProcessorsInOrderWithItsParameters() throws Exception
  {
    // the second processor takes the start date from the pipeline parameter "day", the dates of
    // the first are overwritten by the second
    FWObservable tResult = run(function("<parameter key='day'> 2020-02-28 00:00 </parameter>" + DATES
        + DATES.replace("2020-01-30 00:00", "${day}").replace("<parameter key='dayCount'>3", "<parameter key='dayCount'>2")));
    // 28 Feb 2020 and the leap day after it
    assertEquals(Arrays.asList("28.02.", "29.02."), tResult.getParameter("dates"));
  }

  @Test
  public void pipelineStopsOnAProcessorsFailure() throws Exception
  {
    // the first processor misses its start date: its check fails, the dates are never made
    Element tElement = element(function(DATES.replace("startDate", "begin") + DATES.replace("dates", "later")));
    FWAbstractFunctionality tFunctionality = functionality(tElement);
    try
    {
      run(tElement, tFunctionality);
      fail("the failure of the first processor must reach the runner");
    }
    catch (PipeLineException aException)
    {
      assertTrue(aException.getMessage(), aException.getMessage().contains("DateListCreatorProcessor"));
    }
    assertNull(tFunctionality.getObservable().getParameter("dates"));
    assertNull(tFunctionality.getObservable().getParameter("later"));

    // a processor that ends the pipe (process() false) stops it without an error: the file list
    // of a missing folder pattern is fine, but a failing HSSF import returns false
    FWObservable tResult = run(function("<processor class='net.briberix.client.pipe.processors.HSSFWorkbook2DBProcessor'>"
        + "<parameter key='sourceFile'>examples/client/crops.xls</parameter><parameter key='readSheet'>NOSUCHSHEET</parameter>"
        + "<parameter key='jdbc.url'>jdbc:hsqldb:mem:endofpipe</parameter><parameter key='resultParamKey'>xls</parameter>"
        + "</processor>" + DATES));
    assertNull(tResult.getParameter("xls"));
    assertNull(tResult.getParameter("dates"));
  }

  @Test
  public void lockFileRefusesASecondRunWhileItIsYoung() throws Exception
  {
    String tLockName = "t-pipe-" + System.nanoTime();
    File tLockFile = new File(FilePathHelper.getInstance().getTempDirRoot(), tLockName + ".lock");
    String tFunction = function("<lockname>" + tLockName + "</lockname><locktimedifference>60000</locktimedifference>" + DATES);
    try
    {
      // another run took the lock 1 s ago: this one is refused, nothing runs
      Files.write(tLockFile.toPath(), Long.toString(System.currentTimeMillis() - 1000).getBytes(StandardCharsets.US_ASCII));
      assertNull(run(tFunction).getParameter("dates"));
      assertTrue(tLockFile.exists());

      // a lock older than the 60 s time difference is taken over; the run removes it at its end
      Files.write(tLockFile.toPath(), Long.toString(System.currentTimeMillis() - 61000).getBytes(StandardCharsets.US_ASCII));
      assertEquals(3, ((java.util.Collection<?>) run(tFunction).getParameter("dates")).size());
      assertFalse(tLockFile.exists());
    }
    finally
    {
      tLockFile.delete();
    }
  }

  @Test
  public void ifExpressionDecidesWhetherTheFunctionRuns() throws Exception
  {
    FWAbstractFunctionality tFunctionality = functionality(element(
        "<function id='f' class='net.briberix.pipe.functionalities.ConsoleOutFunctionality' if='${run}'/>"));
    tFunctionality.getObservable().setParameterValue("run", "false");
    assertFalse(tFunctionality.shouldFunctionBeRun());
    tFunctionality.getObservable().setParameterValue("run", "true");
    assertTrue(tFunctionality.shouldFunctionBeRun());

    // an expression: 4 > 5 is false, 6 > 5 is true
    tFunctionality = functionality(element(
        "<function id='f' class='net.briberix.pipe.functionalities.ConsoleOutFunctionality' if='!EXP:${days} &gt; 5!'/>"));
    tFunctionality.getObservable().setParameterValue("days", "4");
    assertFalse(tFunctionality.shouldFunctionBeRun());
    tFunctionality.getObservable().setParameterValue("days", "6");
    assertTrue(tFunctionality.shouldFunctionBeRun());

    // no if attribute: the function runs
    tFunctionality = functionality(element("<function id='f' class='net.briberix.pipe.functionalities.ConsoleOutFunctionality'/>"));
    assertTrue(tFunctionality.shouldFunctionBeRun());
  }
}
