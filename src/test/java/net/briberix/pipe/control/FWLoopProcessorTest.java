package net.briberix.pipe.control;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.briberix.core.FWObservable;
import net.briberix.pipe.util.exceptions.PipeLineException;

import org.jdom2.Element;
import org.junit.Test;

/**
 * FWLoopProcessor runs the pipeline "counterPipe" once per key of its loop map, in one thread or
 * in several.
 */
public class FWLoopProcessorTest
{
  /** Loops over the comma separated keys of its parameter "keys", the values are the keys in upper case. */
  public static class KeyLoopProcessor extends FWLoopProcessor
  {
    @Override
    protected boolean process() throws PipeLineException
    {
      iLoopMap = new LinkedHashMap<String, Object>();
      for (String tKey : getStringInParameter("keys").split(","))
        iLoopMap.put(tKey, tKey.toUpperCase());
      runLoop("crop", iLoopMap, iObservable);
      return true;
    }
  }

  /**
   * The main pipeline: a first scenario "start", then the loop; the loop pipeline adds one
   * scenario per run with the run's loop values to the same configuration element.
   */
  static String function(String aLoopParameters)
  {
    String tScenario = "<processor class='net.briberix.pipe.processors.CreateScenarioToLoopProcessor'>"
        + "<parameter key='parameterlist'>crop.loop,crop.loopvalue,crop.count,kind,threadNumber</parameter>"
        + "<parameter key='progressid'>loop</parameter></processor>";
    return "<function id='f' class='net.briberix.pipe.functionalities.PipeLineFunctionality'>"
        + "<parameter key='PipeID'>main</parameter>"
        + "<pipeline id='main'><parameter key='crop.loop'>start</parameter>" + tScenario
        + "<processor class='" + KeyLoopProcessor.class.getName() + "'>" + aLoopParameters + "</processor></pipeline>"
        + "<pipeline id='counterPipe'><parameter key='kind'>cereal</parameter>" + tScenario + "</pipeline></function>";
  }

  /** "loop/loopvalue/count/kind/threadNumber" of every scenario of the configuration */
  static List<String> scenarios(FWObservable aResult)
  {
    List<String> tList = new ArrayList<String>();
    for (Element tScenario : ((Element) aResult.getParameter("CONFIGURATION_loop")).getChildren("scenario"))
    {
      StringBuilder tText = new StringBuilder();
      for (String tKey : new String[] { "crop.loop", "crop.loopvalue", "crop.count", "kind", "threadNumber" })
      {
        String tValue = null;
        for (Element tParameter : tScenario.getChildren())
          if (tKey.equals(tParameter.getAttributeValue("key")))
            tValue = tParameter.getTextTrim();
        tText.append(tText.length() > 0 ? "/" : "").append(tValue);
      }
      tList.add(tText.toString());
    }
    return tList;
  }

  @Test
  public void loopRunsThePipelineOncePerKey() throws Exception
  {
    FWObservable tResult = FWPipeLineTest.run(function(
        "<parameter key='keys'>wheat,maize,rice</parameter>"));
    // one scenario before the loop, then one per key in key order, counted from 1, one thread
    assertEquals(List.of("start/null/null/null/null", "wheat/WHEAT/1/cereal/1", "maize/MAIZE/2/cereal/1",
        "rice/RICE/3/cereal/1"), scenarios(tResult));
    assertEquals(3, tResult.getParameter("runCount"));
  }

  @Test
  public void threadedLoopRunsEachKeyInAThreadOfItsOwn() throws Exception
  {
    // two threads, counted from startIndex 0; each run gets a copy of the observable and of the
    // loop pipeline with its parameter "kind"; the runs add to the configuration element they
    // share with the main pipeline. The loop waits 3 s after starting a run, so the first run has
    // ended and its thread slot 0 is free again for the second.
    FWObservable tResult = FWPipeLineTest.run(function(
        "<parameter key='keys'>wheat,maize</parameter><parameter key='threadCount'>2</parameter>"
            + "<parameter key='startIndex'>0</parameter>"));
    assertEquals(List.of("start/null/null/null/null", "wheat/WHEAT/0/cereal/0", "maize/MAIZE/1/cereal/0"),
        scenarios(tResult));
  }
}
