/*
 * Offers as options the parameter keys of the observable behind another tab view, whose view id is
 * the key. It does so only when that view is visible and is a FWDefaultPanel. A class name
 * parameter can restrict the keys to values of that class, and labels come from a per-view locale
 * bundle. When any option is found, all of that observable's parameters are copied into this
 * filler's observable. generateObject returns that foreign observable, looked up through the
 * "system" parameter instead of the key.
 */
package net.briberix.pipe.filler;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.formcomponents.choice.FWFormOption;
import net.briberix.ui.panel.FWDefaultPanel;
import net.briberix.ui.tabview.FWTabView;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

public class FWObservableFormComponentFiller extends FWAbstractFormComponentFiller {

  @Override
  protected Vector<FWFormOption> generateFormOptions(String aKey) {
    String tFilter = getStringParameter("formFiller.filterclass");
    Vector<FWFormOption> tFormOptions = new Vector<>();
    try {
      // A hidden view yields an empty list rather than an error.
      if (!FWTabView.getInstance().isViewVisible(aKey))
        return tFormOptions;
      Component tPanel = FWTabView.getInstance().getView(aKey);
      Class tClass = null;
      if (tFilter != null)
        tClass = Class.forName(tFilter);

      if (!(tPanel instanceof FWDefaultPanel))
        return tFormOptions;
      FWObservable tObservable = ((FWDefaultPanel) tPanel).getFunctionality().getObservable();
      for (String tKey : tObservable.getParameterMap().keySet()) {
        if (tFilter != null) {
          Object tObject = tObservable.getParameter(tKey);
          // A null parameter value is not an instance of the filter class and is skipped.
          boolean tInstanceOf = tClass.isInstance(tObject);
          if (!tInstanceOf)
            continue;
        }
        String tPrefix = FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix();
        // For view "sys1", key "rate" and prefix "app", this reads the key
        // "app.FormComponent.rate" from the bundle "LocaleBundle_sys1". With a null prefix,
        // String.valueOf gives "null.FormComponent.rate".
        String tLocale = LocaleProvider.getInstance().getString(new StringBuilder("LocaleBundle_").append(aKey).toString(), new StringBuilder(String.valueOf(tPrefix)).append(".FormComponent.").append(tKey).toString());
        // A missing translation falls back to the raw parameter key.
        if (StringHelper.isEmpty(tLocale))
          tLocale = tKey;
        FWFormOption tFormOption = new FWFormOption(tKey, tKey, null, tLocale);
        tFormOptions.add(tFormOption);
      }

      // Every parameter is copied, not only the filtered ones, and values under the same key are
      // overwritten.
      if (tFormOptions.size() > 0)
        iObervable.getParameterMap().putAll(tObservable.getParameterMap());

    }
    catch (Exception eException) {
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
    // generateDataset here always returns null, so the style receives a list holding one null
    // entry.
    tDatasets.add(generateDataset(aKey, aChartStyle));
    return aChartStyle.applyToDataset(tDatasets);
  }

  private static Dataset generateDataset(String aKey, ChartStyle aChartStyle) {
    return null;
  }

  @Override
  protected Object generateObject(String aKey) {
    // The view is chosen by the "system" parameter; aKey is not used.
    String tSystemID = getStringParameter("system");
    if (!FWTabView.getInstance().isViewVisible(tSystemID))
      return null;
    Component tPanel = FWTabView.getInstance().getView(tSystemID);
    if (tPanel instanceof FWDefaultPanel)
      return ((FWDefaultPanel) tPanel).getFunctionality().getObservable();
    return null;
  }

  @Override
  protected List<Element> generateFieldList(String aKey) {
    // An empty list, not null, means this filler defines no fields.
    return new ArrayList<Element>();
  }

}
