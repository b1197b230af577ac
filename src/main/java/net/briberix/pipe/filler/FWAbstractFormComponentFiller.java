/*
 * Base class for objects that supply data to form components. A subclass implements the four
 * generate methods, and the public get methods call them directly. initialize must run first,
 * because it stores the content, parameter map, observable, system ID and configuration element
 * that the protected helpers read. Parameter lookups check the local map first and then fall back
 * to the observable. getObject also converts the generated object toward a requested class name,
 * taking the first column of a ResultSet or parsing numeric strings.
 */
package net.briberix.pipe.filler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.formcomponents.choice.FWFormOption;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;

public abstract class FWAbstractFormComponentFiller {
  /**
   * Held content, set by initialize or later replaced through setContent.
   */
  private Object           iContent;
  protected Map<String, Object>      iParameterMap;
  protected FWObservable   iObervable;
  private String           iSystemID;
  private Element          iConfiguration;
  private String           iTitle;

  /**
   * Must run before any parameter helper is used, since those helpers dereference iParameterMap
   * and iObervable without a null check.
   */
  public void initialize(Object aContent, Map<String, Object> aParameterMap,
                         FWObservable aObservable, String aSystemID,
                         Element aConfiguration) {
    iSystemID = aSystemID;
    iContent = aContent;
    iParameterMap = aParameterMap;
    iObervable = aObservable;
    iConfiguration = aConfiguration;
  }

  protected abstract Vector<FWFormOption> generateFormOptions(String aKey);

  protected abstract JFreeChart generateChart(String aKey, ChartStyle aChartStyle);

  protected abstract Object generateObject(String aKey);

  protected abstract List<Element> generateFieldList(String aKey);

  protected Object getContent() {
    return iContent;
  }

  /**
   * Looks only in the local map, not the observable, and a key mapped to null counts as absent.
   */
  protected Boolean hasParameter(String aKey) {
    Object tValue = iParameterMap.get(aKey);
    if (tValue == null) {
      return false;
    }
    return true;
  }

  /**
   * Local map first, then the observable. For example, a key missing locally but set on the
   * observable to 42 returns "42".
   */
  protected String getStringParameter(String aKey) {
    Object tValue = iParameterMap.get(aKey);
    if (tValue == null) {
      tValue = iObervable.getParameter(aKey);
      if (tValue == null) {
        return null;
      }
    }
    return tValue.toString();
  }

  /**
   * Reads only the local map. Only a String value that matches PARAMPATTERN as a whole is handed
   * to the observable for token replacement; other values are returned through toString unchanged.
   */
  protected String getStringInParameter(String aKey) {
    Object tValue = iParameterMap.get(aKey);
    if (tValue == null) {
      return null;
    }
    if (tValue instanceof String) {
      if (FWFrameworkHelper.PARAMPATTERN.matcher((String) tValue).matches()) {
        tValue = iObervable.replaceParamTokens((String) tValue, aKey);
      }
    }
    return tValue.toString();
  }

  protected Object getParameter(String aKey) {
    Object tValue = iParameterMap.get(aKey);
    if (tValue == null) {
      tValue = iObervable.getParameter(aKey);
      if (tValue == null) {
        return null;
      }
    }
    return tValue;
  }

  /**
   * Uses only the local parameter map, not the observable's parameters.
   */
  protected String replaceParamTokens(String aKey, String aDefault) {
    return FWFrameworkHelper.replaceParamTokens(iParameterMap, aKey, aDefault);
  }

  protected void setContent(Object aContent) {
    iContent = aContent;
  }

  public Vector<FWFormOption> getFormOptions(String aKey) {
    return generateFormOptions(aKey);
  }

  public List<Element> getFieldList(String aKey) {
    return generateFieldList(aKey);
  }

  public JFreeChart getChart(String aKey, ChartStyle aChartStyle) {
    return generateChart(aKey, aChartStyle);
  }

  /**
   * Generates the object first, then converts it according to aClassname; a null result is
   * returned before any conversion.
   */
  public Object getObject(String aKey, String aClassname) {
    Object tReturn = generateObject(aKey);
    Class tClassForName = null;
    try {
      // An unknown class name leaves tClassForName null, so the isInstance shortcut below is
      // skipped and only the name-based conversions apply.
      if (!StringHelper.isEmpty(aClassname)) {
        tClassForName = Class.forName(aClassname);
      }
    }
    catch (ClassNotFoundException aException) {
    }

    if (tReturn == null) {
      return null;
    }
    // A null class name returns the raw object, while an empty name goes on through the conversion
    // rules.
    if (aClassname == null) {
      return tReturn;
    }
    // A ResultSet is returned as is only when one is requested; otherwise column 1 of its current
    // row replaces it and goes through the string conversion below.
    if (tReturn instanceof ResultSet) {
      if ("java.sql.ResultSet".equals(aClassname)) {
        return tReturn;
      }
      try {
        tReturn = ((ResultSet) tReturn).getObject(1);
      }
      catch (SQLException aException) {
        Logger.ERROR(new StringBuilder("Error reading from ResultSet in getObject()-Method with Value: ").append(tReturn)
                .append("and Classname: ").append(aClassname).toString(), aException, this);
        return null;
      }
    }
    else if (tClassForName != null && tClassForName.isInstance(tReturn)) {
      return tReturn;
    }
    // Integers are parsed through Double, so "3.7" becomes 3.7 and intValue truncates it to 3.
    if (tReturn instanceof String) {
      try {
        if ("java.lang.Integer".equals(aClassname)) {
          tReturn = new Double((String) tReturn).intValue();
        }
        if ("java.lang.Double".equals(aClassname)) {
          tReturn = Double.parseDouble((String) tReturn);
        }
      }
      catch (NumberFormatException aException) {
        Logger.ERROR(new StringBuilder("Error transforming Strings in getObject()-Method with Value: ").append(tReturn)
                .append("and Classname: ").append(aClassname).toString(), aException, this);
      }
    }
    else {
      // Non-string values become strings only when java.lang.String is requested; any other value
      // passes through as is.
      if ("java.lang.String".equals(aClassname) && tReturn != null) {
        tReturn = tReturn.toString();
      }
    }
    return tReturn;
  }

  protected String getSystemID() {
    return iSystemID;
  }

  protected Element getConfiguration() {
    return iConfiguration;
  }

  protected boolean hasConfiguration() {
    if (iConfiguration != null) {
      return true;
    }
    return false;
  }

  public String getTitle() {
    return iTitle;
  }

  public void setTitle(String aTitle) {
    iTitle = aTitle;
  }
}
