/*
 * Turns an XML client configuration into the lookup maps and flags of the inherited layout
 * provider. fillStructureWithData accepts a JDOM Element, a JDOM Document or an XML string and
 * keeps the resolved root element in iXMLContentElement. Each init method then reads that element.
 * Most take one named child, such as systems, menus or toolbar, walk its children and store either
 * a model object or the raw element under an attribute value. Menu and toolbar entries pass
 * through isAccessable before they are stored. Both also read iLocalePrefix, which
 * initLayoutPropertiesMap assigns from the root element.
 */
package net.briberix.core.customize;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.core.ui.jfreechart.style.XMLChartStyle;
import net.briberix.pipe.functionality.FWFunctionalityModel;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.pipe.util.exceptions.FileFormatException;
import net.briberix.pipe.util.exceptions.SystemNotFoundException;
import net.briberix.ui.ImageProvider;
import net.briberix.ui.menu.FWMenuItem;
import net.briberix.ui.problemreport.FWProblemReportModel;
import net.briberix.ui.settings.FWSettingModel;
import net.briberix.ui.toolbar.FWToolbarButton;
import net.briberix.ui.user.UserRightsObject;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;

/**
 * Provides layout information, stored in an XML-{@code Element}.
 */
public class XMLLayoutProvider extends FWCustomizableLayoutProvider {

    /**
     * Root element of the configuration; once fillStructureWithData returns normally it is
     * non-null and named clientconfig in any letter case, and every other method dereferences it.
     */
    private Element iXMLContentElement;

    /**
     * Only hands the raw input to the superclass; iXMLContentElement is not assigned here.
     */
    public XMLLayoutProvider(final Object aObjectFillingStructure) {
        super(aObjectFillingStructure);
    }

    /**
     * Resolves the input by runtime type: an Element is used as is, a Document gives its root, a
     * String is parsed through XMLHelper. Any other type leaves the field null. Parse failures are
     * only logged, so they fall through to the final check and end as a RuntimeException like any
     * other bad input.
     */
    @Override
    void fillStructureWithData(final Object aObjectFillingStructure) {
        try {
            if (aObjectFillingStructure instanceof Element) {
                iXMLContentElement = (Element) aObjectFillingStructure;
            } else if (aObjectFillingStructure instanceof Document) {
                iXMLContentElement = ((Document) aObjectFillingStructure).getRootElement();
            } else if (aObjectFillingStructure instanceof String) {
                iXMLContentElement = XMLHelper.getInstance().getElementFromString((String) aObjectFillingStructure);
            }
            // Also logs when nothing matched, in which case the logged element is null.
            if (Logger.isDEBUG()) {
                Logger.DEBUG("Object in Constructor was recognized as JDOM-Object: " + iXMLContentElement, this);
            }
        } catch (final JDOMException aException) {
            if (Logger.isERROR()) {
                Logger.ERROR("JDOM-Exception in Constuctor while building Element from String", aException,
                        this);
            }
        } catch (final IOException aException) {
            if (Logger.isERROR()) {
                Logger.ERROR("IO-Exception in Constuctor while building Element from String", aException,
                        this);
            }
        }
        // Rejects a missing element or a root with another name. For example, "<ClientConfig/>"
        // passes because the comparison ignores case, while "<config/>" or an unsupported input
        // type throws.
        if (iXMLContentElement == null || !"clientconfig".equalsIgnoreCase(iXMLContentElement.getName())) {
            if (Logger.isWARN()) {
                Logger.WARN("Layout in Constuctor while building Element from String not correct!", this);
            }
            throw new RuntimeException("Layout in Constuctor while building Element from String not correct!");
        }
    }

    /**
     * Initializes the system map from the XML content.
     */
    @Override
    protected void initSystemMap() {
        // With no systems child the map is left untouched.
        final Element tSystems = iXMLContentElement.getChild("systems");
        if (tSystems != null) {
            // Children come back untyped here, so each is cast to Element where it is used. Every
            // child counts, whatever its element name.
            for (final Object tSystemElement : tSystems.getChildren()) {
                try {
                    final FWSystemModel tSystemModel = new FWSystemModel((Element) tSystemElement);
                    iSystemMap.put(((Element) tSystemElement).getAttributeValue("id"), tSystemModel);
                    if (Logger.isDEBUG()) {
                        Logger.DEBUG(
                                "initialized system: " + ((Element) tSystemElement).getAttributeValue("id"), this);
                    }
                } catch (final SystemNotFoundException aException) {
                    if (Logger.isWARN()) {
                        Logger.WARN("initializing system not successful: "
                                + ((Element) tSystemElement).getAttributeValue("id"), aException, this);
                    }
                }

            }
        }
    }

    /**
     * Initializes the {@link FWProblemReportModel} map.
     */
    @Override
    protected void initProblemReportMap() {
        // Each child of problemreports becomes a FWProblemReportModel. It is keyed by its
        // usergroup attribute, not by its id, so entries without a usergroup share the null key.
        final Element tProblemReport = iXMLContentElement.getChild("problemreports");
        if (tProblemReport != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tSettingsList = tProblemReport.getChildren();
            final Iterator<Element> tSystemListIt = tSettingsList.iterator();
            while (tSystemListIt.hasNext()) {
                final Element tSystemElement = tSystemListIt.next();
                final FWProblemReportModel tSettingModel = new FWProblemReportModel(tSystemElement);
                iProblemReportMap.put(tSystemElement.getAttributeValue("usergroup"), tSettingModel);
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("initialized problemreport: " + tSystemElement.getAttributeValue("id")
                            + tSettingModel.getParameterMap(), this);
                }
            }
        }
    }

    /**
     * Builds the {@link FWSettingModel}-map of this instance, keyed by user group.
     */
    @Override
    protected void initSettingsMap() {
        // Same walk as the problem reports: each child of settings becomes a FWSettingModel keyed
        // by its usergroup attribute.
        final Element tSettings = iXMLContentElement.getChild("settings");
        if (tSettings != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tSettingsList = tSettings.getChildren();
            final Iterator<Element> tSystemListIt = tSettingsList.iterator();
            while (tSystemListIt.hasNext()) {
                final Element tSystemElement = tSystemListIt.next();
                final FWSettingModel tSettingModel = new FWSettingModel(tSystemElement);
                iSettingsMap.put(tSystemElement.getAttributeValue("usergroup"), tSettingModel);
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("initialized setting: " + tSystemElement.getAttributeValue("id")
                            + tSettingModel.getParameterMap(), this);
                }
            }
        }
    }

    /**
     * Initializes the function(ality) map from the XML content.
     */
    @Override
    protected void initFunctionMap() {
        final Element tFunctions = iXMLContentElement.getChild("functions");
        if (tFunctions != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tFunctionList = tFunctions.getChildren();
            final Iterator<Element> tFunctionListIt = tFunctionList.iterator();
            while (tFunctionListIt.hasNext()) {
                final Element tFunctionElement = tFunctionListIt.next();
                // Built from the element alone; the two further arguments are passed as null. The
                // model is keyed by the element's id attribute.
                final FWFunctionalityModel tFunctionModel = new FWFunctionalityModel(tFunctionElement, null,
                        null);
                iFunctionMap.put(tFunctionElement.getAttributeValue("id"), tFunctionModel);
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("initialized function: " + tFunctionElement.getAttributeValue("id"), this);
                }
            }
        }
    }

    /**
     * Initializes the layout-property map from the XML content.
     */
    @Override
    protected void initLayoutPropertiesMap() {
        // Null when the root has no localeprefix attribute. The menu items and toolbar buttons
        // built later receive this value.
        iLocalePrefix = iXMLContentElement.getAttributeValue("localeprefix");
        final Element tParameters = iXMLContentElement.getChild("layout");
        if (tParameters != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tParameterList = tParameters.getChildren();
            final Iterator<Element> tParametersListIt = tParameterList.iterator();
            while (tParametersListIt.hasNext()) {
                final Element tParameterElement = tParametersListIt.next();
                // getValue returns the element's text content, so a parameter like <p
                // key="showAtlasPanel">false</p> maps showAtlasPanel to "false".
                iLayoutPropertiesMap.put(tParameterElement.getAttributeValue("key"),
                        tParameterElement.getValue());
            }
        }
        // Every panel defaults to shown: only a value equal to "false" in any letter case hides
        // it. A missing key gives null, and "false".equalsIgnoreCase(null) is false. So "FALSE"
        // hides the keyword panel, while "no" or an absent entry keeps it.
        shouldAddKeyworkPanel = !"false".equalsIgnoreCase(iLayoutPropertiesMap.get("showKeywordPanel"));
        shouldAddSimComponentPanel = !"false".equalsIgnoreCase(iLayoutPropertiesMap.get("showSimComponentPanel"));
        shouldAddAtlasPanel = !"false".equalsIgnoreCase(iLayoutPropertiesMap.get("showAtlasPanel"));
        shouldAddScenarioPanel = !"false".equalsIgnoreCase(iLayoutPropertiesMap.get("showScenarioPanel"));
    }

    /**
     * Initializes the menu-map from the XML content.
     */
    @Override
    protected void initMenuMap() {
        final Element tMenus = iXMLContentElement.getChild("menus");
        if (tMenus != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tMenuList = tMenus.getChildren();
            final Iterator<Element> tMenusListIt = tMenuList.iterator();
            while (tMenusListIt.hasNext()) {
                final Element tMenuElement = tMenusListIt.next();
                // The parent id decides where the item hangs and whether it is admitted at all.
                final String tID = tMenuElement.getAttributeValue("id");
                final String tSubmenuOfID = tMenuElement.getAttributeValue("submenuofid");
                // Any id that contains the substring "seperator" is a separator. It is stored with
                // a null value under its parent's id, not its own. For example, id
                // "file.seperator1" with submenuofid "file" puts ("file", null).
                if (tID.indexOf("seperator") > -1) {
                    iMenuMap.put(tSubmenuOfID, null);
                } else if (!StringHelper.isEmpty(tSubmenuOfID)
                        && (!tSubmenuOfID.equalsIgnoreCase("test") || isDeveloppmentMode())) {
                    // Items the rights check rejects are left out of the map entirely.
                    if (isAccessable(tID)) {
                        final FWMenuItem tMenuItem = new FWMenuItem(tID, iLocalePrefix,
                                tMenuElement.getAttributeValue("iconid"), tSubmenuOfID);
                        iMenuMap.put(tID, tMenuItem);
                    }
                }
            }
        }
    }

    /**
     * Initializes the toolbar-button-map from the XML content.
     */
    @Override
    protected void initToolMap() {
        final Element tTools = iXMLContentElement.getChild("toolbar");
        if (tTools != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tToolList = tTools.getChildren();
            final Iterator<Element> tToolListIt = tToolList.iterator();
            while (tToolListIt.hasNext()) {
                final Element tToolElement = tToolListIt.next();
                // The icon id is resolved into an image only for non-separator buttons.
                final String tID = tToolElement.getAttributeValue("id");
                final String tIconID = tToolElement.getAttributeValue("iconid");
                // Unlike menu separators, toolbar separators are stored under their own id with a
                // null value.
                if (tID.indexOf("seperator") > -1) {
                    iToolMap.put(tID, null);
                } else {
                    if (isAccessable(tID)) {
                        // The image is looked up through ImageProvider while the map is being
                        // built, not when the button is shown.
                        final FWToolbarButton tToolbarButton = new FWToolbarButton(tID,
                                ImageProvider.getInstance().getImage(tIconID), iLocalePrefix);
                        iToolMap.put(tID, tToolbarButton);
                    }
                }
            }
        }
    }

    /**
     * Builds the {@link UserRightsObject}-map of this instance, keyed by user key.
     */
    @Override
    protected void initUserMap() {
        final Element tUsers = iXMLContentElement.getChild("users");
        if (tUsers != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tUserList = tUsers.getChildren();
            final Iterator<Element> tUserListIt = tUserList.iterator();
            while (tUserListIt.hasNext()) {
                final Element tUserElement = tUserListIt.next();
                // A user entry that fails to parse is logged and skipped, and the loop continues.
                try {
                    final UserRightsObject tUserObject = new UserRightsObject(tUserElement);
                    // The key comes from the built object's getUserKey, not from an XML attribute.
                    iUserListHasMap.put(tUserObject.getUserKey(), tUserObject);
                } catch (final FileFormatException aException) {
                    Logger.ERROR("Enter Message here", aException, this);
                }

            }
        }
    }

    /**
     * Initializes the status-bar-function map from the XML content.
     */
    @Override
    protected void initStateBarFunctions() {
        final Element tStates = iXMLContentElement.getChild("statebar");
        if (tStates != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tToolList = tStates.getChildren();
            final Iterator<Element> tToolListIt = tToolList.iterator();
            while (tToolListIt.hasNext()) {
                final Element tStateBarElement = tToolListIt.next();
                final String tID = tStateBarElement.getAttributeValue("id");
                // Status-bar entries are kept as raw elements keyed by id and are not interpreted
                // here.
                iStateBarMap.put(tID, tStateBarElement);
            }
        }
    }

    /**
     * Initializes the form(ular) map from the XML content.
     */
    @Override
    protected void initFormMap() {
        final Element tForms = iXMLContentElement.getChild("forms");
        if (tForms != null) {
            @SuppressWarnings("unchecked")
            final List<Element> tFormList = tForms.getChildren();
            final Iterator<Element> tFormListIt = tFormList.iterator();
            while (tFormListIt.hasNext()) {
                final Element tFormElement = tFormListIt.next();
                // Forms are likewise stored as unparsed elements keyed by their id attribute.
                final String tID = tFormElement.getAttributeValue("id");
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("adding Form: " + tID + " and Form: " + tFormElement, this);
                }
                iFormMap.put(tID, tFormElement);
            }
        }
    }

    /**
     * Collects every style element matched by the XPath charts/style from the root. Each one with
     * an id is turned into an XMLChartStyle and stored under that id.
     */
    @Override
    protected void initChartStyleMap() {
        List<Element> tStyleElements = null;

        // Errors while evaluating the XPath are logged, not rethrown.
        try {
            tStyleElements = XMLHelper.evaluateXPath(iXMLContentElement, "charts/style");
        } catch (final Exception aException) {
            Logger.ERROR(aException.getMessage(), aException, this);
        }
        for (final Element tStyleElement : tStyleElements) {
            final String tId = tStyleElement.getAttributeValue("id");
            if (tId != null) {
                try {
                    // A duplicate id only produces a warning. The new style is still put, so the
                    // last element in document order wins. With two style elements of id "bar",
                    // the second replaces the first.
                    if (iChartStyleMap.containsKey(tId)) {
                        if (Logger.isWARN()) {
                            Logger.WARN("Duplicate style (id: " + tId
                                    + "). The old one will be repleaced through the new one.", this);
                        }
                    }
                    // Any exception while building one style is caught below, so a single
                    // malformed style leaves the others loading.
                    final ChartStyle tStyle = new XMLChartStyle(tStyleElement, null);
                    iChartStyleMap.put(tId, tStyle);
                    if (Logger.isDEBUG()) {
                        Logger.DEBUG("Chart style (id: " + tId + ") added to the chartStyleMap.", this);
                    }
                } catch (final Exception aException) {
                    final String tMsg = "Chart style (id: " + tId + ") not added to the chartStyleMap."
                            + aException.getMessage();
                    Logger.ERROR(tMsg, aException, this);
                }
            } else if (Logger.isWARN()) {
                Logger.WARN("No attribute id defined by chart style (" + tStyleElement.toString() + ")", this);
            }
        }
    }

    /**
     * Feature styles are matched by the XPath features/featurestyle and stored as raw elements
     * keyed by id. As with chart styles, a repeated id warns and the later element replaces the
     * earlier one.
     */
    @Override
    protected void initFeatureStyleMap() {
        List<Element> tStyleElements = null;

        try {
            tStyleElements = XMLHelper.evaluateXPath(iXMLContentElement, "features/featurestyle");
        } catch (final Exception aException) {
            Logger.ERROR(aException.getMessage(), aException, this);
        }
        for (final Element tStyleElement : tStyleElements) {
            final String tId = tStyleElement.getAttributeValue("id");
            if (tId != null) {
                if (iFeatureStyleMap.containsKey(tId) && Logger.isWARN()) {
                    Logger.WARN(
                            "Duplicate feature style (id: " + tId + "). The old one will be repleaced.", this);
                }
                iFeatureStyleMap.put(tId, tStyleElement);
            } else if (Logger.isWARN()) {
                Logger.WARN("No attribute id defined for feature style (" + tStyleElement.toString() + ")",
                        this);
            }
        }
    }

    /**
     * Same scheme for grids/gridstyle: raw elements keyed by id, with a warning on a repeated id
     * and the last one kept.
     */
    @Override
    protected void initGridStyleMap() {
        List<Element> tStyleElements = null;

        try {
            tStyleElements = XMLHelper.evaluateXPath(iXMLContentElement, "grids/gridstyle");
        } catch (final Exception aException) {
            Logger.ERROR(aException.getMessage(), aException, this);
        }
        for (final Element tStyleElement : tStyleElements) {
            final String tId = tStyleElement.getAttributeValue("id");
            if (tId != null) {
                if (iGridStyleMap.containsKey(tId) && Logger.isWARN()) {
                    Logger.WARN(
                            "Duplicate grid style (id: " + tId + "). The old one will be repleaced.", this);
                }
                iGridStyleMap.put(tId, tStyleElement);
            } else if (Logger.isWARN()) {
                Logger.WARN("No attribute id defined for feature style (" + tStyleElement.toString() + ")",
                        this);
            }
        }
    }

    /**
     * @param aName
     *            of the child to receive
     * @return the child element specified by aName, or null if there is none
     */
    @Override
    public Object getChildObject(final String aName) {
        // JDOM's getChild looks only at direct children of the root in no namespace and returns
        // the first one with that name, or null.
        return iXMLContentElement.getChild(aName);
    }
}
