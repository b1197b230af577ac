package net.briberix.pipe.control;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.util.exceptions.DatabaseInUseException;
import net.briberix.pipe.util.exceptions.PipeLineCreationException;
import net.briberix.pipe.util.exceptions.PipeLineException;

import org.jdom2.Element;
import org.jdom2.filter.Filters;

/**
 * Static helpers to load, run and check pipelines.
 */
public final class FWPipeLineHelper
{
  private FWPipeLineHelper()
  {
  }

  /**
   * Reads the root element of a pipeline file (.ipr), first as classpath resource, then as file.
   *
   * @param aFileName name of the file
   * @return the root element holding the pipeline elements
   * @throws PipeLineCreationException if the file cannot be found or read
   */
  public static Element getInitElementFromFile(String aFileName) throws PipeLineCreationException
  {
    Element tElement = null;
    try
    {
      ClassLoader tLoader = FWApplication.getInstanceClassLoader();
      if (tLoader == null)
        tLoader = Thread.currentThread().getContextClassLoader();
      URL tURL = tLoader == null ? null : tLoader.getResource(aFileName);
      if (tURL != null)
      {
        try (InputStream tStream = tURL.openStream())
        {
          tElement = XMLHelper.getInstance().getElementFromStream(tStream);
        }
      }
      else if (new File(aFileName).exists())
      {
        tElement = XMLHelper.getInstance().getElementFromFile(new File(aFileName));
      }
    }
    catch (Exception aException)
    {
      Logger.ERROR("Error reading pipeline file: " + aFileName, aException, FWPipeLineHelper.class);
      throw new PipeLineCreationException("Error reading pipeline file: " + aFileName + " (" + aException + ")");
    }
    if (tElement == null)
    {
      throw new PipeLineCreationException("Pipeline file not found: " + aFileName);
    }
    return tElement;
  }

  /**
   * Runs a pipeline of the container on the current thread, on the container's observable.
   *
   * @param aContainer container holding the pipeline
   * @param aPipeID id of the pipeline
   * @param aNumberOfSteps maximum number of processors to run
   * @return the observable after the run
   * @throws PipeLineException if the pipeline does not exist or one of its processors failed
   * @throws DatabaseInUseException if the database of the pipeline is in use
   */
  public static FWObservable processPipeLine(FWPipeLinesContainer aContainer, String aPipeID, int aNumberOfSteps)
      throws PipeLineException, DatabaseInUseException
  {
    FWPipeLine tPipeLine = aContainer.getPipeLine(aPipeID);
    if (tPipeLine == null)
    {
      throw new PipeLineException("Pipeline not found: " + aPipeID);
    }
    tPipeLine.prepare(aContainer.getObservable(), aNumberOfSteps);
    tPipeLine.run();
    if (tPipeLine.getException() != null)
    {
      throw tPipeLine.getException();
    }
    return tPipeLine.getResult();
  }

  /**
   * Filters the result of a pipeline before it becomes the observable of a functionality: entries
   * without a value are removed.
   *
   * @param aObservable observable to filter
   */
  public static void filterParameters(FWObservable aObservable)
  {
    List<String> tEmptyKeys = new ArrayList<String>();
    for (Map.Entry<String, Object> tEntry : aObservable.getParameterMap().entrySet())
    {
      if (tEntry.getValue() == null)
        tEmptyKeys.add(tEntry.getKey());
    }
    for (String tKey : tEmptyKeys)
    {
      aObservable.removeParameter(tKey);
    }
  }

  /**
   * Evaluates the "if" expression of a function: ${} tokens and !EXP:...! expressions are resolved
   * against the observable, the result is read as boolean.
   *
   * @param aExpression the expression; null or empty means true
   * @param aObservable observable to resolve the tokens with
   * @return the value of the expression, true if it is not a boolean
   * @throws PipeLineException if the expression cannot be evaluated
   */
  public static boolean checkIfExpression(String aExpression, FWObservable aObservable) throws PipeLineException
  {
    if (StringHelper.isEmpty(aExpression))
      return true;
    try
    {
      String tResult = FWFrameworkHelper.replaceParamTokens(aObservable.getParameterMap(), aExpression, aExpression);
      return StringHelper.parseBoolean(tResult, true);
    }
    catch (Exception aException)
    {
      throw new PipeLineException("Could not evaluate expression: " + aExpression, aException);
    }
  }

  /**
   * Puts the default value of every field of a form (elements with attributes id and default) into
   * the map.
   *
   * @param aParameterMap map to fill
   * @param aFormElement the form element
   */
  public static void fillParameterMapFromFormElement(Map<String, Object> aParameterMap, Element aFormElement)
  {
    if (aFormElement == null || aParameterMap == null)
      return;
    for (Element tField : aFormElement.getDescendants(Filters.element()))
    {
      String tID = tField.getAttributeValue("id");
      String tDefault = tField.getAttributeValue("default");
      if (tID != null && tDefault != null)
        aParameterMap.put(tID, tDefault);
    }
  }
}
