package net.briberix.pipe.filler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.formcomponents.choice.FWFormOption;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.ui.tabview.FWTabView;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

/**
 * Filler for list with all systems
 */

public class FWSystemFormComponentFiller extends FWAbstractFormComponentFiller {

	/**
	 * Generates an Vector of FWFormOption for all systems
	 * @param aKey - {@link String}, not used here
	 * @return {@link Vector}<{@link FWFormOption}>, list of system names
	 * @see net.briberix.pipe.filler.FWAbstractFormComponentFiller#generateFormOptions(java.lang.String)
	 */
	protected Vector<FWFormOption> generateFormOptions(String aKey) {
		// check for a filter
		boolean tOnlyActiveSystems = StringHelper.parseBoolean(getStringParameter("formFiller.activeOnly"), false);
		// The "formFiller.activeOnly" parameter defaults to false, so without it every system is
		// listed. Options come out in the key order of the map returned by the layout provider.
		Vector<FWFormOption> tFormOptions = new Vector<>();
		try {
			// Any exception ends the loop, but the options built before it are still returned. The
			// failure is logged only in debug mode.
			Map<String, FWSystemModel> tSystemMap = FWApplication.getMainFrame().getLayoutProvider().getSystemModels();
			// we add all Systems
			for (String tSystem : tSystemMap.keySet()) {
				
				// if filter active check if the System is active
				if (tOnlyActiveSystems) {
					// A system counts as active only while its view is visible in the tab view.
					if (!FWTabView.getInstance().isViewVisible(tSystem))
						continue; // here we skip for inactive systems
				} 
				// search title first with the ToolBar key
				String tLocale = LocaleProvider.getInstance().getString("de.isdss.ImpetusClient.ToolBar." + tSystem);
				// found a name?
				if (StringHelper.isEmpty(tLocale)) {
					// no name then search again with the tree key
					tLocale = LocaleProvider.getInstance().getString("de.isdss.ImpetusClient.tree." + tSystem);					
				}
				 // still no name? no Locale so use the system key as name
				if (StringHelper.isEmpty(tLocale)) {
					// Titles are looked up first by the toolbar locale key, then by the tree
					// locale key, and finally fall back to the raw system key.
					tLocale = tSystem;
				}
				// add an option for a System into Vector
				FWFormOption tFormOption = new FWFormOption(tSystem, tSystem, null, tLocale);
				// The system key fills both identifying arguments; only the display text is
				// localized.
				tFormOptions.add(tFormOption);
			}
		} catch (Exception eException) {
			if (Logger.isDEBUG())
				Logger.DEBUG("Error creating form options from " + aKey, eException, this);
		}
		if (Logger.isDEBUG())
			Logger.DEBUG("FORMcompFILLER tFormOptions: " + tFormOptions.toString(), this);
		return tFormOptions;

	}

        @Override
        protected JFreeChart generateChart(String aKey, ChartStyle aChartStyle)
        {
            List<Dataset> tDatasets = new ArrayList<>();
            tDatasets.add(generateDataset(aKey, aChartStyle));
            return aChartStyle.applyToDataset(tDatasets);
        }

        private static Dataset generateDataset(String aKey, ChartStyle aChartStyle)
        {
            return null;
        }

	protected Object generateObject(String aKey) {
		// Returns the whole system model map rather than a single model; aKey is ignored.
		return FWApplication.getMainFrame().getLayoutProvider().getSystemModels();
	}

	@Override
	protected List<Element> generateFieldList(String key) {
		// This filler never supplies dynamic fields, so the list is always empty.
		return new ArrayList<Element>();
	}

}
