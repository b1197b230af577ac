/*
 * Rewrites simulation solution and project XML files so that class names, variable ids, input
 * sources and rule references written for an older framework version match the current one. The
 * rewrites are driven by a semicolon-separated rule table that is loaded once into static fields.
 * The table's header row names columns such as ClassName_<version> and VarName_<version>, and each
 * later row links a class, or a class plus one of its variables, across versions. migrate(File)
 * finds the files and writes them back; solution roots are stepped through every listed version
 * above their own by migrate(Element, float), and project roots by a loop of its own, with each
 * step done in migrateContent, which calls replaceRuleVariables for rule text. check(File) only
 * reports class names that neither resolve nor appear as a new name in the mapping from
 * creatOldNewHashMap, which main also writes out as CSV.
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

public class FWSimMigrator {
	
	/**
	 * Rows of the rule table; row 0 is the header, so every lookup loop starts at row 1. Stays
	 * null when the table file cannot be opened.
	 */
	private static String[][] cDataMap;
	/**
	 * Maps each full header text, e.g. "ClassName_3.1", to its column index; migrateContent builds
	 * these keys with one decimal and Locale.ENGLISH, so header cells must be spelled the same way
	 * to be found.
	 */
	private static LinkedHashMap<String, Integer> cColumnMap;
	/**
	 * Version numbers parsed from the header suffixes, kept ascending; a version shared by a
	 * ClassName and a VarName column is stored once. Null means no table was loaded, which the
	 * migrate methods treat as having no rules.
	 */
	private static SortedSet<Float> cVersions;
	
	/**
	 * Lazily created shared instance; check and the project branch of migrate(File) call
	 * checkContent and migrateContent through it.
	 */
	private static FWSimMigrator cInstance;
	
	public static FWSimMigrator getInstance() {
		if (cInstance == null) {
			cInstance = new FWSimMigrator();
		}

		return cInstance;
	}

		

	/**
	 * Loading is static and skipped when cDataMap is already set, so further instances, such as
	 * the one migrate(File) creates per solution, reuse the same table.
	 */
	private FWSimMigrator() {
		if (FWSimMigrator.cDataMap == null) {
			initializeDataMap();
		}
	}

	/**
	 * Reads MigrationRules.csv relative to the working directory. Each header cell must hold an
	 * underscore followed by a number: "VarName_3.1" is split at "_" and index 1 is parsed, giving
	 * 3.1; a cell without "_" throws ArrayIndexOutOfBoundsException and a non-numeric suffix
	 * throws NumberFormatException, and neither is caught here.
	 */
	private static void initializeDataMap() {
		try {
			InputStream tInputStream = IOHelper.getInputStream(new File("MigrationRules.csv"));

			// When no stream is returned, all three fields stay null and getVersions retries
			// loading on its next call.
			if (tInputStream != null) {

				cDataMap = IOHelper.readCSVtoArray(tInputStream, ";", true);
				cColumnMap = new LinkedHashMap<String, Integer>();
				cVersions = new TreeSet<>();
				
				String[] tFirstLine = cDataMap[0];
				for (int tI = 0; tI < tFirstLine.length; tI++) {
					float tVersionNumber = Float.parseFloat(tFirstLine[tI].split("_")[1]);
					cVersions.add(tVersionNumber);
					cColumnMap.put(tFirstLine[tI],tI);
				}
			}
		} catch (IOException aException) {
			Logger.ERROR("Couldnt find migration rules file. should be in briberix/res/files folder.", aException, FWSimMigrator.class);
		}
	}

	/**
	 * Returns the ascending version set, loading the table on first use; still null when the file
	 * is missing, which callers must check.
	 */
	static Set<Float> getVersions() {
		if (cVersions == null) {
			initializeDataMap();
		}
		
		return cVersions;
	}

	/**
	 * 
	 * @param aSolutionElement
	 * @param aSolutionVersion
	 * @return true if the file was changed
	 * @throws IOException 
	 */
	
	
	public boolean migrate(Element aSolutionElement, float aSolutionVersion) throws IOException {
			

			// Versions below 3.0 are raised to 3.0, the oldest version steps start from;
			// tOldVersion likewise starts at 3.0 so the first step reads the 3.0 columns.
			float tSolutionVersion = aSolutionVersion < 3.0f ? 3.0f : aSolutionVersion;
			float tOldVersion = 3.0f;
			
			// Serialized before any step so the result can be compared as text afterwards.
			String tReference = XMLHelper.getInstance().outputToString(aSolutionElement);
			
			Set<Float> tVersions = getVersions();
			
			if (tVersions == null) {
				Logger.WARN("Migration can not be performed due to missing migration rules. ", this);
				return false;
			}
			
			// Versions come in ascending order, so steps run in sequence, each from the previous
			// listed version to the current one. Only versions above the solution's own are
			// stepped to.
			for (Float tNewBriberixVersion : getVersions()){
				
				// Example with listed versions 3.0, 3.1, 3.2 and a solution at 3.1: 3.0 and 3.1
				// are skipped but still move tOldVersion to 3.1, then a single step from 3.1 to
				// 3.2 runs and tSolutionVersion becomes 3.2.
				if (tSolutionVersion < tNewBriberixVersion){
					migrateContent(aSolutionElement, tOldVersion, tNewBriberixVersion);
					
					tSolutionVersion = tNewBriberixVersion;
				}
				
				tOldVersion = tNewBriberixVersion;
			}
			
			String tNewVersion = XMLHelper.getInstance().outputToString(aSolutionElement);
			
			boolean tChanged = true;
			
			if (tNewVersion.equals(tReference)) {
				tChanged = false;
			}
			
			// Set only after the comparison, so a changed version attribute alone does not count
			// as a change. It is written with one decimal and a dot whatever the default locale;
			// when no listed version lies above the solution, the clamped value is written, so 2.5
			// becomes "3.0".
			aSolutionElement.setAttribute("version", String.format(Locale.ENGLISH, "%.1f", tSolutionVersion));
						
			return tChanged;
	}

	/**
	 * returns a map (key = component id, value = class name) of the solution components
	 * @param aSimModelElement
	 */
	private HashMap<String, String> initializeSimComponents(Element aSimModelElement) {
		
		// A later simcomponent with the same id replaces the earlier entry; components without an
		// id end up under the null key.
		HashMap<String, String> tComponentMap = new HashMap<String, String>();
		
		for (Element tVarElement : aSimModelElement.getChildren("simcomponent")) {
	
			tComponentMap.put(tVarElement.getAttributeValue("id"), tVarElement.getAttributeValue("class"));
			
		}
		return tComponentMap;
	}
	
	/**
	 * Class names reported by check; recreated on every check call, and each name is kept once.
	 */
	private HashSet<String> iClassNamesNotExisting;
	/**
	 * Old-to-new class name mapping from creatOldNewHashMap; checkContent accepts any class that
	 * appears among its new names.
	 */
	private TreeMap<String, String> iMappingHash;

	/**
	 * Collects .sol.xml and .proj.xml files under a directory, or takes a single file with one of
	 * these endings; any other single file leaves the list empty, so only the final INFO line is
	 * logged. Unreadable files and files the helper returns as null are skipped.
	 */
	public void check(File aPath) {
		
		List<File> tFilesWithExtension = new ArrayList<File>();
		if (aPath.isDirectory()) {
			tFilesWithExtension = IOHelper.getFilesForPattern(aPath, ".*\\.sol\\.xml", true, false);
			tFilesWithExtension.addAll(IOHelper.getFilesForPattern(aPath, ".*\\.proj\\.xml", true, false));
		} else if (aPath.getName().endsWith(".sol.xml") || aPath.getName().endsWith(".proj.xml")) {
			tFilesWithExtension.add(aPath);
		}

		// Both fields are set on this instance while checkContent below runs on the shared
		// instance, so check must be called on that instance for checkContent to see them.
		iClassNamesNotExisting = new HashSet<>();
		iMappingHash = creatOldNewHashMap();
		
		for (File tFile : new ArrayList<File>(tFilesWithExtension)) {

			Element tElement;
			try {
				tElement = XMLHelper.getInstance().getElementFromFile(tFile);
				if (tElement == null) {
					continue;
				}
			} catch (Exception aException) {
				Logger.ERROR("couldn't read xml file: " + tFile, aException, this);
				continue;
			}

			FWSimMigrator.getInstance().checkContent(tElement, tFile);
		}

		Logger.INFO("FileNames not existing: \r\n" + iClassNamesNotExisting, this);
		
	}

	/**
	 * A class name is reported only when it is neither a current name in iMappingHash nor found by
	 * ClassFinder; it is then logged with the file and added to iClassNamesNotExisting. Roots
	 * other than solution and projectdata are ignored, and project children without a class
	 * attribute are skipped.
	 */
	private void checkContent(Element aSolutionOrProjectElement, File aFile) {
		
		if (aSolutionOrProjectElement.getName().equals("solution")){
			for (Element tTransformElement : aSolutionOrProjectElement.getChild("resources").getChildren("transform")){
				String tTransformerVersionClassName = tTransformElement.getAttributeValue("class");
				
				if (!iMappingHash.containsValue(tTransformerVersionClassName) && !ClassFinder.exists(tTransformerVersionClassName)) {
					Logger.WARN("Transformer Class " + tTransformerVersionClassName + " not availabe in File " + aFile + " in Version " + FWConstants.SOLUTION_VERSION, this);
					iClassNamesNotExisting.add(tTransformerVersionClassName);
				}
			}
			
			for (Element tComponentElement : aSolutionOrProjectElement.getChild("simmodel").getChildren("simcomponent")){
			
				String tSimComponentVersionClassName = tComponentElement.getAttributeValue("class");
				
				if (!iMappingHash.containsValue(tSimComponentVersionClassName) && !ClassFinder.exists(tSimComponentVersionClassName) ) {		
					Logger.WARN("SimComponent Class " + tSimComponentVersionClassName + " not availabe in File " + aFile + " in Version " + FWConstants.SOLUTION_VERSION, this);
					iClassNamesNotExisting.add(tSimComponentVersionClassName);
				}
			}
		} else if (aSolutionOrProjectElement.getName().equals("projectdata")){
			
			for (Element tProjectElement : aSolutionOrProjectElement.getChild("projects").getChildren()){
				
				String tProjectsVersionClassName = tProjectElement.getAttributeValue("class");
				
				if (tProjectsVersionClassName == null) {
					continue;
				}
				
				if (!iMappingHash.containsValue(tProjectsVersionClassName) && !ClassFinder.exists(tProjectsVersionClassName)) {
					
					Logger.WARN("ProjectContent Class " + tProjectsVersionClassName + " not availabe in File " + aFile + " in Version " + FWConstants.SOLUTION_VERSION, this);
					iClassNamesNotExisting.add(tProjectsVersionClassName);
				}
		        
			}
		}
		
	}

	/**
	 * Applies one step from aSolutionVersion to aBriberixVersion in place. Solutions get
	 * transformer and component classes, input ids and sources, and rule and key references
	 * rewritten. Project files only get the class names of the direct children of "projects"
	 * rewritten.
	 */
	private void migrateContent(Element aSolutionOrProjectElement, float aSolutionVersion, float aBriberixVersion) {

			
			// The %.1f format turns 3.0f into "ClassName_3.0", matching headers written with one
			// decimal. Only the two class-name columns are tested for presence below.
			Integer tSolutionVersionClassNameColumn = cColumnMap.get(String.format(Locale.ENGLISH, "ClassName_%.1f", aSolutionVersion));
			Integer tSolutionVersionVariableColumn = cColumnMap.get(String.format(Locale.ENGLISH, "VarName_%.1f", aSolutionVersion));
			
			Integer tBriberixVersionClassNameColumn = cColumnMap.get(String.format(Locale.ENGLISH, "ClassName_%.1f", aBriberixVersion));
			Integer tBriberixVersionVariableColumn = cColumnMap.get(String.format(Locale.ENGLISH, "VarName_%.1f", aBriberixVersion));
			
			
			// The project branch of migrate(File) can ask for a step from 3.0 to 3.0 when a file
			// is below 3.0 and 3.0 is listed; that case ends here with an INFO message and no
			// change.
			if (aSolutionVersion >= aBriberixVersion) {
				Logger.INFO("Version of briberix " + aBriberixVersion + " cannot be migrated to an older or same version. ", this);
				
				return;
			}
			
			// A version absent from the header, e.g. a step from 3.0 when the table's columns
			// start at 3.1, ends the step here without changes.
			if (tSolutionVersionClassNameColumn == null || tBriberixVersionClassNameColumn == null) {
				Logger.WARN("Version of briberix " + aBriberixVersion + " not in migration map. ", this);
				
				return;
			}
			
			// Elements whose variable no longer exists are collected and detached only at the end,
			// because getChildren returns JDOM's live child lists and detaching while iterating
			// them would disturb the loops; one element may be collected more than once.
			List<Element> tElementsToDetach = new ArrayList<>();
			
			
			if (aSolutionOrProjectElement.getName().equals("solution")){
				
				if (aSolutionOrProjectElement.getChild("simmodel") == null) {
					try {
						Logger.WARN("Solution structure wrong: " + XMLHelper.getInstance().outputToString(aSolutionOrProjectElement), this);
					} catch (IOException aException) {
						Logger.ERROR("Solution structure wrong", aException, this);
					}
					return;
				}
				
				// Built before any class renaming of this step, so it holds the source-version
				// class names that the table's source columns are matched against.
				HashMap<String, String> tSimComponentsMap = initializeSimComponents(aSolutionOrProjectElement.getChild("simmodel"));	
				
				//TRANSFORMERS
				for (Element tTransformElement : aSolutionOrProjectElement.getChild("resources").getChildren("transform")){
					String tTransformerVersionClassName = tTransformElement.getAttributeValue("class");
					
					//row per migration rule
					for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++){
						final String[] tLineStrings = cDataMap[tLineNumber];
	
						//old class name from solution equals class name from migration map
						if (tLineStrings[tSolutionVersionClassNameColumn] != null && tLineStrings[tSolutionVersionClassNameColumn].equals(tTransformerVersionClassName) && StringHelper.isEmpty(tLineStrings[tSolutionVersionVariableColumn])){
													
							tTransformElement.setAttribute("class" , tLineStrings[tBriberixVersionClassNameColumn]);	//replace old class name with new one
							break;
						} else {
							if (tLineStrings[tSolutionVersionClassNameColumn] == null) {						
								Logger.DEBUG("Class Map without Classname: " + tLineStrings, this);
							}
						}
					}
				}
				
				//COMPONENTS
				for (Element tComponentElement : aSolutionOrProjectElement.getChild("simmodel").getChildren("simcomponent")){
		
					String tSolutionVersionClassName = tComponentElement.getAttributeValue("class");
					
					// DefaultManagement components are not renamed and their inputs are not
					// handled; only the rule of each action and of that action's mgm children is
					// rewritten before moving to the next component.
					if (tSolutionVersionClassName.equals(DefaultManagement.class.getName())) {
						
						for (Element tActionElement : tComponentElement.getChildren("action")) {
							String tRule = tActionElement.getAttributeValue("rule");
							
							tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn, tBriberixVersionVariableColumn, tElementsToDetach, tActionElement, tRule, tSimComponentsMap);
							tActionElement.setAttribute("rule", tRule);
							
							for (Element tVarElement : tActionElement.getChildren("mgm")) {
								
								tRule = tVarElement.getAttributeValue("rule");
								
								tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn, tBriberixVersionVariableColumn, tElementsToDetach, tVarElement, tRule, tSimComponentsMap);
								if (tRule != null) {
									tVarElement.setAttribute("rule", tRule);
								}
								
							}
							
						}
						
						continue;
					}

					// Same class rename as for transformers; tSolutionVersionClassName keeps the
					// old name afterwards, which the input matching below needs because rows are
					// matched in their source-version columns.
					for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++){
						final String[] tLineStrings = cDataMap[tLineNumber];
	
						//old class name from solution equals class name from migration map
						String tClassName = tLineStrings[tSolutionVersionClassNameColumn];
						if (tClassName != null && tClassName.equals(tSolutionVersionClassName) && StringHelper.isEmpty(tLineStrings[tSolutionVersionVariableColumn]) ){
													
							tComponentElement.setAttribute("class" , tLineStrings[tBriberixVersionClassNameColumn]);	//replace old class name with new one
							break;
						} else {
							if (tClassName == null) {						
								Logger.DEBUG("Class Map without Classname: " + tLineStrings, this);
							}
						}
					}
	
					for (Element tVarElement : tComponentElement.getChildren("input")){
						
						String tVarName = tVarElement.getAttributeValue("id");
						
						// A source such as "pump.flow" gives component id "pump" and variable
						// "flow", and the component's class comes from the pre-rename map; only
						// the first two dot-separated parts are used. A source without a dot
						// leaves all three null and is never rewritten.
						String tSourceName = tVarElement.getAttributeValue("source");
						String tSourceComponentName = null;
						String tSourceVarName = null;
						String tSourceSolutionClassName = null;
						if (tSourceName != null) {
							tSourceComponentName = tSourceName.contains(".") ? tSourceName.split("\\.")[0] : null;
							tSourceVarName =  tSourceComponentName != null ?  tSourceName.split("\\.")[1] : null;
							tSourceSolutionClassName = tSourceComponentName != null ? tSimComponentsMap.get(tSourceComponentName) : null;
						}
						
						// Each row is tested twice, once for the input's own id and once for its
						// source. A row whose new variable cell is null marks the input for
						// removal, and the continue skips only the source test of that same row.
						// Since tVarName keeps the old id, later rows are still matched against
						// the old id.
						for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++){
							final String[] tLineStrings = cDataMap[tLineNumber];
							
							if (tSolutionVersionClassName.equals(tLineStrings[tSolutionVersionClassNameColumn]) && tVarName.equals(tLineStrings[tSolutionVersionVariableColumn])){
									
								String tVariableName = tLineStrings[tBriberixVersionVariableColumn];
								
								if (tVariableName == null) {
									tElementsToDetach.add(tVarElement);	//because variable is empty or doesnt exist in newer version
									continue;
								} else {
									tVarElement.setAttribute("id" , tVariableName);	//replace old variable name with new one
								}						
							} 
							
							// Rewrites the source to the same component id with the new variable,
							// e.g. "pump.flow" becomes "pump.rate" when the row maps flow to rate
							// for pump's class; the component id itself never changes.
							if (tSourceSolutionClassName != null && tSourceSolutionClassName.equals(tLineStrings[tSolutionVersionClassNameColumn]) && tSourceVarName.equals(tLineStrings[tSolutionVersionVariableColumn])) {

								if (tLineStrings[tBriberixVersionVariableColumn] == null) {
									tElementsToDetach.add(tVarElement);	//because variable is empty or doesnt exist in newer version
								} else {
									tVarElement.setAttribute("source" , tSourceComponentName + "." + tLineStrings[tBriberixVersionVariableColumn]);	//replace old source name with new one
								}
							} else  {
								
								if (tSourceSolutionClassName == null) {
									Logger.DEBUG("Class Map without Classname: " + tLineStrings, this);
								}
							}
						}
					}
				}
				
				//OUT
				
				for (Element tOutputElement : aSolutionOrProjectElement.getChild("outputs").getChildren("output")){
					
					for (Element tVarElement : tOutputElement.getChild("header").getChildren("out")){
						String tRule = tVarElement.getAttributeValue("rule");
						
						tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn, tBriberixVersionVariableColumn, tElementsToDetach, tVarElement, tRule, tSimComponentsMap);
						
						tVarElement.setAttribute("rule", tRule);	//will be replaced by new solution (regardless of whether it is new string or same string)
					}
				}					
				
				//RESOURCES
				
				for (Object tResourceElement : aSolutionOrProjectElement.getChild("resources").getChildren()){
	
					if (!(tResourceElement instanceof Element)) {
						continue;
					}
					
					String tRule = ((Element) tResourceElement).getAttributeValue("rule");
					
					tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn, tBriberixVersionVariableColumn, tElementsToDetach, ((Element) tResourceElement), tRule, tSimComponentsMap);
					
					if (tRule != null) {
						((Element) tResourceElement).setAttribute("rule", tRule);	//replace old rule
					}
					
					
					for (Element tVarElement : ((Element)tResourceElement).getChild("header").getChildren("res")){
						
						// The key attribute goes through the same rule rewriting, so a key written
						// as component.variable is renamed like a simple rule.
						tRule = tVarElement.getAttributeValue("key");
	
						tRule = replaceRuleVariables(tSolutionVersionClassNameColumn, tSolutionVersionVariableColumn, tBriberixVersionVariableColumn, tElementsToDetach, tVarElement, tRule, tSimComponentsMap);
					
						if (tRule != null) {
							tVarElement.setAttribute("key", tRule);	//replace old rule
						}					
					}
				}				
				
				
				//remove elements whose variables don't exist in the newer version
				for (Element tElement : tElementsToDetach) {
					tElement.detach();
				}
		
			} else if (aSolutionOrProjectElement.getName().equals("projectdata")){
			
				for (Element tProjectElement : aSolutionOrProjectElement.getChild("projects").getChildren()){
					
					String tProjectsVersionClassName = tProjectElement.getAttributeValue("class");
					
					if (tProjectsVersionClassName == null) {
						continue;
					}
					
					// Unlike the solution loops, rows with an empty source class cell are passed
					// over without a debug log.
					for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++){
						final String[] tLineStrings = cDataMap[tLineNumber];
	
						//old class name from project equals class name from migration map
						if (tLineStrings[tSolutionVersionClassNameColumn] != null && tLineStrings[tSolutionVersionClassNameColumn].equals(tProjectsVersionClassName) && StringHelper.isEmpty(tLineStrings[tSolutionVersionVariableColumn])){
													
							tProjectElement.setAttribute("class" , tLineStrings[tBriberixVersionClassNameColumn]);	//replace old class name with new one
							break;
						}
					}
			        
				}
			}

	}

	/**
	 * Returns aRule with each component.variable reference that the table renames rewritten for
	 * the target version; a reference whose new variable cell is null leaves the text as it is but
	 * adds aVarElement to aElementsToDetach. A null rule comes back as null. The column indices
	 * are those migrateContent looked up, and aComponentMap maps component ids to source-version
	 * classes.
	 */
	private String replaceRuleVariables(Integer aSolutionVersionClassNameColumn, Integer aSolutionVersionVariableColumn, Integer aBriberixVersionVariableColumn, List<Element> aElementsToDetach, Element aVarElement, String aRule, HashMap<String, String> aComponentMap) {

		String tRule = aRule;
		
		if (tRule == null) {
			return tRule;
		}
		
		Set<String> tParameters = new HashSet<String>();
		
		// A rule judged a plain value is one reference as a whole, such as "tank.level"; any other
		// complexity is an expression whose references are extracted with PARAMSEARCHPATTERN.
		boolean tIsComplexRule = JexlRuleScript.analyseComplexity(aRule) != JexlRuleScript.COMPLEXITY.VALUE;
	
		if (tIsComplexRule){
			tParameters = FWSimHelper.getParametersFromString(FWSimHelper.PARAMSEARCHPATTERN, tRule);
		} else {	//no jexl -> single parameter
			tParameters.add(tRule);
		}

		for (String tParmeterName : tParameters){
			String[] tSplitParam = tParmeterName.split("\\.");
	
			// Parameters without a dot, or whose first part is not a known component id, are left
			// alone; for "tank.level" the component is "tank" and the variable "level".
			String tSourceComponentName = (tSplitParam.length > 1 ? tSplitParam[0] : null);
			String tSourceVarName = (tSourceComponentName != null ? tSplitParam[1] : null);
			String tSourceSolutionClassName = (tSourceComponentName != null ? aComponentMap.get(tSourceComponentName) : null);
			
			if (tSourceSolutionClassName == null) {
				continue;
			}
			
			for (int tLineNumber = 1; tLineNumber < cDataMap.length; tLineNumber++){
				final String[] tLineStrings = cDataMap[tLineNumber];
				
				if ((tSourceSolutionClassName.equals(tLineStrings[aSolutionVersionClassNameColumn]) && tSourceVarName.equals(tLineStrings[aSolutionVersionVariableColumn]))) {
						
					String tVariableName = tLineStrings[aBriberixVersionVariableColumn];
					
					// Example: with a row mapping level to fillLevel for tank's class, the simple
					// rule "tank.level" becomes "tank.fillLevel" and the expression "${tank.level}
					// * 2" becomes "${tank.fillLevel} * 2"; in expressions only references written
					// as ${name} are replaced. For a simple rule a later matching row overwrites
					// an earlier result.
					if (tVariableName != null && !tIsComplexRule) {	//simple rule: the whole rule is the variable reference
						tRule = tSourceComponentName + "." + tVariableName;
					} else if (tVariableName != null) {
						tRule = StringHelper.replacePlaceholder(tRule, "${" + tParmeterName + "}", "${" + tSourceComponentName + "." + tVariableName + "}");
					} else {
					
						aElementsToDetach.add(aVarElement);	//because variable is empty or doesnt exist in newer version
					}
				}
			}
	
		}		
	
		return tRule;
	}

	/**
	 * Solutions are written back only when their version is below FWConstants.SOLUTION_VERSION.
	 * Project files are written back unless their DTD link already names the current version or
	 * they cannot be migrated.
	 */
	public void migrate(File aPath) {
		
		// Reused for project files, where it later holds either the DTD suffix or the root's
		// version attribute.
		String tStringVersion = "";
		List<File> tFilesWithExtension = new ArrayList<File>();
		// A single path is taken here only if it ends in .sol.xml; project files are collected
		// separately below.
		if (aPath.isDirectory()) {
			tFilesWithExtension = IOHelper.getFilesForPattern(aPath, ".*\\.sol\\.xml", true, false);
		} else if (aPath.getName().endsWith(".sol.xml")) {
			tFilesWithExtension.add(aPath);
		}

		for (File tFile : new ArrayList<File>(tFilesWithExtension)) {

			Element tSimSolutionElement;
			try {
				tSimSolutionElement = XMLHelper.getInstance().getElementFromFile(tFile);
				if (tSimSolutionElement == null) {
					continue;
				}
			} catch (Exception aException) {
				Logger.ERROR("couldn't read xml file: " + tFile, aException, FWSimMigrator.class);
				continue;
			}

			// A missing or empty version attribute counts as 3.0; a non-numeric value throws
			// NumberFormatException, which is not caught inside this loop.
			tStringVersion = tSimSolutionElement.getAttributeValue("version");
			if (StringHelper.isEmpty(tStringVersion)) {
				tStringVersion = "3.0";
			}
			float tVersion = Float.parseFloat(tStringVersion);
			// Files already at SOLUTION_VERSION or above are neither migrated nor written back.
			if (tVersion < FWConstants.SOLUTION_VERSION) {
				try {
					// The fresh instance shares the static table and migrates in place the element
					// written below; its boolean result is not used, and the file is still written
					// when this throws an IOException.
					new FWSimMigrator().migrate(tSimSolutionElement, tVersion);
				} catch (IOException aException) {
					Logger.ERROR("Problems migrating: " + tFile, aException, FWSimMigrator.class);
				}
					// importantly, we have to change the Version in the XML and in the DTD link, because we were already migrated in this session and the version would still be the old one
				if (Logger.isINFO())
					Logger.INFO("Solution " +tFile + " was migrated from Version: " + tVersion + " to " + FWConstants.SOLUTION_VERSION, FWSimMigrator.class);
					// This write-back belongs to the version check above, not to the Logger.isINFO
					// condition, which governs only the single INFO line.
					try {
					// Replaces the one-decimal value that migrate(Element, float) wrote with the
					// constant's own string form.
					tSimSolutionElement.setAttribute("version", FWConstants.SOLUTION_VERSION + "");
					String tOutputToString = XMLHelper.getInstance().outputToString(tSimSolutionElement.getDocument());
					// The DTD link is rewritten in two forms, the unversioned SimSolution.dtd and
					// the file's old versioned link, with dots turned into underscores; a file at
					// 3.1 moving to a constant that prints as 3.2 gets SimSolution_3_1.dtd
					// replaced by SimSolution_3_2.dtd.
					tOutputToString = tOutputToString.replace("http://briberix.net/dtd/SimSolution.dtd", "http://briberix.net/dtd/SimSolution_"
							+ (FWConstants.SOLUTION_VERSION + "").replace('.', '_') + ".dtd");

					// replace the DTD link of the old version
					tOutputToString = tOutputToString.replace("http://briberix.net/dtd/SimSolution_"
							+ (tVersion + "").replace('.', '_') + ".dtd", "http://briberix.net/dtd/SimSolution_"
							+ (FWConstants.SOLUTION_VERSION + "").replace('.', '_') + ".dtd");

					IOHelper.stringToFile(tOutputToString, tFile, "UTF-8");
					
				} catch (IOException aException) {
					Logger.ERROR("Coulnt output the File due to exception: " + tFile, aException, FWSimMigrator.class);
				}
			}
			
		}

		// Migrate all project files as well
		if (aPath.isDirectory()) {
			// For a directory the list is replaced by the project file search, so solution files
			// found above are not processed again.
			tFilesWithExtension = IOHelper.getFilesForPattern(aPath, ".*\\.proj\\.xml", true, false);
		} else {
			// a single solution file given is not a project file
			tFilesWithExtension.clear();
			if (aPath.getName().endsWith(".proj.xml")) {
				tFilesWithExtension.add(aPath);
			}
		}

		// If an old style project file is converted, we cannot use XML helper because the begin and end tags are different for project files!

		Document tSimProjectDocument;
		for (File tFile : tFilesWithExtension) {
			try {
				// Check whether file header contains new stuff
				FileInputStream tFileInputStream = new FileInputStream(tFile);
				String tString = IOHelper.stringFromInputStream(tFileInputStream);
				tFileInputStream.close();
				// Project files are first handled as text: the DTD link decides what changes
				// before the XML is parsed.
				int tIndexOfSimProj = tString.indexOf("http://briberix.net/dtd/SimProject");

				if (tIndexOfSimProj > -1) {
					int tIndexOfSimProjDTD = tString.indexOf("http://briberix.net/dtd/SimProject.dtd");
					if (tIndexOfSimProjDTD > -1) {
						tString = tString.replace("http://briberix.net/dtd/SimProject.dtd", "http://briberix.net/dtd/SimProject" + "_"
								+ (FWConstants.SOLUTION_VERSION + "").replace('.', '_') + ".dtd");
					} else {
						// The text between SimProject and .dtd is the version suffix, e.g. "_3_1"
						// for SimProject_3_1.dtd; when it equals the current suffix the file is
						// skipped entirely and not rewritten.
						tStringVersion = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tString, "http://briberix.net/dtd/SimProject"), ".dtd");
							String tCompareVersion = "_"+(FWConstants.SOLUTION_VERSION + "").replace('.', '_');
							if (tStringVersion.equals(tCompareVersion)) {
								// already the current version, nothing to do here
								continue;
							} else {
								tString = tString.replace("http://briberix.net/dtd/SimProject" + tStringVersion + ".dtd",
										"http://briberix.net/dtd/SimProject" + "_" + (FWConstants.SOLUTION_VERSION + "").replace('.', '_') + ".dtd");
							}
						}

				} else {

					// Files without any SimProject link get a new XML declaration and a DOCTYPE
					// naming the current versioned DTD, followed by the text after the
					// <projectdata> divider; everything before that tag is dropped.
					String tFileStart = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" 
						+ "<!DOCTYPE projectdata PUBLIC \"-//BRIBERIX/DTD PRJ 1.0//EN\" \"http://briberix.net/dtd/SimProject" + "_"
						+ (FWConstants.SOLUTION_VERSION + "").replace('.', '_') + ".dtd\">\r\n"
						+ "<projectdata>";
					tString = tFileStart + StringHelper.getAfterDivider(tString, "<projectdata>");

				}

				// Now we can parse the XML
				try {
					// After parsing, the same ascending step loop as in migrate(Element, float)
					// runs on the root, but a failing step is logged and the loop goes on, and the
					// root's version attribute is not updated.
					tSimProjectDocument = XMLHelper.getInstance().getDocumentFromString(tString);
					Element tRoot = tSimProjectDocument.getRootElement();
					// read the version number
					tStringVersion = tRoot.getAttributeValue("version");
					if (StringHelper.isEmpty(tStringVersion)) {
						tStringVersion = "3.0";
					}
					float tVersion = Float.parseFloat(tStringVersion);
					float tOldVersion = 3.0f;

					if (tVersion < FWConstants.SOLUTION_VERSION) {
						// Without rules the file is skipped and not written, so the DTD link
						// change made above is not saved.
						if (getVersions() == null) {
							Logger.WARN("Migration can not be performed due to missing migration rules. ", FWSimMigrator.class);
							continue;
						}
						for (Float tNewBriberixVersion : getVersions()) {
							// A project below 3.0 whose table lists 3.0 first gets a step from 3.0
							// to 3.0, which migrateContent refuses with an INFO message before
							// later steps run.
							if (tVersion < tNewBriberixVersion) {
								try {
									FWSimMigrator.getInstance().migrateContent(tRoot, tOldVersion, tNewBriberixVersion);
								} catch (Exception aException) {
									Logger.ERROR("Problems migrating: " + tFile, aException, FWSimMigrator.class);

								}
								tVersion = tNewBriberixVersion;
							}
							tOldVersion = tNewBriberixVersion;
						}
					}

					// Now output to file		
    			tString = XMLHelper.getInstance().outputToString(tSimProjectDocument);
				} catch (JDOMException e) {
					// After a parse error, the file is left as it was.
					Logger.ERROR("Problems migrating project " + tFile, e, FWSimMigrator.class);
					continue;
				}

				if (Logger.isINFO()) {
					// The "from" version is the root's version attribute, or "3.0" when it is
					// missing.
					Logger.INFO("Project " + tFile + " was migrated from Version: " + tStringVersion + " to " + FWConstants.SOLUTION_VERSION, FWSimMigrator.class);
				}

				// Reached for every parsed file whose link was not already current, whether or not
				// any step changed it, so the DTD header rewrite is saved in each case.
				IOHelper.stringToFile(tString, tFile, "UTF-8");

			} catch (IOException aException) {
				Logger.ERROR("Coulnt output the File due to exception: " + tFile, aException, FWSimMigrator.class);
			}
		}
	}
	
	
	
	/**
	 * Writes the mapping of old to new class names as csv file.
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Writes one "old;new" line per mapping entry after the header line, in TreeMap order,
		// which sorts by old class name.
		StringBuffer tBuffer = new StringBuffer("OldClass;NewClass\r\n");
		TreeMap<String, String> tMappingHash = creatOldNewHashMap();
		tMappingHash.forEach((tOld,tNew)->tBuffer.append(tOld+";"+tNew+"\r\n"));
		try {
			IOHelper.stringToFile(tBuffer.toString(), new File("D:/svn_trunk/briberix_core/res/files/FWSimComponentMigration.csv"));
		} catch (IOException aException) {
			Logger.ERROR("Problems ... ", aException, FWSimMigrator.class);
		}
		
	}
	
	
	/** 
	 * Reads the old and the new component files into maps of simcomponent elements with key short class name and value the element
	 * and creates a map of old to new class names from this.
	 * Transformers, iterators, generators and selectors are added as well.
	 * 
	 */
	private static TreeMap<String,String> creatOldNewHashMap() {
		
		// Keys are old class names and values current ones; later puts with the same old name
		// replace earlier entries, so the package mappings below override component pairs.
		TreeMap<String,String> tMappingHash = new TreeMap<String, String>();
		
		Element tFromOldFile = XMLHelper.getInstance().getElementFromFile(new File("D:/svn_trunk/briberix_core/res/files/FWSimComponent_old.xml"));
		Element tFromNewFile = XMLHelper.getInstance().getElementFromFile(new File("D:/svn_trunk/briberix_core/res/files/FWSimComponent.xml"));
		
		HashMap<String, Element> tOldElementsHash = new HashMap<String, Element>();
		HashMap<String, Element> tNewElementsHash = new HashMap<String, Element>();
		
		// Without both component files (they stand on the developer's drive) no component is
		// paired; the transformers, iterators, generators and selectors below are still mapped.
		if (tFromOldFile != null && tFromNewFile != null) {
			// An old and a new component are paired when getAfterDivider on their class names with
			// "." gives the same key; a later element with the same key replaces the earlier one.
			for (Element tNewElement : tFromNewFile.getChildren("simcomponent")) {
				tNewElementsHash.put(StringHelper.getAfterDivider(tNewElement.getAttributeValue("class"), "."), tNewElement);
			}
			
			for (Element tOldElement : tFromOldFile.getChildren("simcomponent")) {
				tOldElementsHash.put(StringHelper.getAfterDivider(tOldElement.getAttributeValue("class"), "."), tOldElement);
			}
		}
		
		// Old components without a same-key new counterpart get no mapping.
		for (Map.Entry<String, Element> tOldElementEntry : tOldElementsHash.entrySet()) {
			
			Element tNewElement = tNewElementsHash.get(tOldElementEntry.getKey());
			Element tOldElement = tOldElementEntry.getValue();
			
			if (tNewElement != null) {
				tMappingHash.put(tOldElement.getAttributeValue("class"), tNewElement.getAttributeValue("class"));
			}
		}
			
		List<String> tTransformers = FWSimHelper.findResourceTransformers();
		// The two replacements run in order: "net.briberix.sim.transformers.DefaultX" becomes
		// "net.briberix.simulation.io.resources.transformer.DefaultX" and, no longer containing
		// the sim.transformers package, is untouched by the second, while
		// "net.briberix.sim.transformers.Foo" moves to the client.simulation.lap.transformer
		// package. A name in neither package maps to itself.
		tTransformers.forEach(tNew->tMappingHash.put(tNew.replace("net.briberix.sim.transformers.Default", "net.briberix.simulation.io.resources.transformer.Default").replace("net.briberix.sim.transformers", "net.briberix.client.simulation.lap.transformer"),tNew));
		
		List<String> tIterators = FWSimHelper.findIterators();
		// Iterators, generators and selectors only move from the sim.control package to
		// simulation.control; a name outside that package maps to itself.
		tIterators.forEach(tNew->tMappingHash.put(tNew.replace("net.briberix.sim.control.iterators", "net.briberix.simulation.control.iterators"),tNew));
		
		List<String> tGenerators = FWSimHelper.findGenerators();
		tGenerators.forEach(tNew->tMappingHash.put(tNew.replace("net.briberix.sim.control.generators", "net.briberix.simulation.control.generators"),tNew));
		
		List<String> tSelectors = FWSimHelper.findSelectors();
		tSelectors.forEach(tNew->tMappingHash.put(tNew.replace("net.briberix.sim.control.selectors", "net.briberix.simulation.control.selectors"),tNew));
		return tMappingHash;
	}



	
}
