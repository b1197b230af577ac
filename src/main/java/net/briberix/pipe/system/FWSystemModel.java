/*
 * Wraps one system's XML configuration element and serves lookups of functions, chart styles,
 * feature styles and grid styles by id, plus a per-system store of saved scenarios. The
 * constructor reads attributes into fields and a parameter map, then may swap the element for one
 * loaded from the client config resource or file. Scenarios load lazily from scenario_config.xml
 * under the cache directory and the system id, into a container element and a TreeMap keyed by
 * OID. Adding or removing a scenario updates both structures, writes the file and refreshes the
 * main frame's scenario tree.
 */
package net.briberix.pipe.system;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.io.FWDataFormatter;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.FilePathHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.OIDGenerator;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.core.ui.jfreechart.style.ChartStyleException;
import net.briberix.core.ui.jfreechart.style.XMLChartStyle;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.functionality.FWFunctionalityFactory;
import net.briberix.pipe.functionality.FWFunctionalityModel;
import net.briberix.pipe.util.exceptions.AlreadyExistingException;
import net.briberix.pipe.util.exceptions.SystemNotFoundException;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.xpath.XPath;

public class FWSystemModel {

    private String iID;
    private String iOID;
    private String iUserGroup;

    /**
     * Either the element given to the constructor or, after loadClientConfigElement, the root
     * parsed from the client config; every id lookup searches this element.
     */
    private Element iSystemElement;
    /**
     * Container whose scenario children are written to the scenario file; null until
     * initScenarioConfig runs.
     */
    private Element iScenarioElement;
    private String iInfoLocation;
    /**
     * Parsed from the comma-separated "ressource" attribute and appended to each start, remove,
     * scenario and results function model.
     */
    private List<String> iRessourcPartList;
    private Map<String, Object> iParameterMap;
    /**
     * Maps each scenario key to the same Element object that is a child of iScenarioElement, so a
     * removal has to touch both.
     */
    private Map<String, Object> iScenarioMap;
    /**
     * Set when reading the scenario file threw; it blocks saveScenarioConfig until the scenarios
     * are loaded again.
     */
    private boolean iScenarioReadFailed;
    private String iClientConfig;

    public FWSystemModel(Element aSystemElement) throws SystemNotFoundException {
        super();
        iSystemElement = aSystemElement;
        iID = iSystemElement.getAttributeValue("id");
        iClientConfig = iSystemElement.getAttributeValue("clientconfig");
        iInfoLocation = iSystemElement.getAttributeValue("info");
        iUserGroup = iSystemElement.getAttributeValue("usergroup");

        String tRessources = iSystemElement.getAttributeValue("ressource");
        iRessourcPartList = StringHelper.getListFromString(tRessources, ",");
        // The map is built from the element passed in, before any client config is loaded, so the
        // loaded config adds nothing to it; the id is stored under both keys.
        iParameterMap = XMLHelper.transformElementToMap(iSystemElement);
        iParameterMap.put("SYSTEM_ID", iID);
        iParameterMap.put("LOCALE_ID", iID);
        // Throws SystemNotFoundException when a named client config can be neither found nor
        // parsed.
        loadClientConfigElement();
    }

    /**
     * Builds a new model from the current system element and copies this model's parameters over
     * the derived ones, so entries added after construction carry over; scenario state is not
     * copied and loads again on first use.
     */
    @Override
    public FWSystemModel clone() {
        try {
            FWSystemModel tSystemModel = new FWSystemModel(iSystemElement);
            tSystemModel.iParameterMap.putAll(iParameterMap);
            return tSystemModel;
        } catch (SystemNotFoundException e) {
            // A failing constructor turns into a null clone rather than an exception.
            return null;
        }
    }

    Element getSystemElement() {
        return iSystemElement;
    }

    public String getID() {
        return iID;
    }

    public Map<String, Object> getParameterMap() {
        return iParameterMap;
    }

    /**
     * Wraps the first function element anywhere in the document whose trimmed id equals aID,
     * passing this model's OID and id; no match or any exception gives null.
     */
    public FWFunctionalityModel getFunction(String aID) {
        try {
            // look up by id
            Element tFunctionElement;
            tFunctionElement =
                    (Element) XPath.selectSingleNode(getSystemElement(), "//functions/function[normalize-space(@id)='"
                            + aID + "']");
            if (tFunctionElement == null) {
                return null;
            }
            return new FWFunctionalityModel(tFunctionElement, getOID(), getID());
        } catch (Exception aException) {
            Logger.ERROR("Error evaluation XPath for Function: " + aID, aException, this);
            return null;
        }

    }

    /**
     * aKey is trimmed outside any catch that covers a NullPointerException, so it must not be
     * null; a missing style gives null.
     */
    public ChartStyle getChartStyle(String aKey, FWObservable aObservable) {
        try {
            // look up by id
            Element tStyleElement;
            tStyleElement =
                    (Element) XPath.selectSingleNode(getSystemElement(), "//charts/style[normalize-space(@id)='"
                            + aKey.trim() + "']");
            if (tStyleElement == null) {
                return null;
            }
            return new XMLChartStyle(tStyleElement, aObservable);
        } catch (JDOMException aException) {
            Logger.ERROR("JDOMException: ",  aException, this);
        } catch (ChartStyleException aException) {
            Logger.ERROR("ChartStyleException: ", aException, this);
        }
        return null;
    }

    /**
     * Loads scenarios on first use; matching compares the trimmed scenarioname attribute with the
     * trimmed aName, so aName must not be null.
     */
    public Element getScenarioByName(String aName) {
        if (iScenarioElement == null) {
            initScenarioConfig();
        }
        try {
            // look for name, passed as a variable so quotes in the name cannot break the expression
            XPath tXPath = XPath.newInstance("//system/scenario[normalize-space(@scenarioname)=$name]");
            tXPath.setVariable("name", aName.trim());
            return (Element) tXPath.selectSingleNode(iScenarioElement);
        } catch (JDOMException aException) {
            Logger.ERROR("JDOMException: ",  aException, this);
            return null;
        }
    }

    /**
     * Returns the raw style element, or null when none matches; any exception, a null key
     * included, is logged and also gives null.
     */
    public Element getFeatureStyle(String aKey) {
        try {
            // look up by id
            return (Element) XPath.selectSingleNode(getSystemElement(), "//features/featurestyle[normalize-space(@id)='"
                    + aKey.trim() + "']");
        } catch (Exception aException) {
            Logger.ERROR("Feature style (id: " + aKey + ") could not be found: " + aException.getMessage(), aException, this);
            return null;
        }
    }

    /**
     * Same lookup as getFeatureStyle, applied to grids/gridstyle elements.
     */
    public Element getGridStyle(String aKey) {
        try {
            // look up by id
            return (Element) XPath.selectSingleNode(getSystemElement(), "//grids/gridstyle[normalize-space(@id)='"
                    + aKey.trim() + "']");
        } catch (Exception aException) {
            Logger.ERROR("Feature style (id: " + aKey + ") could not be found: " + aException.getMessage(), aException, this);
            return null;
        }
    }

    public FWFunctionalityModel getStartFunctionModel() {
        // Looks for a function named after the system id, e.g. id "demo" gives "demo.start"; each
        // call builds a fresh model, so the resource parts are added once per returned model.
        FWFunctionalityModel tModel = getFunction(iID + ".start");
        if (tModel != null) {
            tModel.addToRessourcPartList(iRessourcPartList);
        }
        return tModel;
    }

    public FWFunctionalityModel getRemoveFunctionModel() {
        FWFunctionalityModel tModel = getFunction(iID + ".remove");
        if (tModel != null) {
            tModel.addToRessourcPartList(iRessourcPartList);
        }
        return tModel;
    }
    public FWFunctionalityModel getScenarioFunctionModel() {
        FWFunctionalityModel tModel = getFunction(iID + ".scenario");
        // A system without its own scenario function falls back to its start function.
        if (tModel == null) {
            tModel = getFunction(iID + ".start");
        }
        if (tModel != null) {
            tModel.addToRessourcPartList(iRessourcPartList);
        }
        return tModel;
    }
    public FWFunctionalityModel getResultsFunctionModel() {
        FWFunctionalityModel tModel = getFunction(iID + ".results");
        if (tModel != null) {
            tModel.addToRessourcPartList(iRessourcPartList);
        }
        return tModel;
    }


    public String getOID() {
        return iOID;
    }

    public List<String> getRessourcPartList() {
        return iRessourcPartList;

    }

    public String getUserGroup() {
        return iUserGroup;
    }

    public String getClientConfigName() {
        return iClientConfig;
    }

    public String getInfoLocation() {
        return iInfoLocation;
    }

    public void loadClientConfigElement() throws SystemNotFoundException {
        // Loads only when a client config is named and the element has no functions child, so an
        // element that already carries its functions is kept as it is.
        if (!StringHelper.isEmpty(iClientConfig)) {
            if (iSystemElement.getChild("functions") == null) {
                URL tURL = null;
                try {
                    // The name is tried first as a class path resource of the application class
                    // loader, then as a file path.
                    tURL = FWApplication.getInstanceClassLoader().getResource(iClientConfig);
                    if (tURL == null) {
                        File tConfigFile = new File(iClientConfig);
                        if (!tConfigFile.exists())
                            throw new SystemNotFoundException("System not found");
                        tURL = tConfigFile.toURI().toURL();
                    }

                    // The parsed root replaces the system element, so later lookups search the
                    // client config instead of the original element.
                    iSystemElement = XMLHelper.getInstance().getElementFromStream(tURL.openStream());

                    // The loaded root takes this system's id and info so they survive on it, for
                    // example when clone rebuilds from it.
                    iSystemElement.setAttribute("id", iID);
                    iSystemElement.setAttribute("info", iInfoLocation);

                } catch (SystemNotFoundException aException) {
                    // Rethrown unchanged so the "System not found" message is not wrapped; other
                    // failures are logged and wrapped with their cause.
                    throw aException;
                } catch (Exception aException) {
                    Logger.ERROR("System not found or could not be parsed", aException, this);
                    throw new SystemNotFoundException("System not found or could not be parsed", aException);
                }
            }
        }
    }

    public void initScenarioConfig() {
        // Reloads while the map is empty as well as when it is null, so after the last scenario is
        // removed the next call reads the file again and rebuilds the container.
        if (iScenarioMap == null || iScenarioMap.size() == 0) {
            iScenarioMap = new TreeMap<String, Object>();
            iScenarioReadFailed = false;
            File tScenarioFile = null;
            try {
                tScenarioFile =
                        new File(FilePathHelper.getInstance().getCacheDir() + File.separator + getID() + File.separator + "scenario_config.xml");
                if (tScenarioFile.exists()) {
                    iScenarioElement = XMLHelper.getInstance().getElementFromFile(tScenarioFile, "UTF-8");
                } else {
                    // A missing file is not an error: scenarios start from an empty container.
                    iScenarioElement = createScenariosElement();
                }
            } catch (Exception aException) {
                // If the file cannot be read, an empty container is used. Saving is then skipped
                // so the file on disk is kept.
                iScenarioElement = createScenariosElement();
                iScenarioReadFailed = true;
                Logger.ERROR("Problems reading File: " + tScenarioFile, aException, this);
            }

            // fill scenario map
            for (Object tScenarioElement : iScenarioElement.getChildren("scenario")) {
                // The key is the OID attribute; when it is empty, the trimmed text of the first
                // parameter keyed OID or scenarioOID is used instead.
                String tScenarioName = ((Element) tScenarioElement).getAttributeValue("OID");
                if (StringHelper.isEmpty(tScenarioName)) {
                    // no OID attribute: take it from an OID parameter
                    for (Object tParameterElement : ((Element) tScenarioElement).getChildren("parameter")) {
                        String tParameterKey = ((Element) tParameterElement).getAttributeValue("key");
                        if ("OID".equals(tParameterKey) || "scenarioOID".equals(tParameterKey)) {
                            tScenarioName = ((Element) tParameterElement).getTextTrim();
                            break;
                        }
                    }
                }
                // A later scenario with the same key replaces the earlier one in the map while
                // both stay in the container; the TreeMap keeps keys in sorted order.
                iScenarioMap.put(tScenarioName, tScenarioElement);
            }
        }
    }

    public int getScenarioCount() {
        initScenarioConfig();
        return iScenarioMap.size();
    }

    public void saveScenarioConfig() {
        String tContent = null;
        // Skipped while scenarios were never loaded or could not be read, so the file is not
        // overwritten by an unloaded config.
        if (iScenarioMap != null && !iScenarioReadFailed) {
            File tScenarioFile = null;
            try {
                tScenarioFile =
                        new File(FilePathHelper.getInstance().getCacheDir() + File.separator + getID() + File.separator + "scenario_config.xml");
                // The whole container is written as UTF-8, replacing the file; errors are only
                // logged.
                tContent = XMLHelper.getInstance().outputToString(iScenarioElement);
                IOHelper.stringToFile(tContent, tScenarioFile, "UTF-8");
            } catch (Exception aException) {
                Logger.ERROR("Problems reading File: " + tScenarioFile, aException, this);
            }
        }
    }

    public void saveScenario(Map<String, Object> aParameterMap) throws AlreadyExistingException {
        // The OID comes from scenarioOID or is generated; name and description default to the OID
        // before parameter tokens in them are replaced from the same map.
        Element tScenarioElement = XMLHelper.transformMapToElement(aParameterMap, "scenario");
        String tOID = (String) aParameterMap.get("scenarioOID");
        if (StringHelper.isEmpty(tOID)) {
            tOID = OIDGenerator.getInstance().createOID("oid");
        }
        tScenarioElement.setAttribute("OID", tOID);

        String tScenarioName = (String) aParameterMap.get("scenarioname");
        if (StringHelper.isEmpty(tScenarioName)) {
            tScenarioName = tOID;
        }
        tScenarioElement.setAttribute("scenarioname", FWFrameworkHelper.replaceParamTokens(aParameterMap, tScenarioName, null));
        String tScenarioDescription = (String) aParameterMap.get("scenariodesc");
        if (StringHelper.isEmpty(tScenarioDescription)) {
            tScenarioDescription = tOID;
        }
        tScenarioElement.setAttribute("scenariodesc", FWFrameworkHelper.replaceParamTokens(aParameterMap, tScenarioDescription, null));
        tScenarioElement.setAttribute("DATE", new FWDataFormatter().toDataStoreString());
        // Throws AlreadyExistingException when a scenario with this OID is already stored.
        addScenario(tScenarioElement);
    }

    private void addScenario(Element aScenarioElement) throws AlreadyExistingException {
        // The duplicate check runs before anything changes, so a rejected scenario leaves map,
        // container and file untouched.
        initScenarioConfig();
        String tScenName = aScenarioElement.getAttributeValue("OID");

        if (iScenarioMap.containsKey(tScenName)) {
            throw new AlreadyExistingException();
        }
        iScenarioMap.put(tScenName, aScenarioElement);
        iScenarioElement.addContent(aScenarioElement);

        // Saved before the tree refresh so the refreshed view and the file agree.
        saveScenarioConfig();
        FWApplication.getMainFrame().updateScenarioTree();
    }

    public void removeScenario(String aOID) {
        initScenarioConfig();
        if (iScenarioMap.containsKey(aOID)) {
            Element tScenarioElement = (Element) iScenarioMap.get(aOID);
            // The scenario leaves the container and map before the remove function runs; a failing
            // function is logged and does not restore it.
            iScenarioElement.removeContent(tScenarioElement);
            iScenarioMap.remove(aOID);

            // begin remove scenario function
            try {
                FWAbstractFunctionality tFunction = FWFunctionalityFactory.getFunctionality(getRemoveFunctionModel());
                if (tFunction != null) {
                    // The removed OID is handed to the system's remove function as its scenarioOID
                    // parameter.
                    tFunction.getObservable().setParameterValue("scenarioOID", aOID);
                    tFunction.runFunctionality();
                }
            } catch (Exception aException) {
                Logger.ERROR("Error while removing scenario: ", aException, this);
            }
            // end remove
        }
        // The save and tree refresh run even when aOID was not found.
        saveScenarioConfig();
        FWApplication.getMainFrame().updateScenarioTree();
    }

    /**
     * Copies the system element with its name and attributes but no children, giving an empty
     * scenario container; without a system element a bare "system" element is used.
     */
    private Element createScenariosElement() {
        Element tSystemElement = getSystemElement();
        if (tSystemElement == null) {
            return new Element("system");
        } else {
            tSystemElement = tSystemElement.clone();
            tSystemElement.removeContent();
            return tSystemElement;
        }
    }

    /**
     * Returns the live map, so changes made through it bypass the container element and the file.
     */
    public Map<String, Object> getScenarioMap() {
        initScenarioConfig();
        return iScenarioMap;
    }

    public boolean doesScenarioNameExist(String aName) {
        // Checks by display name, not by OID, after trimming both sides.
        if (getScenarioByName(aName) != null) {
            return true;
        } else {
            return false;
        }
    }
}
