/*
 * Offers the scenarios of a system model as options, with the scenario OID as value and the
 * element's "scenarioname" attribute as label. The system ID comes from the "other_SYSTEM_ID"
 * parameter and falls back to this filler's own system ID when that is empty. An optional filter
 * expression is resolved against each scenario's values and evaluated as a boolean to decide
 * whether that scenario is kept. generateObject returns the whole scenario map of the same model.
 */
package net.briberix.pipe.filler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.formcomponents.choice.FWFormOption;
import net.briberix.pipe.system.FWSystemModel;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

public class FWScenarioFormComponentFiller extends FWAbstractFormComponentFiller {

  @Override
  protected Vector<FWFormOption> generateFormOptions(String aKey) {
    String tSystemID = getStringParameter("other_SYSTEM_ID");
    if (StringHelper.isEmpty(tSystemID))
      tSystemID = getSystemID();

    // The filter is applied only when this parameter is present.
    String tFilter = getStringParameter("formFiller.filterexpression");

    Vector<FWFormOption> tFormOptions = new Vector<>();
    try {
      FWSystemModel tSystemModel = FWApplication.getMainFrame().getLayoutProvider().getSystemModel(tSystemID);

      // A missing model or a model with no scenarios yields an empty list.
      if (tSystemModel != null && tSystemModel.getScenarioCount() != 0)
        for (String tScenarioOID : tSystemModel.getScenarioMap().keySet()) {
          Element tScenarioElement = (Element) tSystemModel.getScenarioMap().get(tScenarioOID);
          if (tFilter != null) {
            // Scenario values are merged over a copy of the observable's parameters, so tokens in
            // the filter expression resolve to this scenario and the form keeps its values.
            Map<String, Object> tScenarioParameters = new HashMap<String, Object>(iObervable.getParameterMap());
            tScenarioParameters.putAll(XMLHelper.transformElementToMap(tScenarioElement));
            // The filter serves both as the template and as the third argument of
            // replaceParamTokens.
            String tResult = FWFrameworkHelper.replaceParamTokens(tScenarioParameters, tFilter, tFilter);
            // The resolved text is parsed with true as the fallback, and a scenario is dropped
            // only when the text parses as false.
            if (!StringHelper.parseBoolean(tResult, true))
              continue;
          }
          // The attribute is read through JDOM's getAttributeValue, so a scenario without
          // "scenarioname" gets a null label.
          FWFormOption tFormOption = new FWFormOption(tScenarioOID, tScenarioOID, null, tScenarioElement.getAttributeValue("scenarioname"));
          tFormOptions.add(tFormOption);
        }
    }
    catch (Exception eException) {
      // Errors, including a non-Element map value failing the cast, are logged only at DEBUG
      // level, and the options gathered so far are kept.
      if (Logger.isDEBUG())
        Logger.DEBUG(new StringBuilder("Error creating form options from ").append(aKey).toString(), eException, this);
    }

    if (Logger.isDEBUG())
      Logger.DEBUG(new StringBuilder("FORMcompFILLER tFormOptions: ").append(tFormOptions.toString()).toString(), this);
    return tFormOptions;
  }

  @Override
  protected JFreeChart generateChart(String aKey, ChartStyle aChartStyle) {
    List<Dataset> tDatasets = new ArrayList<>();
    tDatasets.add(generateDataset(aKey, aChartStyle));
    // generateDataset returns null, so the style receives a list holding one null entry.
    return aChartStyle.applyToDataset(tDatasets);
  }

  private static Dataset generateDataset(String aKey, ChartStyle aChartStyle) {
    return null;
  }

  @Override
  protected Object generateObject(String aKey) {
    String tSystenID = getStringParameter("other_SYSTEM_ID");
    if (StringHelper.isEmpty(tSystenID))
      tSystenID = getSystemID();
    FWSystemModel tSystemModel = FWApplication.getMainFrame().getLayoutProvider().getSystemModel(tSystenID);
    // The model's own scenario map is returned; a missing model gives null.
    return tSystemModel == null ? null : tSystemModel.getScenarioMap();
  }

  @Override
  protected List<Element> generateFieldList(String aKey) {
    // An empty list means this filler contributes no fields.
    return new ArrayList<Element>();
  }

}
