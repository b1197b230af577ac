/*
 * Builds choice options and charts from the content, which is cast to a collection of simulation
 * projects, and is driven by a pipe-separated key whose parts carry the prefixes P:, S:, C:, F:
 * and V:. generateFormOptions steps down the hierarchy. With no P: it lists projects. With P: and
 * no S: it lists the simulations of the matched projects. With S: and no C: it lists the cache
 * names of the first matched simulation. With C: it lists that cache's variables. generateChart
 * resolves the same kind of key to result caches and builds one JFreeChart dataset per variable
 * group. It hands them to createChartFromDataset, while getDataset lets variables of equal unit
 * and kind share a dataset. Objects and field lists are not produced.
 */
package net.briberix.client.sim.filler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.core.ui.jfreechart.DefaultSimChartStyle;
import net.briberix.pipe.filler.FWAbstractFormComponentFiller;
import net.briberix.pipe.formcomponents.choice.FWFormOption;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.output.FWSimResultCache;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYIntervalSeriesCollection;

/**
 * The FWSimCacheListFormComponentFiller filling the Project, Simulation, Cache and Variable List Options and the Diagram for the selected Simulations
 * 
 */
public class FWSimCacheListFormComponentFiller extends FWAbstractFormComponentFiller {

    @Override
    protected Vector<FWFormOption> generateFormOptions(String aKey) {
        // The content must be a collection of FWSimProject; it is cast to that type further down
        // without any check.
        Object tContent = getContent();

        // Every early return hands back this vector, so a lookup that matches nothing yields an
        // empty option list rather than null.
        Vector<FWFormOption> tFormOptions = new Vector<>();

        // Parse Key
        LinkedList<String> tKeyList = StringHelper.getListFromString(aKey, "|");
        // For example, "P:p1,p2|S:s1|C:DIAGRAM_OUT|F:NUMBER" gives project IDs "p1,p2", simulation
        // IDs "s1", cache "DIAGRAM_OUT" and filter "NUMBER". Parts with an unknown prefix are
        // ignored, and a repeated prefix keeps its last value.
        String tProjectIDs = null;
        String tSimulationIDs = null;
        String tCacheID = null;
        String tFiltre = null;
        for (String tKey : tKeyList) {
            if (tKey.startsWith("P:")) {
                tProjectIDs = tKey.substring(2);
            } else if (tKey.startsWith("S:")) {
                tSimulationIDs = tKey.substring(2);
            } else if (tKey.startsWith("C:")) {
                tCacheID = tKey.substring(2);
            } else if (tKey.startsWith("F:")) {
                tFiltre = tKey.substring(2);
            }
        }

        Collection<FWSimProject> tProjects = (Collection<FWSimProject>) tContent;
        // Filter Project
        if (!StringHelper.isEmpty(tProjectIDs)) {
            // Projects are matched by exact ID against the comma-separated P: list, and they keep
            // the order of the content collection.
            List<FWSimProject> tSimProjects = new ArrayList<>();
            List<String> tProjectIDList = StringHelper.parseSeparatedListString(tProjectIDs, ",");

            for (FWSimProject tFwSimProject : tProjects) {
                if (tProjectIDList.contains(tFwSimProject.getID())) {
                    tSimProjects.add(tFwSimProject);
                }
            }
            
            // If no listed ID exists, nothing below can be resolved, so the empty option list is
            // returned after a warning.
            if(tSimProjects.isEmpty()){
                Logger.WARN("No Project found for ID: " + tProjectIDs, this);
                return tFormOptions;
            }
            
            // Without S: the options are the simulations of every matched project, appended
            // project by project with the F: filter passed through.
            if(StringHelper.isEmpty(tSimulationIDs)){      
                for (FWSimProject tProject : tProjects) {
                    if (tProjectIDList.contains(tProject.getID())) {
                        tFormOptions.addAll(fillFromIDs(tProject.getSimulations(), tFiltre));
                    }
                }
                
                return tFormOptions;
            }
            else{
                // Matched simulations are collected project by project, in each project's
                // simulation order, and that order decides which one is first.
                List<FWSimSimulation> tSimulations = new ArrayList<>();
                List<String> tSimulationIDList = StringHelper.parseSeparatedListString(tSimulationIDs, ",");
                // Simulation IDs are looked up only in the projects matched by P:.
                for (FWSimProject tProject : tSimProjects) {
                    for (FWSimSimulation tFwSimSimulation : tProject.getSimulations()) {
                        if (tSimulationIDList.contains(tFwSimSimulation.getID())) {
                            tSimulations.add(tFwSimSimulation);
                        }
                    }
                }

                if (tSimulations.isEmpty()) {
                    Logger.WARN("No Simulation found for ProjectID: " + tProjectIDs + " and SimulationID: " + tSimulationIDs, this);
                    return tFormOptions;
                }
                
                // Only the first matched simulation is used, even when S: names several. For
                // "S:s1,s2", the cache names or variables come from s1 alone, provided s1 comes
                // first in project order.
                if (StringHelper.isEmpty(tCacheID)) {
                    tFormOptions.addAll(fillFromIDs(tSimulations.get(0).getCacheNames(), tFiltre));

                    return tFormOptions;
                }
                else{                  
                    // With a cache ID, the options become the variables of that named result
                    // cache, filtered by fillFromCache.
                    tFormOptions.addAll(fillFromCache(tSimulations.get(0).getResultCache(tCacheID), tFiltre));
                    return tFormOptions;
                }
            }
        }

        // Reached only when P: is missing or empty: the top level of the hierarchy, the project
        // list itself, is offered.
        tFormOptions.addAll(fillFromIDs(tProjects, tFiltre));

        return tFormOptions;
    }

    /**
     * Fill the FormOption List from a ResultCache
     * 
     * @param aCache
     * @param aFiltre
     * @return FormOption List
     */
    private static Vector<FWFormOption> fillFromCache(FWSimResultCache aCache, String aFiltre) {
        // Options follow the iteration order of the cache's field map. Key and value are the
        // variable name, and the label is the description, or the field name when the description
        // is empty.
        Vector<FWFormOption> tFormOptions = new Vector<>();

        for (FWSimVariable<?> tVar : aCache.getFieldMap().values()) {
            // Variables of content type var are never offered, whatever the filter.
            if (tVar.getContentType() == FWSimVariable.CONTENT_TYPE.var) {
                continue;
            }
            // Field names ending in _SD or _LEVEL are also left out; for example, both "TEMP_SD"
            // and "TEMP_LEVEL" are skipped while "TEMP" stays.
            if (tVar.getFieldName().endsWith("_SD") || tVar.getFieldName().endsWith("_LEVEL")) {
                continue;
            }
            // The filter is compared case-insensitively, so "number" also limits the list to
            // numeric variables; a null or any other filter value lets every remaining variable
            // through.
            if ("NUMBER".equalsIgnoreCase(aFiltre) && !tVar.isNumber()) {
                continue;
            }

            String tDescription = StringHelper.isEmpty(tVar.getDescription()) ? tVar.getFieldName() : tVar.getDescription();
            FWFormOption tFormOption = new FWFormOption(tVar.getName(), tVar.getName(), null, tDescription);
            tFormOptions.add(tFormOption);
        }

        return tFormOptions;
    }

    /**
     * Fill the FormOption List from a Collection of e.g. IDs
     * 
     * @param aList
     * @param aFiltre
     * @return List<FWFormOption>
     */
    private static Vector<FWFormOption> fillFromIDs(Collection<?> aList, String aFiltre) {
        // Strings become options whose key, value and label are the string itself. Projects and
        // simulations use their ID as key and value, and their toString result as the readable
        // label.
        Vector<FWFormOption> tFormOptions = new Vector<>();

        for (Object tObject : aList) {
            // value string should contain valid value for key (ID) and readable value for value
            FWFormOption tFormOption = null;
            if (tObject instanceof String) {
                tFormOption = new FWFormOption((String) tObject, (String) tObject, null, (String) tObject);
            } else if (tObject instanceof FWSimProject) {
                tFormOption = new FWFormOption(((FWSimProject) tObject).getID(), ((FWSimProject) tObject).getID(), null, tObject.toString());
            } else if (tObject instanceof FWSimSimulation) {
                tFormOption = new FWFormOption(((FWSimSimulation) tObject).getID(), ((FWSimSimulation) tObject).getID(), null, tObject.toString());
            }

            tFormOptions.add(tFormOption);
        }

        return tFormOptions;
    }

    @Override
    protected JFreeChart generateChart(String aKey, ChartStyle aChartStyle) {
        // Like generateFormOptions, this reads the content as a collection of projects and returns
        // null whenever the key cannot be resolved.
        Object tContent = getContent();
        
        // The formFiller.mode parameter chooses between two layouts. "simulation" plots one
        // variable across all selected simulations, while "variable" plots several variables of
        // one cache.
        String tMultiVarMode = getStringParameter("formFiller.mode");

        boolean tMultiSimulationMode = "simulation".equalsIgnoreCase(tMultiVarMode);
        boolean tMultiVariableMode = "variable".equalsIgnoreCase(tMultiVarMode);
        // Any other value, including a missing parameter, falls back to the multi-variable mode.
        if(!tMultiSimulationMode && !tMultiVariableMode){
            tMultiVariableMode = true;
        }
        
        JFreeChart tChart = null;

        // Parse Key
        LinkedList<String> tKeyList = StringHelper.getListFromString(aKey, "|");
        // Here the V: part names the variables to plot; an F: part is ignored.
        String tProjectIDs = null;
        String tSimulationIDs = null;
        String tCacheID = null;
        String tVariableID = null;
        for (String tKey : tKeyList) {
            if (tKey.startsWith("P:")) {
                tProjectIDs = tKey.substring(2);
            }
            if (tKey.startsWith("S:")) {
                tSimulationIDs = tKey.substring(2);
            }
            if (tKey.startsWith("C:")) {
                tCacheID = tKey.substring(2);
            }
            if (tKey.startsWith("V:")) {
                tVariableID = tKey.substring(2);
            }
        }
        
        // Without C:, the cache named DIAGRAM_OUT is used.
        if (StringHelper.isEmpty(tCacheID)) {
            tCacheID = "DIAGRAM_OUT";
        }

        Collection<FWSimProject> tProjects = (Collection<FWSimProject>) tContent;
        // Filter Project
        if (!StringHelper.isEmpty(tProjectIDs)) {
            List<FWSimProject> tSimProjects = new ArrayList<>();
            List<String> tProjectIDList = StringHelper.parseSeparatedListString(tProjectIDs, ",");
            for (FWSimProject tFwSimProject : tProjects) {
                if (tProjectIDList.contains(tFwSimProject.getID())) {
                    tSimProjects.add(tFwSimProject);
                }
            }
            if (tSimProjects.isEmpty()) {
                Logger.WARN("No Project found for ID: " + tProjectIDs, this);
                return tChart;
            }
            
            // A chart always needs explicit simulation IDs; P: alone yields no chart.
            if(StringHelper.isEmpty(tSimulationIDs)){
                Logger.WARN("No Simulation found for ProjectID: " + tProjectIDs + " and SimulationID: " + tSimulationIDs, this);
                return tChart;
            }
            else{
                List<FWSimSimulation> tSimulations = new ArrayList<>();
                List<String> tSimulationIDList = StringHelper.parseSeparatedListString(tSimulationIDs, ",");
                for (FWSimProject tProject : tSimProjects) {
                    for (FWSimSimulation tFwSimSimulation : tProject.getSimulations()) {
                        if (tSimulationIDList.contains(tFwSimSimulation.getID())) {
                            tSimulations.add(tFwSimSimulation);
                        }
                    }
                }
                
                if (tSimulations.isEmpty()) {
                    Logger.WARN("No Simulation found for ProjectID: " + tProjectIDs + " and SimulationID: " + tSimulationIDs, this);
                    return tChart;
                }
                
                // The map holds the cache of each matched simulation. tLastCache ends up as the
                // cache of the last matched simulation, and its frequency and field map define the
                // variables and time axis for the whole chart.
                Map<FWSimSimulation, FWSimResultCache> tResultCaches = new HashMap<>();
                FWSimResultCache tLastCache = null;
                for(FWSimSimulation tSimulation: tSimulations){
                    tResultCaches.put(tSimulation, tSimulation.getResultCache(tCacheID));
                    tLastCache = tSimulation.getResultCache(tCacheID);
                }
                
                if (tResultCaches.isEmpty()) {
                    Logger.WARN("No ResultCache found for ProjectID: " + tProjectIDs + " and SimulationID: " + tSimulationIDs + " and CacheID: "
                            + tCacheID, this);
                    return tChart;
                }
                
                FWSimIOAdapter.FREQUENCE tFreq = tLastCache.getFrequence();
                
                LinkedList<String> tVarList = StringHelper.getListFromString(tVariableID, ",");
                Map<FWSimVariable<?>, Dataset> tDatasetMap = new LinkedHashMap<>();
                // Multi-simulation mode uses only the first name in V:. It looks up the variable
                // in the last cache and creates one dataset whose kind depends on whether the
                // variable is measurement data.
                if(tMultiSimulationMode){
                    String tVarName = tVarList.get(0);
                    FWSimVariable<?> tFwSimVariable = (FWSimVariable<?>) tLastCache.getFieldMap().get(tVarName);    
                    if (tFwSimVariable == null) {
                        Logger.WARN("No Variable found for ID: " + tVarName + " in CacheID: " + tCacheID, this);
                        return tChart;
                    }
                    // Create new Dataset
                    Dataset tDatset = null;
                    if (tFwSimVariable.isMeasData()) {
                        tDatset = new XYIntervalSeriesCollection();
                        tDatasetMap.put(tFwSimVariable, tDatset);
                    } else {
                        tDatset = new TimeSeriesCollection();
                        tDatasetMap.put(tFwSimVariable, tDatset);
                    }
                    
                    // Every selected simulation's cache adds its series for the same variable into
                    // the one shared dataset. The entries come from a HashMap, so series order is
                    // not tied to the order of the simulation IDs.
                    for (Map.Entry<FWSimSimulation, FWSimResultCache> tCache: tResultCaches.entrySet()) {
                        tCache.getValue().getSeriesFromCache(tVarName, tDatset, true);
                    }

                    tChart = createChartFromDataset(aChartStyle, tDatasetMap, tFreq);

                    return tChart;
                }
                // Multi-variable mode reads every name in V: from the last cache only. Unknown
                // names are skipped with a warning instead of ending the chart.
                if(tMultiVariableMode){
                    DefaultXYZDataset tDefaultXYZDataset = null;
                    for(int tIndex = 0; tIndex < tVarList.size(); tIndex++){
                        
                        String tVarName = tVarList.get(tIndex);
                        
                        FWSimVariable<?> tFwSimVariable = (FWSimVariable<?>) tLastCache.getFieldMap().get(tVarName);
                        if (tFwSimVariable == null) {
                            Logger.WARN("No Variable found for ID: " + tVarName + " in CacheID: " + tCacheID, this);
                            continue;
                        }
                        // The first array variable gets its own DefaultXYZDataset. Any later array
                        // variable is skipped after a warning dialog, so at most one array reaches
                        // the chart.
                        if (tFwSimVariable.isArray() && tDefaultXYZDataset == null) {
                            tDefaultXYZDataset = new DefaultXYZDataset();
                            tLastCache.getSeriesFromCache(tVarName, tDefaultXYZDataset, false);
                            tDatasetMap.put(tFwSimVariable, tDefaultXYZDataset);
                            continue;
                        } else if (tFwSimVariable.isArray()) {
                            String tDescription = StringHelper.isEmpty(tFwSimVariable.getDescription()) ? tFwSimVariable.getFieldName() : tFwSimVariable.getDescription();
                            FWMessageDialog.showWarningDialog(FWApplication.getMainFrame(), "Only one Array is supported for the Dialog. \r\n\r\nSkipping variable: " + tDescription);

                            continue;
                        }
                        
                        // getDataset returns the dataset of an earlier variable with the same unit
                        // and measurement kind, or a fresh one of the right kind. For example, two
                        // variables in "m" end up in one dataset, while a variable in "s" gets its
                        // own.
                        Dataset tDatset = getDataset(tFwSimVariable, tDatasetMap, tFwSimVariable.isMeasData());

                        // Create new Dataset
                        if ( tDatset == null && tFwSimVariable.isMeasData()) {
                            tDatset = new XYIntervalSeriesCollection();
                            tDatasetMap.put(tFwSimVariable, tDatset);
                        } else if (tDatset == null ) {
                            tDatset = new TimeSeriesCollection();
                            tDatasetMap.put(tFwSimVariable, tDatset);
                        }
                        else{
                            // Mapping the variable to the returned dataset registers a fresh
                            // dataset for later lookups, and lets several variables point at one
                            // shared dataset object.
                            tDatasetMap.put(tFwSimVariable, tDatset);
                        }
                        tLastCache.getSeriesFromCache(tVarName, tDatset, false);
                    }
                    
                    tChart = createChartFromDataset(aChartStyle, tDatasetMap, tFreq);
                    
                    return tChart;
                }
            }
        } else {
            // Without P: no project is selected, so no chart is built.
            Logger.WARN("No Project found for ID: " + tProjectIDs, this);
            return tChart;
        }

        return tChart;
    }

    /**
     * Creates a JFreeChart from the Map of Variables and Datasets and the given Frequency
     * 
     * @param aChartStyle
     * @param aDatasetMap
     * @param aFrequence
     * @return JFreeChart
     */
    private JFreeChart createChartFromDataset(ChartStyle aChartStyle, Map<FWSimVariable<?>, Dataset> aDatasetMap, FWSimIOAdapter.FREQUENCE aFrequence) {
        // Returns null if the supplied style throws UnsupportedOperationException.
        JFreeChart tChart = null;
        
        // A set removes repeats, so a dataset shared by several variables is passed to the chart
        // style only once. A HashSet keeps no fixed order of the datasets.
        Set<Dataset> tDatasets = new HashSet<>(aDatasetMap.values());

        // Create a default Diagram
        if (aChartStyle == null) {
            // The reverse map lets the default style find a variable for each dataset. When
            // several variables share a dataset, the one met last in the iteration of aDatasetMap
            // is kept.
            Map<Dataset, FWSimVariable<?>> tDatasetMap = new HashMap<>();
            for (Map.Entry<FWSimVariable<?>, Dataset> tDatasetEntry : aDatasetMap.entrySet()) {
                tDatasetMap.put(tDatasetEntry.getValue(), tDatasetEntry.getKey());
            }

            DefaultSimChartStyle tDiagramStyle = new DefaultSimChartStyle(ChartStyle.ChartType.ARRAY, getTitle(), "Date", "m", true, true, false, tDatasetMap, aFrequence);
            tChart = tDiagramStyle.applyToDataset(new ArrayList<>(tDatasets));

            return tChart;
        }

        // Fill Diagram with dataset
        try {
            // A style that cannot handle the given datasets throws UnsupportedOperationException.
            // This is logged at warn level, and null is returned instead of a chart.
            tChart = aChartStyle.applyToDataset(new ArrayList<>(tDatasets));
        } catch (UnsupportedOperationException e) {
            if(Logger.isWARN()){
                Logger.WARN("Cannot apply chart style: " + e.getMessage(), this);
            }
        }

        return tChart;
    }

    /**
     * Return a Dataset for the given FWSimVariable and from the Map<FWSimVariable, Dataset>
     * 
     * @param aFwSimVariable
     * @param aDatasetMap
     * @param aIsMeasDataset
     * @return Dataset
     */
    private static Dataset getDataset(FWSimVariable<?> aFwSimVariable, Map<FWSimVariable<?>, Dataset> aDatasetMap, boolean aIsMeasDataset) {
        // Keys are scanned in the map's iteration order; generateChart passes a LinkedHashMap, so
        // the earliest registered variable wins.
        Collection<FWSimVariable<?>> tKeys = aDatasetMap.keySet();
        // return the first match if any
        for (FWSimVariable<?> tFwSimVariable : tKeys) {
            // A dataset is shared only between variables of the same kind: measurement data never
            // shares a dataset with non-measurement data.
            if(aIsMeasDataset && !tFwSimVariable.isMeasData() || !aIsMeasDataset && tFwSimVariable.isMeasData()){
                continue;
            }
            // A null unit never matches, so a variable without a unit always gets a dataset of its
            // own.
            if(aFwSimVariable.getUnit() == null || !aFwSimVariable.getUnit().equals(tFwSimVariable.getUnit())){
                continue;
            }
            
            return aDatasetMap.get(tFwSimVariable);
        }
        
        // if none found: create new one with the same type as requested
        return aIsMeasDataset ? new XYIntervalSeriesCollection() : new TimeSeriesCollection();
    }

    @Override
    protected Object generateObject(String aKey) {
        // This filler only produces options and charts; objects and field lists are returned as
        // null.
        return null;
    }

    @Override
    protected List<Element> generateFieldList(String aKey) {
        return null;
    }
}
