/*
 * Turns selected in-parameters into a "scenario" XML element and appends it to a "configuration"
 * element stored under the key "CONFIGURATION_" followed by the progress id. If a configuration
 * Element is already present under that key among the in-parameters, it is extended; otherwise a
 * new one is created. runCount is then set to the number of scenario children, so repeated runs
 * that see the same configuration add to the total. checkInParameterMap requires parameterlist and
 * at least one of class or progressid.
 */
package net.briberix.pipe.processors;

import java.util.List;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;

import org.jdom2.Element;

public final class CreateScenarioToLoopProcessor extends FWProcessor
  {

  @Override
  public boolean process() throws PipeLineException
    {



    try
      {

      Element tResultElement = new Element("scenario");
      String tParameters = getStringInParameter("parameterlist");

      String tClassname = getStringInParameter("class");

      String tProgressid = getStringInParameter("progressid");
      if (tProgressid == null)
        {
        // checkInParameterMap guarantees that class or progressid is set, so the fallback always
        // gives an id.
        tProgressid = tClassname;
        }

      // Only in-parameters named in this comma-separated list go into the scenario: with "a,b" and
      // in-parameters a, b and c, a and b become parameter elements and c is logged as skipped.
      List<String> tParameterList = StringHelper.getListFromString(tParameters, ",");

      for (String tParameter : getInParameters().getParameterMap().keySet())
        {
        if (tParameterList.contains(tParameter))
          {

          Object tValue = getInParameter(tParameter);
          // A listed parameter that has a null value is left out of the scenario without any log
          // message.
          if (tValue != null)
            {
            tResultElement.addContent(XMLHelper.createParameterElement(tParameter, tValue));
            }
          }
        else
          {
          if (Logger.isDEBUG())
          Logger.DEBUG("Parameter skipped for Scenario: " + tParameter, this);
          }
        }

      Object tConfiguration = getInParameter("CONFIGURATION_" + tProgressid);
      // Anything under the key that is not an Element is replaced by a new empty configuration.
      if (tConfiguration == null || !(tConfiguration instanceof Element))
        {
        tConfiguration = new Element("configuration");
        }

      ((Element) tConfiguration).addContent(tResultElement);

      // The count covers every scenario child, so a third scenario added to one configuration
      // gives runCount "3".
      int tCount = ((Element) tConfiguration).getChildren("scenario").size();
      ((Element) tConfiguration).setAttribute("runCount", "" + tCount);

      setOutParameter("CONFIGURATION_" + tProgressid, tConfiguration);

      return true;
      }
    catch (Exception aException)
      {
      String tMessage = "Couldnt create scenario for scenarioloop: " + aException.getMessage();
      if (Logger.isWARN())
        {
        Logger.WARN(tMessage, aException, this);
        }
      // The new exception carries only the message; the original exception is logged just above.
      throw new PipeLineException(tMessage);
      }
    }

  /* (non-Javadoc)
   * @see net.briberix.pipe.control.FWProcessor#checkInParameterMap()
   */
  @Override
  protected boolean checkInParameterMap()
    {
    if (getStringInParameter("parameterlist") == null)
      {
      if (Logger.isWARN())
        Logger.WARN("Parameter parameterlist is missing ", this);

      return false;
      }

    // Fails only when both are missing, because process can use either one as the id.
    if (getStringInParameter("class") == null && getStringInParameter("progressid") == null)
      {
      if (Logger.isWARN())
        Logger.WARN("Parameter progressid and class is missing, use one of them to identify the processor ", this);

      return false;
      }

    return true;
    }

  /* (non-Javadoc)
  * @see net.briberix.pipe.control.FWProcessor#checkOutParameterMap()
  */
  @Override
  protected boolean checkOutParameterMap()
    {
    return super.checkOutParameterMap();
    }
  }
