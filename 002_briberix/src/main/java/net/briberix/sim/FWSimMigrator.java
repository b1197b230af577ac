/*
 * Upgrades solution and project XML files from older versions by applying rename rules read from a
 * semicolon-separated MigrationRules.csv, and separately reports class names in such files that no
 * longer resolve. The rule table is loaded once into static fields: rows of per-version class and
 * variable names, a header-to-column index and the sorted set of versions found in the headers.
 * migrate(Element, float) and migrate(File) step a document through each rule version above its
 * own. Each step calls migrateContent to rename classes, input ids, input sources and rule
 * variables from the previous version's columns to the next one's, with replaceRuleVariables
 * handling rule expressions. migrate(File) then rewrites the DTD reference and saves the file,
 * while check(File) tests class names against ClassFinder and the mapping built by
 * creatOldNewHashMap.
 */
package net.briberix.sim;

import de.schmitzm.io.FileInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import net.briberix.core.FWConstants;
import net.briberix.core.jexl.JexlRuleScript;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.ClassFinder;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.sim.components.DefaultManagement;
import net.briberix.sim.util.FWSimHelper;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;

/**
 * Handles the migration of old Solution Files, which cannot be handled in the
 * current briberix version any more.
 *
 */
public class FWSimMigrator {

	/**
	 * The rules to migrate from one version to another.
	 */
	private static String[][] cDataMap;

	/**
	 * Collections containing the columns of the migration rules
	 */
	private static LinkedHashMap<String, Integer> cColumnMap;

	/**
	 * Collection all versions mentioned in the migration rules.
	 */
	private static SortedSet<Float> cVersions;

	/**
	 * migrator instance
	 */
	private static FWSimMigrator cInstance;

	/**
	 * singleton access
	 * 
	 * @return
	 */
	public static FWSimMigrator getInstance(){
		// Created on first call; the rule table is static, so instances made elsewhere with the
		// private constructor share the same rows, columns and versions.
		if(cInstance == null){
			cInstance = new FWSimMigrator();
		}
		return cInstance;
	}

	/**
	 * Creates an new migrator.
	 */
	private FWSimMigrator() {
		// Loads the static rule table only while it is still unset, so every instance after a
		// successful load reuses the same arrays.
		if(cDataMap == null){
			initializeDataMap();
		}
	}

	/**
	 * Initializes the Data Map
	 */
	private static void initializeDataMap(){
		InputStream tInputStream;
		try {
			// The path is relative, so it resolves against the process working directory; a null
			// stream leaves all three static fields null, which getVersions and migrate treat as
			// no rules available.
			tInputStream = IOHelper.getInputStream(new File("MigrationRules.csv"));
			if(tInputStream != null){
				cDataMap = IOHelper.readCSVtoArray(tInputStream, ";", true);

				cColumnMap = new LinkedHashMap<>();
				cVersions = new TreeSet<>();
				// Row 0 is the header; each header must look like Kind_version, for example
				// ClassName_3.1 or VarName_3.1, because the second underscore-separated piece is
				// parsed as a float.
				String[] tFirstLine = cDataMap[0];
				for (int tI = 0; tI < tFirstLine.length; tI++) {
					// Both columns of one version add the same float, and the TreeSet drops the
					// duplicate and keeps the versions ascending, e.g. headers ClassName_3.0,
					// VarName_3.0, ClassName_3.1 give {3.0, 3.1}.
					float tVersionNumber = Float.parseFloat(tFirstLine[tI].split("_")[1]);
					cVersions.add(tVersionNumber);
					// Maps the header text to its column index; migrateContent finds columns by
					// rebuilding exactly this text from a version number.
					cColumnMap.put(tFirstLine[tI], tI);
				}
			}
		} catch (IOException aException) {
			Logger.ERROR("Couldnt fine migration rules file. should be in briberix/res/files folder.",
					aException, FWSimMigrator.class);
		}
	}

	/**
	 * @see #cVersions
	 * @return
	 */
	static Set<Float> getVersions(){
		// Retries the load on each call while the versions are still missing, so a missing rules
		// file is looked for, and logged, again every time.
		if(cVersions == null){
			initializeDataMap();
		}
		return cVersions;
	}


	/**
	 * 
	 * Migrates the given solution.
	 * 
	 * @param aSolutionElement
	 * @param aSolutionVersion
	 * @return True if solution has changed
	 * @throws IOException
	 */
	public boolean migrate(Element aSolutionElement, float aSolutionVersion) throws IOException{
		// Solutions older than 3.0 are treated as 3.0, the baseline the stepping loop starts from.
		float tSolutionVersion = aSolutionVersion;
		if(aSolutionVersion<3.0f){
			tSolutionVersion = 3.0f;
		}
		// tOldVersion trails one step behind the loop, so each migrateContent call goes from the
		// previous rule version to the current one.
		float tOldVersion = 3.0f;
		// Serialized snapshot taken before any step; comparing it with the serialization
		// afterwards decides the return value.
		String tReference = XMLHelper.getInstance().outputToString(aSolutionElement);
		Set<Float> tVersions = getVersions();
		if(tVersions == null){
			Logger.WARN("Migration can not be performed due to missing migration rules. ", this);
			return false;
		}
		// Versions come ascending. With rule versions {3.0, 3.1, 3.2} and a solution at 3.1, the
		// first two only advance tOldVersion, then 3.2 triggers migrateContent(3.1, 3.2); a
		// solution at 3.0 goes 3.0 to 3.1, then 3.1 to 3.2.
		for (Float tNewBriberixVersion : getVersions()) {
			if(tSolutionVersion<tNewBriberixVersion){
				migrateContent(aSolutionElement, tOldVersion, tNewBriberixVersion);
				tSolutionVersion = tNewBriberixVersion;
			}
			tOldVersion = tNewBriberixVersion;
		}

		String tNewVersion = XMLHelper.getInstance().outputToString(aSolutionElement);		
		// The version attribute is set only after this comparison, so a bumped version alone does
		// not count as a change.
		boolean tChanged = true;
		if(tNewVersion.equals(tReference)){
			tChanged = false;
		}

		// One decimal in English locale, so 3.2 is written as 3.2 whatever the default locale;
		// with no rule version above the input, the clamped input is written back, so anything
		// below 3.0 becomes 3.0.
		aSolutionElement.setAttribute("version", String.format(Locale.ENGLISH,"%.1f",tSolutionVersion));
		return tChanged;
	}

	/**
	 * Maps the ids of the sim components to their class names.
	 * 
	 * @param aSimModelElement
	 * @return
	 */
	private HashMap<String, String> initializeSimComponents(Element aSimModelElement) {
		// Keys are component ids; a repeated id keeps the class of the last element.
		HashMap<String, String> tComponentMap = new HashMap<>();
		for (Element tVarElement : aSimModelElement.getChildren("simcomponent")) {
			tComponentMap.put(tVarElement.getAttributeValue("id"), tVarElement.getAttributeValue("class"));
		}
		return tComponentMap;
	}

	/**
	 * Class names found during the check that neither exist nor are mapped.
	 */
	private HashSet<String> iClassNamesNotExisting;

	/**
	 * Old class name to new class name pairs from creatOldNewHashMap, rebuilt on each check; only
	 * its values are consulted, as names known to be current.
	 */
	private TreeMap<String, String> iMappingHash;

	/**
	 * Collects .sol.xml and .proj.xml files; a single file is accepted only with one of those
	 * endings, anything else leaves the list empty and only the empty set is logged.
	 */
	public void check(File aPath) {
		List<File> tFilesWithExtension = new ArrayList<>();
		if (aPath.isDirectory()) {
			tFilesWithExtension = IOHelper.getFilesForPattern(aPath, ".*\\.sol\\.xml", true, false);
			tFilesWithExtension.addAll(IOHelper.getFilesForPattern(aPath, ".*\\.proj\\.xml", true, false));
		} else if (aPath.getName().endsWith(".sol.xml") ||
				aPath.getName().endsWith(".proj.xml")) {
			tFilesWithExtension.add(aPath);
		}

		// Reset on each check, so names from an earlier run are not reported again.
		iClassNamesNotExisting = new HashSet<>();
		iMappingHash = FWSimMigrator.creatOldNewHashMap();

		for (File tFile : new ArrayList<>(tFilesWithExtension)) {
			Element tElement;
			try {
				tElement = XMLHelper.getInstance().getElementFromFile(tFile);
				// Empty or unreadable files are skipped, with exceptions logged, so one bad file
				// does not end the check.
				if(tElement == null){
					continue;
				}
			} catch (Exception aException1) {
				Logger.ERROR("couldn't read xml file: " + tFile, aException1, this);
				continue;
			}
			getInstance().checkContent(tElement,tFile);
		}
		Logger.INFO("FileNames not existing: \r\n"+ iClassNamesNotExisting ,this);
	}

	private void checkContent(Element aSolutionOrProjectElement, File aFile) {
		if(aSolutionOrProjectElement.getName().equals("solution")){
			for (Element tTransformElement : aSolutionOrProjectElement.getChild("resources").getChildren("transform")) {
				String tTransformerVersionClassName = tTransformElement.getAttributeValue("class");
				// A class is reported only when it is neither a mapping target nor found by
				// ClassFinder; an old name that appears only as a mapping key still counts as
				// missing.
				if(!iMappingHash.containsValue(tTransformerVersionClassName)
						&& !ClassFinder.exists(tTransformerVersionClassName)){
					Logger.WARN("Transformer Class " + tTransformerVersionClassName+
							" not availabe in File " + aFile+
							" in Version " + FWConstants.SOLUTION_VERSION ,this);
					iClassNamesNotExisting.add(tTransformerVersionClassName);
				}
			}
			for (Element tComponentElement : aSolutionOrProjectElement.getChild("simmodel").getChildren("simcomponent")) {
				String tSimComponentVersionClassName = tComponentElement.getAttributeValue("class");
				if(!iMappingHash.containsValue(tSimComponentVersionClassName)
						&& !ClassFinder.exists(tSimComponentVersionClassName)){
					Logger.WARN("SimComponent Class " + tSimComponentVersionClassName+
							" not availabe in File " + aFile+
							" in Version " + FWConstants.SOLUTION_VERSION ,this);
					iClassNamesNotExisting.add(tSimComponentVersionClassName);
				}
			}

		} else if(aSolutionOrProjectElement.getName().equals("projectdata")){
			// Project children without a class attribute are skipped.
			for (Element tProjectElement : aSolutionOrProjectElement.getChild("projects").getChildren()) {
				String tProjectsVersionClassName = tProjectElement.getAttributeValue("class");
				if(tProjectsVersionClassName == null){
					continue;
				}
				if(!iMappingHash.containsValue(tProjectsVersionClassName)
						&& !ClassFinder.exists(tProjectsVersionClassName)){
					Logger.WARN("ProjectContent Class " + tProjectsVersionClassName+
							" not availabe in File " + aFile+
							" in Version " + FWConstants.SOLUTION_VERSION ,this);
					iClassNamesNotExisting.add(tProjectsVersionClassName);
				}
			}
		}
		return;
	}

	/**
	 * Migrates the content of the solution element.
	 * 
	 * @param aSolutionOrProjectElement
	 * @param aSolutionVersion
	 * @param aBriberixVersion
	 */
	private void migrateContent(Element aSolutionOrProjectElement, float aSolutionVersion, float aBriberixVersion) {

		// Column keys are rebuilt from the versions with one decimal and English locale, e.g. 3.1
		// gives ClassName_3.1 and VarName_3.1, matching the CSV headers.
		Integer tSolutionVersionClassNameColumn = cColumnMap.get(String.format(Locale.ENGLISH,"ClassName_%.1f",aSolutionVersion));
		Integer tSolutionVersionVariableColumn = cColumnMap.get(String.format(Locale.ENGLISH,"VarName_%.1f",aSolutionVersion));
		Integer tBriberixVersionClassNameColumn	= cColumnMap.get(String.format(Locale.ENGLISH,"ClassName_%.1f",aBriberixVersion));
		Integer tBriberixVersionVariableColumn = cColumnMap.get(String.format(Locale.ENGLISH,"VarName_%.1f",aBriberixVersion));

		if(aSolutionVersion >= aBriberixVersion){
			Logger.INFO("Version of briberix "+aBriberixVersion+" cannot be migrated to an older or same version. ", this);
			return;
		}

		// Only the class columns are checked; a step is skipped when either version has no class
		// column in the table.
		if(tSolutionVersionClassNameColumn == null || tBriberixVersionClassNameColumn == null){
			Logger.WARN("Version of briberix "+aBriberixVersion+" not in migration map. ", this);
			return;
		}

		// Elements whose variable has no name in the target version are only collected here and
		// detached at the end, because detaching while the live child lists are being iterated
		// would break those loops.
		List<Element> tElementsToDetach = new ArrayList<>();

		if(aSolutionOrProjectElement.getName().equals("solution")){
			// Built before any class in this step is renamed, so looking up a source or rule
			// component id yields the old-version class name that the rule rows are matched
			// against.
			HashMap<String, String> tSimComponentsMap = initializeSimComponents(aSolutionOrProjectElement.getChild("simmodel"));

			for (Element tTransformElement : aSolutionOrProjectElement.getChild("resources").getChildren("transform")) {

				String tTransformerVersionClassName = tTransformElement.getAttributeValue("class");

				// Row 0 holds the headers, so rule rows start at 1.
				for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++) {

					String[] tLineStrings = cDataMap[tLineNumber];
					if(tLineStrings[tSolutionVersionClassNameColumn.intValue()].equals(tTransformerVersionClassName))
					{
						// A row with an empty old-version variable name is a class rename row; the
						// first such row for the class wins, and rows with a variable name are
						// left to the variable loops.
						if(StringHelper.isEmpty(tLineStrings[tSolutionVersionVariableColumn.intValue()])){
							tTransformElement.setAttribute("class", tLineStrings[tBriberixVersionClassNameColumn.intValue()]);
							break;
						}
					}
				}
			}
			for (Element tComponentElement : aSolutionOrProjectElement.getChild("simmodel").getChildren("simcomponent")) {

				String tSolutionVersionClassName = tComponentElement.getAttributeValue("class");

				// DefaultManagement keeps its class; its action and mgm rules may name variables
				// of any component, so only those rules are rewritten and the class and input
				// handling below is skipped.
				if(tSolutionVersionClassName.equals(DefaultManagement.class.getName())){
					/*
					 * Special Handling of DefaultManagement component as it can have 
					 * references to any SimComponent
					 */
					for (Element tActionElement : tComponentElement.getChildren("action")) {
						String tRule = tActionElement.getAttributeValue("rule");
						tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn,
								tBriberixVersionVariableColumn, tElementsToDetach, tActionElement, tRule, tSimComponentsMap);
						tActionElement.setAttribute("rule", tRule);
						for (Element tVarElement : tActionElement.getChildren("mgm")) {
							tRule = tVarElement.getAttributeValue("rule");
							tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn,
									tBriberixVersionVariableColumn, tElementsToDetach, tVarElement, tRule, tSimComponentsMap);
							// Null only when the mgm element has no rule attribute, in which case
							// nothing is set.
							if(tRule != null){
								tVarElement.setAttribute("rule", tRule);
							}							
						}
					}					
					continue;
				}

				// Same class rename rule as for transforms: first matching row with an empty
				// variable column.
				for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++) {
					String[] tLineStrings = cDataMap[tLineNumber];
					if(tLineStrings[tSolutionVersionClassNameColumn.intValue()].equals(tSolutionVersionClassName))
					{
						if(StringHelper.isEmpty(tLineStrings[tSolutionVersionVariableColumn.intValue()])){
							tComponentElement.setAttribute("class", tLineStrings[tBriberixVersionClassNameColumn.intValue()]);
							break;
						}
					}
				}				

				for (Element tVarElement : tComponentElement.getChildren("input")) {
					String tVarName = tVarElement.getAttributeValue("id");
					String tSourceName = tVarElement.getAttributeValue("source");	
					// A source has the form componentId.variable, e.g. pump1.flow; without a dot,
					// or with an id missing from the component map, the source is left as it is.
					String tSourceComponentName = (tSourceName != null && tSourceName.contains("."))? tSourceName.split("\\.")[0] : null;
					String tSourceVarName = (tSourceComponentName != null)? tSourceName.split("\\.")[1] : null;
					String tSourceSolutionClassName = (tSourceComponentName != null) ? tSimComponentsMap.get(tSourceComponentName) : null;

					// All rows are checked without a break, so one input can get a new id from one
					// row and a new source from another.
					for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++) {
						String[] tLineStrings = cDataMap[tLineNumber];

						//replace variable id within same component
						if(tSolutionVersionClassName.equals(tLineStrings[tSolutionVersionClassNameColumn.intValue()])
								&& tVarName.equals(tLineStrings[tSolutionVersionVariableColumn.intValue()]))
						{
							// This row matches the component's old class and the input's id; a
							// null target name means the variable was dropped in the new version.
							String tVariableName = tLineStrings[tBriberixVersionVariableColumn.intValue()];
							if(tVariableName == null){
								tElementsToDetach.add(tVarElement);
								// continue only moves to the next row, so a dropped input can
								// still have its source rewritten by a later row before it is
								// detached.
								continue;
							}
							tVarElement.setAttribute("id", tVariableName);
						}

						//replace source variable name
						if(tSourceSolutionClassName != null
								&& tSourceSolutionClassName.equals(tLineStrings[tSolutionVersionClassNameColumn.intValue()])
								&& tSourceVarName.equals(tLineStrings[tSolutionVersionVariableColumn.intValue()]) )
						{
							// Keeps the component id and swaps only the variable part, e.g.
							// pump1.flow becomes pump1.rate when the row for the source's class
							// maps flow to rate.
							tVarElement.setAttribute
							("source", tSourceComponentName+"."+tLineStrings[tBriberixVersionVariableColumn.intValue()]);
						}
					}

				}
			}
			// Output header rules reference variables as componentId.variable or inside
			// expressions and go through the same rule rewrite.
			for (Element tOutputElement : aSolutionOrProjectElement.getChild("outputs").getChildren("output")) {
				for (Element tVarElement : tOutputElement.getChild("header").getChildren("out")) {
					String tRule = tVarElement.getAttributeValue("rule");
					tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn,
							tBriberixVersionVariableColumn, tElementsToDetach, tVarElement, tRule, tSimComponentsMap);
					tVarElement.setAttribute("rule", tRule);
				}
			}
			// Every child of resources, transforms included, may carry a rule and is expected to
			// have a header child, since getChild is dereferenced directly.
			for (Object tResourceElement : aSolutionOrProjectElement.getChild("resources").getChildren()) {
				if(!(tResourceElement instanceof Element)){
					continue;
				}
				String tRule = ((Element)tResourceElement).getAttributeValue("rule");
				tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn,
						tBriberixVersionVariableColumn, tElementsToDetach, ((Element)tResourceElement), tRule, tSimComponentsMap);
				if(tRule != null){
					((Element)tResourceElement).setAttribute("rule", tRule);
				}
				for (Element tVarElement : ((Element)tResourceElement).getChild("header").getChildren("res")) {
					// For res entries the key attribute, not rule, holds the variable reference.
					tRule = tVarElement.getAttributeValue("key");
					tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn,
							tBriberixVersionVariableColumn, tElementsToDetach, tVarElement, tRule, tSimComponentsMap);
					if(tRule != null){
						tVarElement.setAttribute("key", tRule);
					}
				}
			}

			// Runs after all loops; an element collected twice is detached twice, which leaves it
			// removed.
			for (Element tElement : tElementsToDetach) {
				tElement.detach();
			}

		} else if(aSolutionOrProjectElement.getName().equals("projectdata")){
			// Project files carry class names only on the children of projects, so only class
			// rename rows apply here.
			for (Element tProjectElement : aSolutionOrProjectElement.getChild("projects").getChildren()) {
				String tProjectsVersionClassName = tProjectElement.getAttributeValue("class");

				if(tProjectsVersionClassName == null){
					continue;
				}

				for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++) {

					String[] tLineStrings = cDataMap[tLineNumber];
					if(tLineStrings[tSolutionVersionClassNameColumn.intValue()].equals(tProjectsVersionClassName))
					{
						if(StringHelper.isEmpty(tLineStrings[tSolutionVersionVariableColumn.intValue()])){
							tProjectElement.setAttribute("class", tLineStrings[tBriberixVersionClassNameColumn.intValue()]);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces the given aRule as long as variables can be found in
	 * the migration rules. If rule is complex, parameters are replaced
	 * and followed with $ {}.
	 * 
	 * @param aSolutionVersionClassNameColumn
	 * @param aSolutionVersionVariableColumn
	 * @param aBriberixVersionVariableColumn
	 * @param aElementsToDetach
	 * @param aVarElement
	 * @param aRule
	 * @param aComponentMap
	 * @return
	 */
	private String replaceRuleVariables(Integer aSolutionVersionClassNameColumn,
			Integer aSolutionVersionVariableColumn,
			Integer aBriberixVersionVariableColumn,
			List<Element> aElementsToDetach,
			Element aVarElement,
			String aRule,
			HashMap<String, String> aComponentMap) {

		// A null rule, such as a missing attribute, is returned as it is, so callers decide
		// whether to set anything.
		String tRule = aRule;
		boolean tIsComplexRule;
		Set<String> tParameters;

		if(tRule == null){
			return tRule;
		}
		tParameters = new HashSet<>();
		// Anything other than a plain value is treated as an expression whose parameters are
		// extracted; a plain value is itself the one parameter, e.g. tank.level.
		tIsComplexRule = JexlRuleScript.analyseComplexity(aRule)!=JexlRuleScript.COMPLEXITY.VALUE;
		if(tIsComplexRule){
			tParameters = FWSimHelper.getParametersFromString(FWSimHelper.PARAMSEARCHPATTERN, tRule);
		} else {
			tParameters.add(tRule);
		}
		for (String tParmeterName : tParameters) {
			// Only parameters with a dot and a known component id are rewritten; with more than
			// two dot-separated parts only the first two are used.
			String[] tSplitParam = tParmeterName.split("\\.");
			String tSourceComponentName = (tSplitParam.length > 1)? tSplitParam[0] : null;
			String tSourceVarName = (tSourceComponentName != null)? tSplitParam[1] : null;
			String tSourceSolutionClassName = (tSourceComponentName != null) ? aComponentMap.get(tSourceComponentName) : null;
			if(tSourceSolutionClassName == null){
				continue;
			}			
			for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++) {
				String[] tLineStrings = cDataMap[tLineNumber];
				if(tSourceSolutionClassName.equals(tLineStrings[aSolutionVersionClassNameColumn.intValue()])
						&& tSourceVarName.equals(tLineStrings[aSolutionVersionVariableColumn.intValue()]) )
				{
					String tVariableName = tLineStrings[aBriberixVersionVariableColumn.intValue()];
					if(tVariableName != null && !tIsComplexRule){
						// A plain value is replaced whole, e.g. tank.level becomes tank.height.
						tRule = tSourceComponentName + "." + tVariableName;						
					} else if(tVariableName != null) {
						// Rewrites the placeholder form, e.g. ${tank.level}*2, with tank of class
						// TankClass and a row TankClass/level to height, becomes ${tank.height}*2;
						// this relies on parameters appearing as ${name} in the rule.
						tRule = StringHelper.replacePlaceholder(tRule, "${" + tParmeterName + "}" , "${" + tSourceComponentName + "." + tVariableName + "}");
					} else {
						// With no target name, the rule text stays as it was and the owning
						// element is removed after the step.
						aElementsToDetach.add(aVarElement);
					}
				}
			}
		}
		return tRule;
	}

	/**
	 * Migrates solution files first and project files second under the given path, writing each
	 * processed file back in UTF-8.
	 */
	public void migrate(File aPath) {

		// Shared by both phases; in the project phase it ends up holding the version text read
		// from the root, which the log line reports.
		String tStringVersion = "";

		List<File> tFilesWithExtension = new ArrayList<>();

		if (aPath.isDirectory()) {
			tFilesWithExtension = IOHelper.getFilesForPattern(aPath, ".*\\.sol\\.xml", true, false);
		} else if (aPath.getName().endsWith(".sol.xml")) {
			tFilesWithExtension.add(aPath);
		}

		for (File tFile : new ArrayList<>(tFilesWithExtension)) {
			Element tSimSolutionElement;
			try {
				tSimSolutionElement = XMLHelper.getInstance().getElementFromFile(tFile);
				if(tSimSolutionElement == null){
					continue;
				}
			} catch (Exception aException1) {
				Logger.ERROR("couldn't read xml file: " + tFile, aException1, FWSimMigrator.class);
				continue;
			}

			tStringVersion = tSimSolutionElement.getAttributeValue("version");
			// A missing version attribute means 3.0, the baseline the rules start from.
			if(StringHelper.isEmpty(tStringVersion)){
				tStringVersion = "3.0";
			}
			float tVersion = Float.parseFloat(tStringVersion);

			// Files already at or above FWConstants.SOLUTION_VERSION are neither changed nor
			// written.
			if (tVersion < FWConstants.SOLUTION_VERSION) {

				try {
					// A fresh instance shares the static rule table; the changed flag is ignored,
					// so the file is written whenever rules were loaded.
					new FWSimMigrator().migrate(tSimSolutionElement, tVersion);
					// With no rules loaded, migrate returned without touching the element and the
					// file is not written.
					if(getVersions() == null){
						continue;
					}
				} catch (IOException aException) {
					Logger.ERROR("Problems migrating: "+tFile ,aException, FWSimMigrator.class);
					continue;
				}	

				if(Logger.isINFO()){
					Logger.INFO("Solution " + tFile + " was migrated from Version: "+tVersion+" to "
							+ FWConstants.SOLUTION_VERSION, FWSimMigrator.class);
				}

				try{
					//Set new DTD
					tSimSolutionElement.setAttribute("version", FWConstants.SOLUTION_VERSION+"");
					String tOutputToString = XMLHelper.getInstance().outputToString(tSimSolutionElement.getDocument());
					// DTD references are rewritten on the serialized text: the unversioned name
					// and the one carrying the file's old version both become the versioned name,
					// with dots turned into underscores, e.g. 3.1 gives SimSolution_3_1.
					tOutputToString = tOutputToString.replace("http://briberix.net/dtd/SimSolution.dtd", "http://briberix.net/dtd/SimSolution_"+(FWConstants.SOLUTION_VERSION+"").replace('.', '_')+".dtd");
					tOutputToString = tOutputToString.replace("http://briberix.net/dtd/SimSolution_"+(tVersion+"").replace('.', '_')+".dtd", "http://briberix.net/dtd/SimSolution_"+(FWConstants.SOLUTION_VERSION+"").replace('.', '_')+".dtd");

					IOHelper.stringToFile(tOutputToString, tFile, "UTF-8");
				} catch (IOException aException){
					Logger.ERROR("Coulnt output the File due to exception: "+tFile ,aException, FWSimMigrator.class);
				}
			} 
		}

		// For a single file the list may still hold the solution file from the first phase, so it
		// is cleared before the project ending is checked.
		if (aPath.isDirectory()) {
			tFilesWithExtension = IOHelper.getFilesForPattern(aPath, ".*\\.proj\\.xml", true, false);
		} else {
			tFilesWithExtension.clear();
			if (aPath.getName().endsWith(".proj.xml")) {
				tFilesWithExtension.add(aPath);
			}
		}

		for (File tFile : tFilesWithExtension) {

			String tString;
			try {
				FileInputStream tFileInputStream = new FileInputStream(tFile);
				tString  = IOHelper.stringFromInputStream(tFileInputStream);
				tFileInputStream.close();
				// Three cases are handled on the raw text: an unversioned SimProject DTD
				// reference, a versioned one, or none at all.
				int tIndexOfSimProj = tString.indexOf("http://briberix.net/dtd/SimProject");
				if(tIndexOfSimProj>-1){
					//TODO DTD hardlinked
					int tIndexOfSimProjDTD = tString.indexOf("http://briberix.net/dtd/SimProject.dtd");
					if(tIndexOfSimProjDTD>-1){
						tString = tString.replace("http://briberix.net/dtd/SimProject.dtd", 
								"http://briberix.net/dtd/SimProject_"+
										(FWConstants.SOLUTION_VERSION+"").replace('.', '_')+".dtd");
					} else {
						// The text between the SimProject prefix and .dtd is the version suffix,
						// e.g. _3_1; when it equals the current suffix the file is skipped
						// entirely, with no content migration and no write.
						tStringVersion = StringHelper.getAfterDivider(tString, "http://briberix.net/dtd/SimProject");
						tStringVersion = StringHelper.getBeforeDivider(tStringVersion, ".dtd");
						String tCompareVersion = "_"+(FWConstants.SOLUTION_VERSION+"").replace('.', '_');
						if(tStringVersion.equals(tCompareVersion)){
							continue;
						} else {
							tString = tString.replace("http://briberix.net/dtd/SimProject"+tStringVersion+".dtd",
									"http://briberix.net/dtd/SimProject_"+(FWConstants.SOLUTION_VERSION+"").replace('.', '_')+".dtd");
						}
					}

				} else {
					// Without any SimProject DTD, everything before <projectdata> is replaced by
					// an XML declaration and a DOCTYPE for the current version.
					String tFileStart = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+"\r\n" +
							"<!DOCTYPE projectdata PUBLIC \"-//BRIBERIX/DTD PRJ 1.0//EN\" \"http://briberix.net/dtd/SimProject_"+
							(FWConstants.SOLUTION_VERSION+"").replace('.', '_')+
							".dtd\">"+"\r\n"+"<projectdata>";
					tString = tFileStart + StringHelper.getAfterDivider(tString, "<projectdata>");
				}

				try {
					Document tDocument = XMLHelper.getInstance().getDocumentFromString(tString);
					Element tRoot = tDocument.getRootElement();

					tStringVersion = tRoot.getAttributeValue("version");
					if(StringHelper.isEmpty(tStringVersion)){
						tStringVersion = "3.0";
					}
					// Same stepping as migrate(Element, float), but a failing step is logged and
					// the loop still goes on to the next version.
					float tVersion = Float.parseFloat(tStringVersion);
					float tOldVersion = 3.0f;


					if (tVersion < FWConstants.SOLUTION_VERSION) {
						for (Float tNewBriberixVersion : FWSimMigrator.getVersions()) {
							if(tVersion<tNewBriberixVersion){
								try {
									FWSimMigrator.getInstance().migrateContent(tRoot, tOldVersion, tNewBriberixVersion);
								} catch (Exception aException){
									Logger.ERROR("Problems migrating: "+tFile ,aException, FWSimMigrator.class);
								}
								tVersion = tNewBriberixVersion;
							}
							tOldVersion = tNewBriberixVersion;
						}
					}
					// On a parse error this line is not reached, and the DTD-adjusted text is
					// still written back below.
					tString = XMLHelper.getInstance().outputToString(tDocument);
				} catch (JDOMException aException) {
					Logger.ERROR("Problems migrating project "+tFile ,aException, FWSimMigrator.class);
				}
				if(Logger.isINFO()){
					Logger.INFO("Project " + tFile + " was migrated from Version: "+tStringVersion+" to "
							+ FWConstants.SOLUTION_VERSION, FWSimMigrator.class);
				}
				IOHelper.stringToFile(tString, tFile, "UTF-8");
			} catch (IOException aException) {
				Logger.ERROR("Coulnt output the File due to exception: "+tFile ,aException, FWSimMigrator.class);
			}
		}
	}

	/**
	 * Exports the current old-to-new class mapping as a two-column semicolon CSV with a header
	 * row.
	 */
	public static void main(String[] args) {

		StringBuffer tBuffer = new StringBuffer("OldClass;NewClass\r\n");
		TreeMap<String, String> tMappingHash = FWSimMigrator.creatOldNewHashMap();
		tMappingHash.forEach((tOld, tNew) -> {
			tBuffer.append(tOld + ";" + tNew + "\r\n");
		});
		try {
			IOHelper.stringToFile(tBuffer.toString(), new File("D:/svn_trunk/briberix_core/res/files/FWSimComponentMigration.csv"));
		} catch (IOException aException) {
			Logger.ERROR("Problems ... ",aException,FWSimMigrator.class);
		}
	}

	/**
	 * Components are paired by the name part after the divider in both component lists;
	 * transformers, iterators, generators and selectors found now are mapped from their name under
	 * the former package.
	 */
	private static TreeMap<String, String> creatOldNewHashMap() {
		TreeMap<String, String> tMappingHash = new TreeMap<>();
		Element tFromOldFile = XMLHelper.getInstance().getElementFromFile(new File("D:/svn_trunk/briberix_core/res/files/FWSimComponent_old.xml"));
		Element tFromNewFile = XMLHelper.getInstance().getElementFromFile(new File("D:/svn_trunk/briberix_core/res/files/FWSimComponent.xml"));
		HashMap<String ,Element> tOldElementsHash = new HashMap<>();
		HashMap<String ,Element> tNewElementsHash = new HashMap<>();

		// Without both component files (they stand on the developer's drive) no component is
		// paired; the other classes below are still mapped.
		if (tFromOldFile != null && tFromNewFile != null) {
			for (Element tNewElement : tFromNewFile.getChildren("simcomponent")) {
				// A repeated short name keeps the last element.
				tNewElementsHash.put( StringHelper.getAfterDivider(tNewElement.getAttributeValue("class"), "."), tNewElement);
			}
			for (Element tOldElement : tFromOldFile.getChildren("simcomponent")) {
				tOldElementsHash.put( StringHelper.getAfterDivider(tOldElement.getAttributeValue("class"), "."), tOldElement);
			}
		}
		// Only names present in both lists are paired; an old component with no counterpart in the
		// new list gets no entry.
		for (Map.Entry<String, Element> tOldElementEntry: tOldElementsHash.entrySet()) {
			Element tNewElement = tNewElementsHash.get(tOldElementEntry.getKey());
			Element tOldElement =tOldElementEntry.getValue();
			if(tNewElement != null){
				tMappingHash.put(tOldElement.getAttributeValue("class"), tNewElement.getAttributeValue("class"));
			}
		}

		List<String> tTransformers = FWSimHelper.findResourceTransformers();
		tTransformers.forEach(tNew -> {
			// The Default transformers are replaced first; after that the name no longer contains
			// the general transformer package, so the second replace cannot move them again, e.g.
			// net.briberix.sim.transformers.DefaultX becomes
			// net.briberix.simulation.io.resources.transformer.DefaultX.
			tMappingHash.put(tNew.replace("net.briberix.sim.transformers.Default", "net.briberix.simulation.io.resources.transformer.Default")
					.replace("net.briberix.sim.transformers", "net.briberix.client.simulation.lap.transformer"),tNew);
		});
		List<String> tIterators = FWSimHelper.findIterators();
		tIterators.forEach(tNew -> {
			// Key is the class name under the former package, value the current name, e.g.
			// net.briberix.simulation.control.iterators.MyIterator maps to
			// net.briberix.sim.control.iterators.MyIterator; a name outside the package maps to
			// itself.
			tMappingHash.put(tNew.replace("net.briberix.sim.control.iterators", "net.briberix.simulation.control.iterators"),tNew);
		});
		List<String> tGenerators = FWSimHelper.findGenerators();
		tGenerators.forEach(tNew -> {
			tMappingHash.put(tNew.replace("net.briberix.sim.control.generators", "net.briberix.simulation.control.generators"),tNew);
		});
		List<String> tSelectors = FWSimHelper.findSelectors();
		tSelectors.forEach(tNew -> {
			tMappingHash.put(tNew.replace("net.briberix.sim.control.selectors", "net.briberix.simulation.control.selectors"),tNew);
		});

		return tMappingHash;
	}
}
