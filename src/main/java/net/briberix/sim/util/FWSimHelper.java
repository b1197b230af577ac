package net.briberix.sim.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.MatchResult;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.jexl.JexlRuleScript;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.io.FWSimIOAdapter.FREQUENCE;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.jdom2.Element;

/**
 * Static helpers of the simulation: parameter tokens, simulation ids, output actions, database
 * preparation and class lookups.
 */
public final class FWSimHelper {

    /**
     * regex of a parameter token "${name}" in rules and texts; group 1 is the name
     */
    public static final String PARAMSEARCHPATTERN = "[$][{]([^}{^]*)[}]";

    /**
     * orders field containers by their order number
     */
    public static final Comparator<FWSimFieldContainer> FIELD_COMPERATOR = new Comparator<FWSimFieldContainer>() {
        @Override
        public int compare(FWSimFieldContainer aContainer1, FWSimFieldContainer aContainer2) {
            return Integer.compare(aContainer1.getOrderNumber(), aContainer2.getOrderNumber());
        }
    };

    private FWSimHelper() {
    }

    /**
     * Returns the names found by a pattern in a text: group 1 of each match.
     *
     * @param aPattern the regex (e.g. {@link #PARAMSEARCHPATTERN})
     * @param aText the text
     * @return the names in the order found
     */
    public static Set<String> getParametersFromString(String aPattern, String aText) {
        Set<String> tResult = new LinkedHashSet<String>();
        if (aText != null) {
            for (MatchResult tMatch : StringHelper.findMatches(aPattern, aText)) {
                tResult.add(tMatch.group(1));
            }
        }
        return tResult;
    }

    /**
     * Strips the token characters ("!", "${", "}") from a parameter name.
     *
     * @param aParameter the parameter, e.g. "${comp.var}"
     * @return the name, e.g. "comp.var"
     */
    public static String getParameterName(String aParameter) {
        if (aParameter == null) {
            return null;
        }
        return aParameter.replace("${", "").replace("}", "").replace("!", "").trim();
    }

    /**
     * Replaces the "${name}" tokens of a text by the values of the variables of the map; the other
     * tokens (directories etc.) are resolved by the framework.
     *
     * @param aVarMap the variable map
     * @param aText the text
     * @param aDefault the result if the text cannot be resolved
     * @return the text with the tokens replaced
     */
    public static String replaceParamTokens(FWSimVarMap aVarMap, String aText, Object aDefault) {
        if (aText == null) {
            return null;
        }
        Map<String, Object> tParamMap = new HashMap<String, Object>();
        if (aVarMap != null) {
            for (String tParameter : getParametersFromString(PARAMSEARCHPATTERN, aText)) {
                if (aVarMap.getVarMap().containsKey(tParameter)) {
                    String tValue = aVarMap.getVarMap().get(tParameter).getStringValue();
                    if (tValue != null) {
                        tParamMap.put(tParameter, tValue);
                    }
                }
            }
        }
        return FWFrameworkHelper.replaceParamTokens(tParamMap, aText, aDefault);
    }

    /**
     * Maps array values to their index.
     *
     * @param aArray the values
     * @return index (as Double) → value
     */
    public static TreeMap<Double, Double> ArrayToMap(Double[] aArray) {
        TreeMap<Double, Double> tMap = new TreeMap<Double, Double>();
        for (int tI = 0; tI < aArray.length; tI++) {
            tMap.put((double) tI, aArray[tI]);
        }
        return tMap;
    }

    /**
     * Builds a simulation id from its parts, e.g. "p1__S1010": the project id, then "__" and the
     * simulation name; a simulation number is appended with "_", an iteration above 0 is put in
     * front with "_".
     *
     * @param aIteration the project iteration or null
     * @param aProjectID the project id
     * @param aSimulationName the simulation name
     * @param aSimulationNumber the simulation number or null
     * @return the id
     */
    public static String generateSimulationID(Integer aIteration, String aProjectID, String aSimulationName, Integer aSimulationNumber) {
        StringBuilder tBuilder = new StringBuilder();
        if (aIteration != null && aIteration > 0) {
            tBuilder.append(aIteration).append("_");
        }
        tBuilder.append(aProjectID);
        if (aSimulationName != null) {
            tBuilder.append("__").append(aSimulationName);
        }
        if (aSimulationNumber != null) {
            tBuilder.append("_").append(aSimulationNumber);
        }
        return tBuilder.toString();
    }

    /**
     * Decides what an output of the given frequency does at a date: null = nothing (skip the
     * step), false = accumulate only, true = accumulate and write. MONTHLY/YEARLY write on the last
     * day of a month/year, ONCE on the last simulated day, COMPLEX when the rule is true, BOOLEAN
     * when the variable named by the rule is true; the last simulated day always writes.
     *
     * @param aCurrentDate the current date
     * @param aFrequence the frequency of the output
     * @param aScript the action rule (COMPLEX, BOOLEAN) or null
     * @param aVarMap the variable map
     * @return null, false or true
     */
    public static Boolean checkForAction(LocalDateTime aCurrentDate, FREQUENCE aFrequence, JexlRuleScript aScript, FWSimVarMap aVarMap) {
        if (aCurrentDate == null || aFrequence == null) {
            return null;
        }
        LocalDateTime tNextDay = aCurrentDate.plusDays(1);
        boolean tLastDay = aVarMap.hasSimulationEnded() || (aVarMap.getEndDate() != null && !aCurrentDate.isBefore(aVarMap.getEndDate()));
        switch (aFrequence) {
            case DAILY:
            case CAL:
                return true;
            case MONTHLY:
                return tLastDay || tNextDay.getMonthValue() != aCurrentDate.getMonthValue();
            case YEARLY:
                return tLastDay || tNextDay.getYear() != aCurrentDate.getYear();
            case ONCE:
                return tLastDay;
            case COMPLEX:
                if (aScript == null) {
                    return null;
                }
                return StringHelper.parseBoolean(aScript.evaluate(aVarMap), false) || tLastDay;
            case BOOLEAN:
                if (aScript == null) {
                    return null;
                }
                return StringHelper.parseBoolean(aVarMap.getValue(aScript.getSourceText()), false) || tLastDay;
            default:
                return null;
        }
    }

    /**
     * Creates the table for the given header in the pool (dropping an old one when asked) and
     * returns the insert statement. With iteration data the table starts with the columns
     * projectiteration, projectid, simulationname, simulationnumber and simulationid.
     *
     * @param aTableName the table
     * @param aHeader the columns
     * @param aPoolName the connection pool
     * @param aDropTable true to drop an existing table first
     * @param aAddIterationData true to add the 5 iteration columns
     * @return the insert statement, or null on error
     */
    public static PreparedStatement prepareDatabase(String aTableName, LinkedHashMap<String, FWSimVariable<?>> aHeader, String aPoolName, boolean aDropTable, boolean aAddIterationData) {
        List<String> tColumns = new ArrayList<String>();
        if (aAddIterationData) {
            tColumns.add("projectiteration INTEGER");
            tColumns.add("projectid VARCHAR(255)");
            tColumns.add("simulationname VARCHAR(255)");
            tColumns.add("simulationnumber INTEGER");
            tColumns.add("simulationid VARCHAR(255)");
        }
        for (FWSimVariable<?> tVariable : aHeader.values()) {
            String tName = tVariable.getFieldName();
            if (aAddIterationData && ("projectiteration".equals(tName) || "projectid".equals(tName) || "simulationname".equals(tName) || "simulationnumber".equals(tName)
                    || "simulationid".equals(tName))) {
                continue;
            }
            tColumns.add(tName + " " + getSQLType(tVariable.getDataType()));
        }
        Connection tConnection = null;
        try {
            tConnection = ConnectionPoolManager.getInstance().getConnection(aPoolName);
            try (Statement tStatement = tConnection.createStatement()) {
                if (aDropTable) {
                    tStatement.execute("DROP TABLE " + aTableName + " IF EXISTS");
                }
                tStatement.execute("CREATE TABLE " + aTableName + " (" + String.join(", ", tColumns) + ")");
            } catch (SQLException aException) {
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("Table not created (may exist): " + aTableName + " " + aException.getMessage(), FWSimHelper.class);
                }
            }
            StringBuilder tInsert = new StringBuilder("INSERT INTO ").append(aTableName).append(" VALUES (");
            for (int tI = 0; tI < tColumns.size(); tI++) {
                tInsert.append(tI == 0 ? "?" : ", ?");
            }
            tInsert.append(")");
            return tConnection.prepareStatement(tInsert.toString());
        } catch (Exception aException) {
            Logger.ERROR("Problems preparing database table " + aTableName + " in " + aPoolName, aException, FWSimHelper.class);
            if (tConnection != null) {
                try {
                    tConnection.close();
                } catch (SQLException aCloseException) {
                    // the preparation has already failed; nothing more to do
                }
            }
            return null;
        }
    }

    private static String getSQLType(FWSimVariable.DATA_TYPE aDataType) {
        switch (aDataType) {
            case INT:
                return "INTEGER";
            case DOUBLE:
                return "DOUBLE";
            case BOOLEAN:
                return "BOOLEAN";
            case DATE:
                return "TIMESTAMP";
            default:
                return "VARCHAR(4000)";
        }
    }

    /**
     * @return the names of the simulation generator classes
     */
    public static List<String> findGenerators() {
        return findClasses("net.briberix.sim.control.generators");
    }

    /**
     * @return the names of the simulation iterator classes
     */
    public static List<String> findIterators() {
        return findClasses("net.briberix.sim.control.iterators");
    }

    /**
     * @return the names of the simulation selector classes
     */
    public static List<String> findSelectors() {
        return findClasses("net.briberix.sim.control.selectors");
    }

    /**
     * @return the names of the resource transformer classes
     */
    public static List<String> findResourceTransformers() {
        return findClasses("net.briberix.sim.transformers");
    }

    /**
     * Lists the concrete top-level classes of a package on the class path (directories and jars).
     */
    private static List<String> findClasses(String aPackage) {
        Set<String> tResult = new LinkedHashSet<String>();
        String tPath = aPackage.replace('.', '/');
        try {
            Enumeration<URL> tURLs = Thread.currentThread().getContextClassLoader().getResources(tPath);
            while (tURLs.hasMoreElements()) {
                URL tURL = tURLs.nextElement();
                if ("file".equals(tURL.getProtocol())) {
                    File[] tFiles = new File(URLDecoder.decode(tURL.getFile(), StandardCharsets.UTF_8.name())).listFiles();
                    if (tFiles != null) {
                        for (File tFile : tFiles) {
                            addClassName(tResult, aPackage, tFile.getName());
                        }
                    }
                } else if ("jar".equals(tURL.getProtocol())) {
                    JarFile tJarFile = ((JarURLConnection) tURL.openConnection()).getJarFile();
                    Enumeration<JarEntry> tEntries = tJarFile.entries();
                    while (tEntries.hasMoreElements()) {
                        String tName = tEntries.nextElement().getName();
                        if (tName.startsWith(tPath + "/") && tName.indexOf('/', tPath.length() + 1) < 0) {
                            addClassName(tResult, aPackage, tName.substring(tPath.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException aException) {
            Logger.ERROR("Problems searching classes in " + aPackage, aException, FWSimHelper.class);
        }
        List<String> tList = new ArrayList<String>(tResult);
        Collections.sort(tList);
        return tList;
    }

    private static void addClassName(Set<String> aResult, String aPackage, String aFileName) {
        if (!aFileName.endsWith(".class") || aFileName.contains("$")) {
            return;
        }
        String tClassName = aPackage + "." + aFileName.substring(0, aFileName.length() - ".class".length());
        try {
            Class<?> tClass = Class.forName(tClassName, false, Thread.currentThread().getContextClassLoader());
            if (!Modifier.isAbstract(tClass.getModifiers()) && !tClass.isInterface()) {
                aResult.add(tClassName);
            }
        } catch (Throwable aException) {
            if (Logger.isDEBUG()) {
                Logger.DEBUG("Class not loadable: " + tClassName, FWSimHelper.class);
            }
        }
    }

    /**
     * Shows the edit form of a field container; when editable, the entered values are set on the
     * variables of the container.
     *
     * @param aContainer the container
     * @param aEditable true if the values may be changed
     */
    public static void edit(FWSimFieldContainer aContainer, boolean aEditable) {
        Element tForm = aContainer.getEditFormXML(false);
        if (tForm == null) {
            showFields(aContainer);
            return;
        }
        Element tFormElement = tForm.getName().equals("form") ? tForm : new Element("form").addContent(tForm);
        FWObservable tObservable = FWMessageDialog.showFormDialog(FWApplication.getMainFrame(), "Edit " + aContainer.getName(), "Values of " + aContainer.getName(), tFormElement,
                new FWObservable(), aEditable);
        if (tObservable == null || !aEditable) {
            return;
        }
        for (FWSimVariable<?> tVariable : aContainer.getFieldMap().values()) {
            String tValue = tObservable.getStringParameterValue(tVariable.getName());
            if (!StringHelper.isEmpty(tValue)) {
                FWSimVariable.setValueAndDefault(tValue, tVariable, aContainer);
            }
        }
    }

    /**
     * Shows the variables of a field container as table.
     *
     * @param aContainer the container
     */
    public static void showFields(FWSimFieldContainer aContainer) {
        StringBuilder tBuilder = new StringBuilder("<html><table><tr><th>Content Type</th><th>Name</th><th>Description</th><th>Data Type</th><th>Unit</th><th>Min</th><th>Max</th><th>Default</th></tr>");
        List<FWSimVariable<?>> tVariables = new ArrayList<FWSimVariable<?>>(aContainer.getFieldMap().values());
        Collections.sort(tVariables, FWSimVarMap.COMPARATOR);
        for (FWSimVariable<?> tVariable : tVariables) {
            tBuilder.append(tVariable.toHTMLTablestring());
        }
        tBuilder.append("</table></html>");
        FWMessageDialog.showInfoDialog(FWApplication.getMainFrame(), tBuilder.toString());
    }
}
