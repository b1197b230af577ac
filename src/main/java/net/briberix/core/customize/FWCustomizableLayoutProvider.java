/*
 * Holds a user interface's layout structure in maps: systems, functions, menus, toolbar entries,
 * state bar, forms, chart, feature and grid styles, settings, problem reports, users and layout
 * properties. Subclasses fill each map through the abstract init methods. The constructor first
 * hands the source object to fillStructureWithData, then fills the user-independent maps.
 * initializeStructure must follow to set the current user and fill the rest, and the reInitialize
 * methods clear and refill subsets. Lookups for systems and functions check the current user's
 * group rights and hand out clones; a blank user ID grants access.
 */
package net.briberix.core.customize;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.functionality.FWFunctionalityModel;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.ui.menu.FWMenuItem;
import net.briberix.ui.problemreport.FWProblemReportModel;
import net.briberix.ui.settings.FWSettingModel;
import net.briberix.ui.toolbar.FWToolbarButton;
import net.briberix.ui.user.UserRightsObject;

import org.jdom2.Element;

public abstract class FWCustomizableLayoutProvider{

	/**
	 * Blank means no user is logged in, and the access checks then grant every known system and
	 * function.
	 */
	private String iCurrentUserID;
	protected String iLocalePrefix;
	
	protected Object iContentObject;
	
	protected Map<String, UserRightsObject> iUserListHasMap = new HashMap<String, UserRightsObject>();
	protected Map<String, FWSettingModel> iSettingsMap = new HashMap<String, FWSettingModel>();
	protected Map<String, FWProblemReportModel> iProblemReportMap = new HashMap<String, FWProblemReportModel>();
	protected Map<String, FWSystemModel> iSystemMap = new HashMap<String, FWSystemModel>();
	protected Map<String, FWFunctionalityModel> iFunctionMap = new HashMap<String, FWFunctionalityModel>();
	/**
	 * Linked maps keep entries in the order the init methods add them.
	 */
	protected Map<String, FWMenuItem> iMenuMap = new LinkedHashMap<String, FWMenuItem>();
	protected Map<String, FWToolbarButton> iToolMap = new LinkedHashMap<String, FWToolbarButton>();
	protected Map<String, Object> iStateBarMap = new LinkedHashMap<String, Object>();
	protected Map<String, Element> iFormMap = new LinkedHashMap<String, Element>();
	protected Map<String, String> iLayoutPropertiesMap = new HashMap<String, String>();
	protected Map<String, ChartStyle> iChartStyleMap = new HashMap<String, ChartStyle>();
	protected boolean shouldAddKeyworkPanel = false;
	protected boolean shouldAddSimComponentPanel = false;
	protected boolean shouldAddAtlasPanel = false;
	protected boolean shouldAddScenarioPanel = false;
	protected Map<String, Element> iFeatureStyleMap = new HashMap<String, Element>();
	protected Map<String, Element> iGridStyleMap = new HashMap<String, Element>();

	
	
	/**
	 * All these overrides run inside this constructor, before subclass field initializers, so they
	 * can rely only on what fillStructureWithData stored.
	 */
	public FWCustomizableLayoutProvider(Object aObjectFillingStructure) {
		fillStructureWithData(aObjectFillingStructure);		
		initUserMap();		
		initFormMap();
		initProblemReportMap();
		initSettingsMap();
		initLayoutPropertiesMap();
	}
	
	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract void fillStructureWithData (Object aObjectFillingStructure) ;

	public void initializeStructure (String aCurrentUserID) {
		// The user ID is set first so any access checks made by the init methods below see it;
		// systems and functions are loaded before menus, state bar and toolbar.
		iCurrentUserID = aCurrentUserID;
		initSystemMap();
		initFunctionMap();
		initChartStyleMap();
		initFeatureStyleMap();
		initGridStyleMap();
		initMenuMap();
		initStateBarFunctions();
		initToolMap();
	}	
	
	/**
	 * Refills forms, menus, state bar, toolbar and the three style maps; systems, functions,
	 * users, settings, problem reports, layout properties and the current user are kept.
	 */
	public void reInitializeStructure() {
		iFormMap.clear();
		initFormMap();
		iMenuMap.clear();
		initMenuMap();
		iStateBarMap.clear();
		initStateBarFunctions();
		iToolMap.clear();
		initToolMap();
		iChartStyleMap.clear();
		initChartStyleMap();
		iFeatureStyleMap.clear();
		initFeatureStyleMap();
		iGridStyleMap.clear();
		initGridStyleMap();
	}
	
	/**
	 * Only the system map is rebuilt; the function map keeps its entries.
	 */
	public void reInitializeSystems() {
		iSystemMap.clear();
		initSystemMap();
	}
	
	protected abstract void initSystemMap();
	protected abstract void initProblemReportMap();
	protected abstract void initSettingsMap();
	protected abstract void initToolMap();
	protected abstract void initStateBarFunctions();
	protected abstract void initFunctionMap();
	protected abstract void initFormMap();
	protected abstract void initChartStyleMap() ;
	protected abstract void initFeatureStyleMap() ;
	protected abstract void initGridStyleMap() ;
	protected abstract void initMenuMap() ;
	protected abstract void initLayoutPropertiesMap();
	protected abstract void initUserMap();
	
	public Map<String, UserRightsObject> getUsersMap() {
		return iUserListHasMap;
	}
	
	/**
	 * Null for an unknown or inaccessible system; otherwise a clone, unlike
	 * getOriginalSystemModel, which returns the shared instance without an access check.
	 */
	public FWSystemModel getSystemModel (String aID) {
		FWSystemModel tModel = iSystemMap.get(aID);
		if (tModel == null)
			return null;
		
		if (isSystemAccessable(aID))
			return tModel.clone();
		else 
			return null;
	}
	
	public FWSystemModel getOriginalSystemModel (String aID) {
		return iSystemMap.get(aID);
	}
	
	/**
	 * Returns the live map with no access filtering.
	 */
	public Map<String, FWSystemModel> getSystemModels () {
		return iSystemMap;
	}
	
	/**
	 * A null group ID is looked up under the key "all".
	 */
	public FWSettingModel getSettingModel (String aUserGroupID) {
		String tUserGroupID = aUserGroupID;
		if (tUserGroupID == null) tUserGroupID = "all";
			
		FWSettingModel tModel = iSettingsMap.get(tUserGroupID);
		if (tModel == null) {
			return null;
		} else {
			return tModel;
		}
	}
	
	public FWProblemReportModel getProblemReportModel (String aUserGroupID) {
		String tUserGroupID = aUserGroupID;
		if (tUserGroupID == null) tUserGroupID = "all";
			
		FWProblemReportModel tModel = iProblemReportMap.get(tUserGroupID);
		if (tModel == null) {
			return null;
		} else {
			return tModel;
		}
	}
	
	/**
	 * Falls back to a new empty map when no "all" settings model exists.
	 */
	public Map<String, Object> getDefaultSystemSettings () {
		FWSettingModel tModel = getSettingModel(null);
		if (tModel == null) {
			return new HashMap<String, Object>();
		} else {
			return tModel.getParameterMap();
		} 
	}
	
	/**
	 * With a system ID, looks first in that system, then treats aFunctionID as a system ID and
	 * takes its start function; only then does it use the global function map.
	 */
	public FWFunctionalityModel getFunctionModel (String aSystemID, String aFunctionID) {
		
		FWFunctionalityModel tModel = null;
		
		if (!StringHelper.isEmpty(aSystemID)) {		
			FWSystemModel tSystemModel = getSystemModel(aSystemID);
			if (tSystemModel != null && aSystemID == aFunctionID)
				tModel = tSystemModel.getStartFunctionModel();
			else if (tSystemModel != null)
				tModel = tSystemModel.getFunction(aFunctionID);
			
			if (tModel != null)
				return tModel;
			
			// Each getSystemModel call checks access, so an inaccessible system contributes
			// nothing here.
			tSystemModel = getSystemModel(aFunctionID);
			if (tSystemModel != null)
				tModel = tSystemModel.getStartFunctionModel();
			
			if (tModel != null)
				return tModel;
		}
		
		// Global functions are returned as clones only when isAccessable allows; a missing ID logs
		// a warning.
		tModel = iFunctionMap.get(aFunctionID);
		if (tModel == null) {
			if (Logger.isWARN())
				Logger.WARN("No Function available for FunctionID: " + aFunctionID + " and SystemID: " + aSystemID, this);
			return null;
		} else {
			if (isAccessable(aFunctionID)) 
				return tModel.clone();
			else 
				return null;
		} 
	}
	
	public Map<String, FWMenuItem> getMenuMap () {
		return iMenuMap;
	}
	
	public Map<String, FWToolbarButton> getToolMap () {
		return iToolMap;
	}
	
	public Map<String, String> getLayoutPropertiesMap () {
		return iLayoutPropertiesMap;
	}
	
	public String getLocalePrefix() {
		return iLocalePrefix;
	}

	public String getLayoutProperty (String aKey ) {
		return getLayoutPropertiesMap().get(aKey);
	}
	
	/**
	 * A style from the observable's system wins over the global map; both lookups use the trimmed
	 * key.
	 */
	public ChartStyle getChartStyle (String aKey, FWObservable aObservable) {
		if (StringHelper.isEmpty(aKey)) return null;
		ChartStyle tChartStyle = null;
		if (aObservable != null && getSystemModel(aObservable.getSystemID()) != null)
			tChartStyle = getSystemModel(aObservable.getSystemID()).getChartStyle(aKey.trim(), aObservable);
		
		if (tChartStyle == null)
			tChartStyle = iChartStyleMap.get(aKey.trim());
		
		// For a style taken from the global map this sets the observable on the shared instance.
		if (tChartStyle != null) tChartStyle.setObservable(aObservable);
		
		return tChartStyle;
	}
	
	public abstract Object getChildObject (String aChildID);
	
	public Map<String, Object> getStateBarFunctions () {
		return iStateBarMap;
	}

	public String getCurrentUserID() {
		return iCurrentUserID;
	}
	
	/**
	 * Null when no user is set or the user is not in the users map.
	 */
	public UserRightsObject getCurrentUserRightsObject() {
		if(!StringHelper.isEmpty(getCurrentUserID()))
			return iUserListHasMap.get(getCurrentUserID());		
		return null;
	}
	public boolean isShouldAddKeyworkPanel() {
		return shouldAddKeyworkPanel;
	}

	public void setShouldAddKeyworkPanel(boolean aShouldAddKeyworkPanel) {
		shouldAddKeyworkPanel = aShouldAddKeyworkPanel;
	}
	public boolean isShouldAddSimComponentPanel() {
		return shouldAddSimComponentPanel;
	}

	public void setShouldAddSimComponentPanel(boolean aShouldAddSimComponentPanel) {
		shouldAddSimComponentPanel = aShouldAddSimComponentPanel;
	}

	public boolean isShouldAddAtlasPanel() {
		return shouldAddAtlasPanel;
	}

	public void setShouldAddAtlasPanel(boolean aShouldAddAtlasPanel) {
		shouldAddAtlasPanel = aShouldAddAtlasPanel;
	}

	public boolean isShouldAddScenarioPanel() {
		return shouldAddScenarioPanel;
	}

	public void setShouldAddScenarioPanel(boolean aShouldAddScenarioPanel) {
		shouldAddScenarioPanel = aShouldAddScenarioPanel;
	}
	
	public boolean isAccessable (String aID) {
		// Any ID beginning with "system", for example "systemA", is accessible without any lookup.
		if (aID.indexOf("system") == 0) return true;
		
		boolean tReturn = false;
		tReturn = isSystemAccessable(aID);
		if (!tReturn) {
			FWFunctionalityModel tModel = iFunctionMap.get(aID);
			if (tModel == null) {
				if (Logger.isWARN())
					Logger.WARN("Function or System " + aID + " registered, but function is not implemented", this);
				tReturn = false;
			} else {
				String tUserGroup = tModel.getUserGroup();
				// A function open to "all", or any function when no user is logged in, is
				// accessible; otherwise the user must belong to its group.
				if ("all".equalsIgnoreCase(tUserGroup) || StringHelper.isEmpty(getCurrentUserID())) {
					tReturn = true;
				} else {
					UserRightsObject tRights = getCurrentUserRightsObject();
					tReturn = tRights != null && tRights.isUserInGroup(tUserGroup);					
				}
			}
		}
		return tReturn;		
	}
	
	public boolean isSystemAccessable (String aSystemID) {
		// An unknown system is refused before the user is considered; with no user, every known
		// system is accessible.
		if (iSystemMap.get(aSystemID) == null) return false;
		
		if (StringHelper.isEmpty(iCurrentUserID)) return true;
		
		String tUserGroup = iSystemMap.get(aSystemID).getUserGroup();
		if ("all".equalsIgnoreCase(tUserGroup))
			return true;
		else {
			UserRightsObject tRights = getCurrentUserRightsObject();
			return tRights != null && tRights.isUserInGroup(tUserGroup);
		}
	}
	
	public boolean isDeveloppmentMode() {
		// Only the layout property value "true", in any case, turns the mode on; a missing
		// property gives false.
		return "true".equalsIgnoreCase(getLayoutProperty("developpmentmode"));
	}
	
	public Element getForm(String aFormID) {
		// Null when no form was registered under the ID.
		return iFormMap.get(aFormID);
	}

}
