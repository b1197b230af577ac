/*
 * Resolves parameter values and ${...} / !NAME:...! expressions against a shared String-to-Object
 * map, and adds a few unrelated utilities. getParameterFromMap reads a key and falls back to
 * getValueFromSpecialParameter for keys of the form key!subkey. It hands string values to
 * replaceParamTokens, which first substitutes ${name} tokens in repeated passes. It then expands
 * !NAME:...! expressions kind by kind, ending with !EXP: arithmetic evaluated by the shared
 * MATHRULE_PARSER. The map passed in is written to: resolving ${_TEMPDIR_}, ${TEMPDIR} or ${_OID_}
 * stores entries back into it. The other helpers inline CSS rules into HTML tags, zip a problem
 * report, compare simulation values with a tolerance and reshape maps and collections.
 */
package net.briberix.core;

import de.schmitzm.lang.tree.OperationTreeParser;
import de.schmitzm.temp.BaseTypeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.text.Style;
import javax.swing.text.html.StyleSheet;

import net.briberix.core.io.FWDataFormatter;
import net.briberix.core.logging.Logger;
import net.briberix.core.property.FWPropertyProvider;
import net.briberix.core.service.FilePathHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.OIDGenerator;
import net.briberix.core.service.ScreenshotHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.core.service.ZIPHelper;
import net.briberix.pipe.formcomponents.date.FWFormattedDate;
import net.briberix.pipe.util.FWFormDialog;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.problemreport.FWProblemReportModel;
import net.briberix.ui.tabview.FWTabView;
import net.briberix.ui.user.UserRightsObject;

import org.apache.commons.math3.util.Precision;
import org.jdom2.Element;
import org.opengis.feature.simple.SimpleFeature;

/**
 * helper class with functions for use in application
 * 
 *
 */
public final class FWFrameworkHelper {
	public static final char WEBEUROSIGN = '\u00A4';
	/**
	 * Matches any text that contains "${" followed somewhere later by "}". DOTALL lets a token sit
	 * in multi-line text, and replaceParamTokens keeps making passes while this matches.
	 */
	public static final Pattern PARAMPATTERN = Pattern.compile(".*[$][{].*[}].*", Pattern.DOTALL);
	/**
	 * Matches text holding "!", uppercase letters and ":" followed later by another "!", e.g.
	 * "!EXP:1+2!". When it fails, replaceParamTokens returns straight after token substitution.
	 */
	public static final Pattern EXPRESSIONPATTERN = Pattern.compile(".*[!][A-Z]*:.*[!].*", Pattern.DOTALL);
	/**
	 * One parser instance shared by evaluateExpression, evaluateMathematicalRule and the
	 * single-argument evaluateRule.
	 */
	public static final OperationTreeParser MATHRULE_PARSER = new OperationTreeParser();
	/**
	 * Absolute tolerance for checkEquals on DOUBLE and DOUBLEARRAY, so 1.000004 and 1.0 count as
	 * equal (difference 4e-6 is at most 1e-5).
	 */
	private static final double EPSILON = 1.0e-5;

	/**
	 * @category Parametrization
	 */
	public static Object getParameterFromMap(Map<String, Object> aParamMap, String aKey, Object aDefault) {
		// A null key returns the default at once, without reading the map.
		if (aKey == null) {
			return aDefault;
		}

		Object tValue = aParamMap.get(aKey);
		if (tValue==null) {
			// A missing or null entry goes to getValueFromSpecialParameter, which handles
			// key!subkey lookups and "default!key" fallbacks.
			return getValueFromSpecialParameter(aParamMap,aKey, aDefault);
		}
		else {
			if (tValue!=null && (tValue instanceof String)) {
				// String values are resolved in turn, so an entry "${DIR}/x" comes back with DIR
				// substituted. Non-string values are returned as stored.
				return replaceParamTokens(aParamMap, (String)tValue,aDefault);
			}
		}
		return tValue;
	}

	/**
	 * Wrapper for {@link FWFrameworkHelper#getParameterFromMap} - return the fetched 
	 * Parameter always as String
	 * 
	 * @param aParamMap
	 * @param aKey
	 * @param aDefault - Default
	 * 
	 * @return - always a String (or null - if all is null)
	 * 
	 * @see FWFrameworkHelper#getParameterFromMap
	 * 
	 * @category Parametrization
	 */
	public static String getStringParameterFromMap(Map<String,Object> aParamMap, String aKey, Object aDefault) { 
		Object tValue = getParameterFromMap(aParamMap, aKey, aDefault);
		// Null comes back only when the resolved value is null, which needs aDefault to be null
		// too; otherwise the result is toString of the resolved value.
		return tValue!=null ? tValue.toString() : null;
	}

	/**	
	 * Wrapper for {@link FWFrameworkHelper#getStringParameterFromMap} - return the fetched	
	 * Parameter always as number (or null - if all is null)
	 * 
	 * @param aMap 
	 * @param aKey 
	 * @param aNumberType 
	 * @param aDefault
	 * 
	 * @see FWFrameworkHelper#getStringParameterFromMap
	 * 
	 * @category Parametrization
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Number> T getNumberParameterFromMap(Map<String,Object> aMap, String aKey, Class<T> aNumberType, T aDefault) { 
		T tReturnValue = aDefault;
		
		// The string lookup gets null as its default so that aDefault is applied here only. A
		// stored value therefore keeps priority over the default, and a failed conversion can be
		// reported.
		String tStringValue = getStringParameterFromMap(aMap, aKey, null);
		if (tStringValue!=null) {
			// Conversion always goes through the text form via BaseTypeUtil. A null result counts
			// as "not convertible", keeps aDefault and is logged as a warning.
			T tNumberValue = (T) BaseTypeUtil.convertFromString(tStringValue, aNumberType);

			if (tNumberValue!=null) {
				tReturnValue = tNumberValue;
			}
			else if (Logger.isWARN()) {
				Logger.WARN(
					"Parameter '"+aKey+"' can not be converted to "+aNumberType.getSimpleName()+" (Default value "+aDefault+" used): ", 
					FWFrameworkHelper.class);
			}
		}
		
		return tReturnValue;
	}
	
	/**
	 * @category Parametrization
	 */
	public static String replaceParamTokens(Map<String, Object> aParamMap, String aValue, Object aDefault) {
		// Delegates with aIgnoreNull false, so an unresolvable ${name} ends substitution with a
		// warning instead of being blanked out.
		return replaceParamTokens(aParamMap, aValue, aDefault, false);
	}
	
	
	/**
	 * this method replaces certain parameters in the form ${key} with the mapped values from the observable
	 * should be used in actions and functions
	 * 
	 * @param aParamMap
	 * @param aValue
	 * @param aDefault
	 * @param aIgnoreNull
	 */
	public static String replaceParamTokens(Map<String, Object> aParamMap, String aValue, Object aDefault, boolean aIgnoreNull) {
		if (aValue == null) {
			return null;
		}

		String tValue = aValue;
		boolean tDoReplacement = true; 		//switch for first part (checking of params)

		// Each pass resolves every distinct token found in the current text. Passes repeat because
		// a value may bring in new tokens: with A="${B}x" and B="y", the text "${A}" becomes
		// "${B}x" and then "yx".
		while (tDoReplacement && tValue != null && PARAMPATTERN.matcher(tValue).matches()) {
			String tPassValue = tValue;
			// The token pattern excludes braces, so only innermost tokens are found: "${a${b}}"
			// yields just "b" on the first pass.
			Set<String> tParameters = getParametersFromString(tValue);

			// The text matched PARAMPATTERN but holds no well-formed token, e.g. "${a{b}". This
			// pass changes nothing and the loop ends afterwards.
			if (tParameters.size() == 0) {
				if (Logger.isWARN()) {
					Logger.WARN("Parametrization wrong: ", tValue);
				}
				tDoReplacement = false;
			}

			for (String tParameter : tParameters) {
				Object tNewValue = null;
				// Names starting with _, %, $, SETTINGS or STATIC, and the exact names TEMPDIR and
				// LOCAL, are computed here rather than read from the map. Such a name with no
				// matching branch below stays in the text unchanged.
				if (tParameter.startsWith("_") || tParameter.startsWith("%") || tParameter.startsWith("$") || tParameter.startsWith("SETTINGS")
						|| tParameter.startsWith("STATIC") || "TEMPDIR".equals(tParameter) || "LOCAL".equals(tParameter)) {
					// replacement first from predefined values
					if ("_TEMPDIR_".equals(tParameter) || "TEMPDIR".equals(tParameter)) {
						String tTempDir = null;
						// The first temp-dir request creates a random directory and stores it
						// under TEMPDIR. Later tokens resolved against the same map then reuse
						// that directory.
						if (StringHelper.isEmpty(aParamMap.get("TEMPDIR"))) {
							tTempDir = FilePathHelper.getInstance().getRandomTempDir();
							tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", tTempDir);
							aParamMap.put("TEMPDIR", tTempDir);
						} else {
							tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", (String)aParamMap.get("TEMPDIR"));
						}
					} else if ("_WORKDIR_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", FWSimEngine.getWorkDir());
					} else if ("_PROJECTSDIR_".equals(tParameter) || "_PROJECTDIR_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", FWSimEngine.getProjectsDir());
					} else if ("_DATADIR_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", FWSimEngine.getDataDir());
					} else if ("_CACHEDIR_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", FilePathHelper.getInstance().getCacheDir());
					} else if ("_OUTPUTDIR_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", FWSimEngine.getOutputDir());
					} else if ("_IS_OS_LINUX_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", "" + (IOHelper.OsCheck.getOperatingSystemType() == IOHelper.OsCheck.OSType.Linux));
					} else if ("_IS_OS_WINDOWS_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", "" + (IOHelper.OsCheck.getOperatingSystemType() == IOHelper.OsCheck.OSType.Windows));
					} else if ("_IS_OS_MAC_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", "" + (IOHelper.OsCheck.getOperatingSystemType() == IOHelper.OsCheck.OSType.MacOS));
					} else if (tParameter.startsWith("%")) {
						// The substring drops the leading % and the last character, so ${%HOME%}
						// reads the environment variable HOME.
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", FWPropertyProvider.getInstance().getSystemEnvironmentVariable(tParameter.substring(1, tParameter.length() - 1)));
					} else if (tParameter.startsWith("$")) {
						// The same trimming applies to ${$name$}, whose inner name is read as a
						// Java runtime variable through FWPropertyProvider.
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", FWPropertyProvider.getJavaRuntimeVariable(tParameter.substring(1, tParameter.length() - 1)));
					} else if (tParameter.startsWith("SETTINGS")) {
						// Unlike the other branches, this one replaces the whole text with the
						// settings value rather than only the token. A missing entry makes the
						// text null.
						tValue = (String) FWPropertyProvider.getInstance().getSystemPropertyContainer().getParameter(tParameter);
					} else if (tParameter.startsWith("STATIC")) {
						// The text after "STATIC:" is passed to FWReflectionHelper.getString, and
						// the returned string replaces the token.
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", FWReflectionHelper
								.getString(StringHelper.getAfterFirstDivider(tParameter, "STATIC:")));

					} else if ("_LOCAL_".equals(tParameter) || "LOCAL".equals(tParameter)) {
						// the pure _LOCAL_ without type shows the current user lang
						String tDefaultLacale = LocaleProvider.getInstance().getLocaleKey();

						// Only the language keys of English, German and French are accepted; any
						// other key is replaced by the German one.
						boolean isLocaleSupported = tDefaultLacale.equals(Locale.ENGLISH.getLanguage()) || tDefaultLacale.equals(Locale.GERMAN.getLanguage())
								|| tDefaultLacale.equals(Locale.FRENCH.getLanguage());

						// default Locale is always German for this Framework
						if (!isLocaleSupported) {
							tDefaultLacale = Locale.GERMAN.getLanguage();
						}

						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", tDefaultLacale);
					} else if ("_MILLIS_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${_MILLIS_}", "" + (System.currentTimeMillis()));

					} else if ("_OID_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${_OID_}", OIDGenerator.getInstance().createOID("OID"));
						// OID receives the whole text after substitution, which equals the new OID
						// only when ${_OID_} was the entire value.
						aParamMap.put("OID", tValue);
					} else if ("_DATE_".equals(tParameter)) {
						// FWDataFormatter formats the current time with dd.MM.yyyy here;
						// _DATETIME_ below adds HH:mm.
						tValue = StringHelper.replacePlaceholder(tValue, "${_DATE_}", new FWDataFormatter(LocalDateTime.now(), "dd.MM.yyyy").toString());

					} else if ("_DATETIME_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${_DATETIME_}", new FWDataFormatter(LocalDateTime.now(), "dd.MM.yyyy HH:mm").toString());

					} else if ("_USER_".equals(tParameter)) {
						String tUser = System.getProperty("user.name");
						tValue = StringHelper.replacePlaceholder(tValue, "${_USER_}", tUser == null ? "" : tUser);

					} else if ("_USER_NAME_".equals(tParameter)) {
						// This requires the main frame and its layout provider to exist. When no
						// current user is set, the token becomes an empty string.
						UserRightsObject tUser = FWApplication.getMainFrame().getLayoutProvider().getCurrentUserRightsObject();
						tValue = StringHelper.replacePlaceholder(tValue, "${_USER_NAME_}", tUser == null ? "" : tUser.toString());
					} else if ((tParameter != null) && tParameter.startsWith("_ISSET_")) {
						// ${_ISSET_NAME} becomes "true" when map entry NAME is non-empty by
						// StringHelper.isEmpty, and "false" otherwise.
						String tParamToCheck = tParameter.substring("_ISSET_".length());

						boolean tIsset = !StringHelper.isEmpty(aParamMap.get(tParamToCheck));

						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", "" + tIsset);

					} else if ("_USER_GROUP_".equals(tParameter)) {
						UserRightsObject tUser = FWApplication.getMainFrame().getLayoutProvider().getCurrentUserRightsObject();
						tValue = StringHelper.replacePlaceholder(tValue, "${_USER_GROUP_}", tUser == null ? "" : tUser.getUserGroups().toString());

					} else if ("_MAX_MEMORY_".equals(tParameter)) {
						// Dividing by 1024 twice with long arithmetic truncates to whole
						// megabytes.
						tValue = StringHelper.replacePlaceholder(tValue, "${_MAX_MEMORY_}", Runtime.getRuntime().maxMemory() / 1024l / 1024l + " MB");

					} else if ("_FREE_MEMORY_".equals(tParameter)) {
						// Heap not yet claimed (max minus total) plus free space in the claimed
						// heap. Worked in MB: 4096 - 1024 + 200 gives 3272 MB.
						long tFreeMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();

						tValue = StringHelper.replacePlaceholder(tValue, "${_FREE_MEMORY_}", tFreeMemory / 1024l / 1024l + " MB");

					} else if ("_PROCESSORS_".equals(tParameter)) {
						tValue = StringHelper.replacePlaceholder(tValue, "${_PROCESSORS_}", "" + Runtime.getRuntime().availableProcessors());
					}
				} else {
					//normal simparam replacing
					tNewValue = aParamMap.get(tParameter);
					// A non-empty map value is substituted through toString. A LocalDateTime is
					// first wrapped to print as dd.MM.yyyy HH:mm.
					if (!StringHelper.isEmpty(tNewValue)) {
						if (tNewValue instanceof LocalDateTime) {
							tNewValue = new FWDataFormatter((LocalDateTime) tNewValue, "dd.MM.yyyy HH:mm");
						}
						tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", tNewValue.toString());
					} else {
						// 1. check, if value is in HashMap or stays a special expression

						tNewValue = getValueFromSpecialParameter(aParamMap, tParameter, aDefault);

						// The identity check against aDefault stops a default handed back by the
						// special lookup from being inserted as though it were a real value.
						if (!StringHelper.isEmpty(tNewValue) && tNewValue != aDefault) {
							tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", tNewValue.toString());
						} else {
							// With aIgnoreNull false, one unresolved token ends all substitution.
							// A non-null fallback becomes the whole text; otherwise the text keeps
							// its remaining tokens.
							if (!aIgnoreNull) {
								if (Logger.isWARN()) {
									Logger.WARN("Value of asked Parameter is null: " + tParameter, FWFrameworkHelper.class);
								}

								if (tNewValue != null) {
									tValue = tNewValue.toString();
								}
								if (Logger.isDEBUG()) {
									Logger.DEBUG("" + aParamMap, FWFrameworkHelper.class);
								}

								tDoReplacement = false;
								break;
							} else {
								if (Logger.isDEBUG())
									Logger.DEBUG("Value of asked Parameter is null: " + tParameter, FWFrameworkHelper.class);
								// With aIgnoreNull true the token is removed, so "a${X}b" with X
								// missing gives "ab".
								tValue = StringHelper.replacePlaceholder(tValue, "${" + tParameter + "}", "");
							}

						}
					}
				}
			}
			//leave the loop if no replacement took place in this pass
			if (tPassValue.equals(tValue)) {
				tDoReplacement = false;
			}
		}
		
		// A null text, for example from a missing SETTINGS entry, yields aDefault's string, or
		// null when there is no default.
		if (tValue == null) {
			return (aDefault != null) ? aDefault.toString()
					: tValue;
		}

		// if no expression in value, no replacement needed
		if (!EXPRESSIONPATTERN.matcher(tValue).matches()) {
			return tValue;
		}



		// From here each expression kind is expanded completely before the next kind starts, in
		// the order shown. An argument normally runs from the kind's prefix up to the next "!".
		String tParm = "!HASUSERRIGHTS:";
		while (tValue.indexOf(tParm) > -1) {

			boolean tHasRights = true;

			String tUserGroup = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");

			UserRightsObject tUser = FWApplication.getMainFrame().getLayoutProvider()
					.getCurrentUserRightsObject();

			if (tUser != null) {
				// Without a current user every group check yields "true". Otherwise the result is
				// "true" only if the user's groups contain the named group, e.g. for
				// !HASUSERRIGHTS:admin!.
				tHasRights = tUser.getUserGroups().contains(tUserGroup);
			}

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tUserGroup + "!", "" + tHasRights);
		}

		// EXIST and NOTEXIST share one loop. All !EXIST: occurrences are handled before any
		// !NOTEXIST:, and NOTEXIST inserts the negated file check.
		while (tValue.indexOf("!EXIST:") > -1 || tValue.indexOf("!NOTEXIST:") > -1) {
			tParm = "!EXIST:";
			int tStartIndex = tValue.indexOf(tParm);
			boolean tShouldExists = true;
			if (tStartIndex < 0) {
				tParm = "!NOTEXIST:";
				tStartIndex = tValue.indexOf(tParm);
				tShouldExists = false;
			}

			String tPath = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");

			boolean tResult = IOHelper.doesFileExist(tPath, true);

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tPath + "!", "" + (tShouldExists ? tResult : !tResult));
		}

		tParm = "!BASEFILENAME:";
		while (tValue.indexOf(tParm) > -1) {
			String tPath = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			String tResult = "";
			if (!StringHelper.isEmpty(tPath)) {
				tResult = IOHelper.getFilename(tPath);
			}

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tPath + "!", tResult);
		}

		tParm = "!BEFORELAST:";
		while (tValue.indexOf(tParm) > -1) {
			String tBeforeLast = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			// The argument has the form text|divider, e.g. !BEFORELAST:a.b.c|.! splits into text
			// "a.b.c" and divider ".", which then go to getBeforeLastDivider. The divider cannot
			// contain "!" because the argument ends there.
			String tDivider = StringHelper.getAfterDivider(tBeforeLast, "|");
			tBeforeLast = StringHelper.getBeforeDivider(tBeforeLast, "|");

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tBeforeLast + "|" + tDivider + "!",
					StringHelper.getBeforeLastDivider(tBeforeLast, tDivider));
		}

		tParm = "!BEFORE:";
		while (tValue.indexOf(tParm) > -1) {
			String tBeforeLast = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			// Same text|divider split as BEFORELAST, but handed to getBeforeDivider.
			String tDivider = StringHelper.getAfterDivider(tBeforeLast, "|");
			tBeforeLast = StringHelper.getBeforeDivider(tBeforeLast, "|");

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tBeforeLast + "|" + tDivider + "!",
					StringHelper.getBeforeDivider(tBeforeLast, tDivider));
		}

		tParm = "!AFTERFIRST:";
		while (tValue.indexOf(tParm) > -1) {
			String tAfterFirst = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			// Same text|divider split, handed to getAfterFirstDivider.
			String tDivider = StringHelper.getAfterDivider(tAfterFirst, "|");
			tAfterFirst = StringHelper.getBeforeDivider(tAfterFirst, "|");

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tAfterFirst + "|" + tDivider + "!",
					StringHelper.getAfterFirstDivider(tAfterFirst, tDivider));
		}

		tParm = "!AFTER:";
		while (tValue.indexOf(tParm) > -1) {
			String tAfterFirst = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			// Same text|divider split, handed to getAfterDivider.
			String tDivider = StringHelper.getAfterDivider(tAfterFirst, "|");
			tAfterFirst = StringHelper.getBeforeDivider(tAfterFirst, "|");

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tAfterFirst + "|" + tDivider + "!",
					StringHelper.getAfterDivider(tAfterFirst, tDivider));
		}

		tParm = "!SCENARIONAMEUSABLE:";
		while (tValue.indexOf(tParm) > -1) {
			String tNamepart = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			String tName = tNamepart;
			// tResult true means the name is taken or cannot be checked: it is empty, still holds
			// a ${...} token, or the map has no SYSTEM_ID. The placeholder gets the negation, so
			// "true" appears only for a name that is free.
			boolean tResult = StringHelper.isEmpty(tName) || PARAMPATTERN.matcher(tName).matches() || StringHelper.isEmpty(aParamMap.get("SYSTEM_ID"));

			// A name containing "|" is split at "||" as name||key. The name is then compared with
			// the scenarioname of each child of the configuration Element stored under
			// CONFIGURATION_key.
			if (!tResult && tName.indexOf('|') > 0) {
				// Second possibility - look in the scenarios of the configuration just loaded
				String tSecondName = StringHelper.getAfterDivider(tName, "||");
				tName = StringHelper.getBeforeDivider(tName, "||");

				Object tScenarios = aParamMap.get("CONFIGURATION_" + tSecondName);

				if (tScenarios != null && tScenarios instanceof Element && ((Element) tScenarios).getName().equals("configuration")) {
					List<Element> tScenarioList = ((Element) tScenarios).getChildren();
					for (Element tElement : tScenarioList) {
						Map<String, Object> tParameters = XMLHelper.transformElementToMap(tElement);
						if (tName.equals(tParameters.get("scenarioname"))) {
							tResult = true;
							break;
						}
					}
				}
			}

			if (!tResult) {
				// Reached only with SYSTEM_ID present, since its absence already set tResult. The
				// system model is asked whether the scenario name exists.
				tResult = FWApplication.getMainFrame().getLayoutProvider().getSystemModel(aParamMap.get("SYSTEM_ID").toString())
						.doesScenarioNameExist(tName);
			}

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tNamepart + "!", !tResult + "");
		}

		tParm = "!FILENAME:";
		while (tValue.indexOf(tParm) > -1) {
			String tPath = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			String tResult = "";
			if (!StringHelper.isEmpty(tPath)) {
				tResult = IOHelper.getFilenameWithExtension(tPath);
			}

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tPath + "!", tResult);
		}

		tParm = "!EXTOFFILE:";
		while (tValue.indexOf(tParm) > -1) {
			String tPath = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			String tResult = "";
			if (!StringHelper.isEmpty(tPath)) {
				tResult = IOHelper.getFileExtension(tPath);
			}
			// A null extension leaves the expression in the text and ends this loop rather than
			// repeating on the same expression.
			if (tResult == null) {
				break;
			}

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tPath + "!", tResult);
		}

		tParm = "!DIROFFILE:";
		while (tValue.indexOf(tParm) > -1) {
			String tPath = StringHelper.getBeforeDivider(StringHelper.getAfterDivider(tValue, tParm), "!");
			String tResult = "";
			if (!StringHelper.isEmpty(tPath)) {
				tResult = new File(tPath).getParent();
			}
			// File.getParent returns null for a bare name such as "a.txt". That stops this loop
			// and leaves the expression in place.
			if (tResult == null) {
				break;
			}

			tValue = StringHelper.replacePlaceholder(tValue, tParm + tPath + "!", tResult);
		}

		tParm = "!LOCAL:";
		while (tValue.indexOf(tParm) > -1) {
			String tExpression = StringHelper.getBeforeDivider(
					StringHelper.getAfterDivider(tValue, tParm), "!");

			String tResult = "";

			Object tSystemID = aParamMap.get("SYSTEM_ID");
			// The key gets the layout provider's locale prefix. With a SYSTEM_ID, the bundle
			// LocaleBundle_<id> is searched, with the key itself as the fallback text.
			String tLocaleString = FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix() + "." + tExpression;
			if (tSystemID == null) {
				tResult = LocaleProvider.getInstance().getString(tLocaleString);
			} else {
				tResult = LocaleProvider.getInstance().getString("LocaleBundle_" + tSystemID, tLocaleString,
						tLocaleString);
			}

			tValue = StringHelper.replacePlaceholder(tValue, "!LOCAL:" + tExpression + "!", tResult);

		}

		tParm = "!EXP:";
		while (tValue.indexOf(tParm) > -1) {
			// Unlike the other kinds, the EXP argument runs to the last "!" of the remaining text
			// rather than the next one.
			String tExpression = StringHelper.getBeforeLastDivider(
					StringHelper.getAfterDivider(tValue, tParm), "!");

			String tResult = "";
			try {
				tResult = evaluateRule(tExpression).toString();
			} catch (RuntimeException aException) {
				Logger.ERROR("couldnt Parse Rule: ", aException, tExpression);
				// On a parse or evaluation failure the text is returned as it stands, with this
				// and any later EXP expressions left unexpanded.
				return (tValue == null && aDefault != null) ? aDefault.toString() : tValue;
			}
			// A whole-number result such as "3.0" is shown as "3"; "3.5" is kept unchanged.
			if ("0".equals(StringHelper.getAfterDivider(tResult, "."))) {
				tResult = StringHelper.getBeforeDivider(tResult, ".");
			}

			tValue = StringHelper.replacePlaceholder(tValue, "!EXP:" + tExpression + "!", tResult);
		}

		return tValue;
	}
	
	/**
	 * This is the evaluation for special parameters of the form key!subkey, e.g. for a {@link Map},
	 * a {@link SimpleFeature}, a date or a number to format
	 * 
	 * @param aParamMap
	 * @param aKey
	 * @param aDefault
	 */
	public static Object getValueFromSpecialParameter(final Map<String, Object> aParamMap, String aKey, Object aDefault) {
		// Only a "!" after the first character marks a special key. Keys like "!x" or "x" take the
		// plain branch at the end.
		if (aKey.indexOf('!') > 0) {
			// The part before the first "!" names the container entry; for "row!city!unknown" the
			// map entry row is read.
			String tKey = StringHelper.getBeforeDivider(aKey, "!");
			Object tValue = aParamMap.get(tKey);

			if (tValue != null && tValue instanceof Map) {

				String tDefault = null;

				try {
					// Inside a Map, the text after the first "!" is the subkey, and a further "!"
					// adds a literal default. "row!city!unknown" looks up city and falls back to
					// "unknown".
					tKey = StringHelper.getAfterFirstDivider(aKey, "!");
					if (tKey.indexOf('!') > 0) {
						tDefault = StringHelper.getAfterDivider(tKey, "!");
						tKey = StringHelper.getBeforeDivider(tKey, "!");
					}

					tValue = ((Map<?, ?>) tValue).get(tKey);
				} catch (ClassCastException aException) {
					// If the inner map rejects the String key with a ClassCastException naming
					// Float or Double, the subkey is parsed into that number type and looked up
					// again.
					if (aException.getMessage().indexOf("java.lang.Float") > -1) {
						tValue = ((Map<?, ?>) tValue).get(Float.parseFloat(tKey));

					} else if (aException.getMessage().indexOf("java.lang.Double") > -1) {
						tValue = ((Map<?, ?>) tValue).get(Double.parseDouble(tKey));
					} else {
						Logger.ERROR("exception while parsing mapcontent for getting value:", aException,
								FWFrameworkHelper.class);
					}
				}

				// new value, analyse it
				if (tValue != null && !(tValue instanceof Double && Double.isNaN((Double) tValue))) {
					return tValue;
				}

				if (tDefault != null) {
					return tDefault;
				}

			} else if (tValue != null && tValue instanceof SimpleFeature) {
				String tDefault = null;

				// SimpleFeature attributes use the same subkey parsing, and a null attribute falls
				// through to aDefault.
				tKey = StringHelper.getAfterFirstDivider(aKey, "!");
				if (tKey.indexOf('!') > 0) {
					tDefault = StringHelper.getAfterDivider(tKey, "!");
					tKey = StringHelper.getBeforeDivider(tKey, "!");
				}

				tValue = ((SimpleFeature) tValue).getAttribute(tKey);

				if (tValue != null) {
					return tValue;
				}
			} else if (tValue != null && tValue instanceof LocalDateTime) {
				// For a LocalDateTime, the part after "!" is a DateTimeFormatter pattern, e.g.
				// "start!yyyy" yields the year of the stored date.
				tValue = DateTimeFormatter.ofPattern(StringHelper.getAfterDivider(aKey, "!")).format((LocalDateTime) tValue);

				if (tValue != null) {
					return tValue;
				}
			} else if (tValue != null && tValue instanceof String) {
				try {
					Double tDoubleValue = Double.parseDouble((String) tValue);
					// A numeric string is formatted with String.format in Locale.US, so
					// "price!%.2f" with stored "3.14159" gives "3.14".
					tValue = String.format(Locale.US, StringHelper.getAfterDivider(aKey, "!"), tDoubleValue);
					return tValue;
				} catch (NumberFormatException aException) {
					//maybe a string date in formatted locale?
					if (((String) tValue).indexOf('.') > 0) {
						try {
							FWFormattedDate tDate = new FWFormattedDate((String) tValue);
							tValue = DateTimeFormatter.ofPattern(StringHelper.getAfterDivider(aKey, "!")).format(tDate.getDate());

							if (tValue != null) {
								return tValue;
							}
						}    
						catch (ParseException e) {
							return aDefault;
						}
					}
				}
			}

			// nothing found, return default
			return aDefault;

		} else {
			// check default value
			if (aParamMap.get(aKey) == null && aParamMap.get("default!" + aKey) != null) {
				return aParamMap.get("default!" + aKey);
			} else if (aParamMap.get(aKey) == null) {
				return aDefault;
			} else {
				return aParamMap.get(aKey);
			}
		}
	}
	
	public static double evaluateExpression(String aValue, Map<String, Object> aParameterMap) {
		// Tokens are substituted with aIgnoreNull true, so missing parameters vanish instead of
		// halting substitution. !EXP: and other expressions are expanded before parsing.
		String tValue = replaceParamTokens(aParameterMap, aValue, null, true);

		Object tResult = MATHRULE_PARSER.parse(tValue).evaluate();

		if (Logger.isDEBUG()) {
			Logger.DEBUG("evaluated expression: " + aValue+" with result: ", FWFrameworkHelper.class);
		}

		// A result that is not a Number becomes 0.0 instead of an error.
		return (tResult instanceof Number) ? ((Number) tResult).doubleValue() : 0d;
	}

	public static double evaluateMathematicalRule(String aRule) {
		Object tResult = MATHRULE_PARSER.parse(aRule).evaluate();

		// Parses the rule directly, with no token substitution; a non-numeric result becomes 0.0.
		return (tResult instanceof Number) ? ((Number) tResult).doubleValue() : 0d;
	}

	public static Object evaluateRule(String aRule) {
		return evaluateRule(aRule, MATHRULE_PARSER);
	}

	public static Object evaluateRule(String aRule, OperationTreeParser aParser) {
		// Exceptions from parsing or evaluation reach the caller. replaceParamTokens catches
		// RuntimeException around its own !EXP: call.
		Object tResult = aParser.parse(aRule).evaluate();
		if (Logger.isDEBUG()) {
			Logger.DEBUG("Evaluating Rule: " + aRule + " with result: ", FWFrameworkHelper.class);
		}
		return tResult;
	}

	// process template with featuretoUse and/or resultset and its parameters from parameterMap
	public static String processTemplate(String aTemplate, SimpleFeature tFeatureToUse, ResultSet aResultSet, Map<String, Object> aParameterMap) {

		// Each iteration replaces the first ${...} in the buffer, so a substituted value that
		// itself contains "${" is processed again later.
		StringBuffer tBuffer = new StringBuffer(aTemplate);
		try {
			Set<String> tKeySet = aParameterMap.keySet();
			while (tBuffer.indexOf("${") > -1) {

				int tStartIndex = tBuffer.indexOf("${");
				int tEndIndex = tBuffer.indexOf("}");

				String tParam = tBuffer.substring(tStartIndex + 2, tEndIndex);
				String tValue = "";

				// check, if we have something
				if (tKeySet.contains(tParam) || tParam.startsWith("_")) {
					// The parameter name itself is the default, also for a "_" name that no branch
					// handles (written back as a token, it would be found again forever).
					tValue = replaceParamTokens(aParameterMap, "${" + tParam + "}", tParam);
					// A token that replaceParamTokens returns unchanged, e.g. an unhandled
					// ${_UNKNOWN_}, is written as its bare name _UNKNOWN_.
					if (("${" + tParam + "}").equals(tValue)) {
						tValue = tParam;
					}
				} else if (tFeatureToUse != null) {
					// Otherwise the feature attribute, or else the ResultSet column of that name,
					// is appended to an empty string, so a null value is written as "null".
					tValue += tFeatureToUse.getAttribute(tParam);
				} else if (aResultSet != null) {
					tValue += aResultSet.getObject(tParam);
				}

				// The token and its closing brace are replaced. With neither a feature nor a
				// result set, an unknown token is simply removed.
				tBuffer.replace(tStartIndex, tEndIndex + 1, tValue);
			}
		} catch (Exception aException) {
			// Any failure, including an SQLException from the result set, is logged, and the
			// buffer as processed so far is returned.
			Logger.ERROR("Error processing Template", aException, FWFrameworkHelper.class);
		}

		return tBuffer.toString();
	}

	public static String combineHTML(String aHTMLBefore, String aStyleSheet) throws IOException {

		// Without a stylesheet the HTML is returned unchanged.
		if (aStyleSheet != null) {

			StyleSheet tStyleSheet = new StyleSheet();
			// Swing's StyleSheet parses the CSS. getStyle later matches its rule names against tag
			// and class names, ignoring case.
			tStyleSheet.loadRules(new StringReader(aStyleSheet), null);

			final String tClassTag = "class=\"";

			String tStartText = aHTMLBefore;
			String tResultText = "";

			int tParseIndex = 0;
			// Walks the HTML tag by tag. Text is copied up to the end of each tag name, and a
			// style attribute is inserted right after it, so <p class="x"> becomes <p style="..."
			// class="x">.
			while (tParseIndex < tStartText.length()) {
				int tTagStart = tStartText.indexOf("<", tParseIndex);

				if (tTagStart != -1) {
					String tTagName, tTagClass;

					int tTagAttributeStart = tStartText.indexOf(" ", tTagStart + 1);
					int tTagEnd = tStartText.indexOf(">", tTagStart + 1);

					// A ">" before any space marks a bare tag such as <br> or </p>. Otherwise the
					// name ends at the first space, and a class attribute is read only if it
					// starts before that tag's ">".
					if (tTagEnd != -1 && (tTagAttributeStart == -1 || tTagEnd < tTagAttributeStart)) {
						// Tag without additional attributes?
						tTagName = tStartText.substring(tTagStart + 1, tTagEnd);
						tTagClass = null;
					} else if (tTagAttributeStart != -1 && tTagAttributeStart < tTagEnd) {
						// Tag with atributes?
						tTagName = tStartText.substring(tTagStart + 1, tTagAttributeStart);

						int tClassAttributeStart = tStartText.indexOf(tClassTag, tTagStart);
						if (tClassAttributeStart != -1 && tClassAttributeStart < tTagEnd) {
							int tClassAttributeEnd = tStartText.indexOf("\"", tClassAttributeStart + tClassTag.length());
							tTagClass = tStartText.substring(tClassAttributeStart + tClassTag.length(), tClassAttributeEnd);
						} else {
							tTagClass = null;
						}

					} else {
						tTagName = tTagClass = null;
					}

					int tInsertIndex = tTagStart + tTagName.length() + 1;
					tResultText += tStartText.substring(tParseIndex, tInsertIndex);
					tParseIndex = tInsertIndex;

					// closing tags get no style
					if (!tTagName.startsWith("/")) {

						// Styles are collected for the tag name, then for ".class" and
						// "tag.class", and joined in that order. An empty result adds no
						// attribute.
						String tStyle = getStyleString(getStyle(tStyleSheet, tTagName));
						if (tTagClass != null) {
							tStyle += getStyleString(getStyle(tStyleSheet, "." + tTagClass));
							tStyle += getStyleString(getStyle(tStyleSheet, tTagName + "." + tTagClass));
						}

						if (!"".equals(tStyle)) {
							tResultText += " style=\"" + tStyle + "\" ";
						}
					}

				} else {
					// With no further "<" the walk stops.
					tParseIndex = tStartText.length();
				}

			}

			return tResultText;

		} else {
			return aHTMLBefore;
		}
	}

	private static Style getStyle(final StyleSheet aStyleSheet, final String aName) {
		// Linear case-insensitive search over all rule names; returns null when no rule carries
		// that name.
		Enumeration<?> tStyleNames = aStyleSheet.getStyleNames();

		while (tStyleNames.hasMoreElements()) {
			String tStyleName = (String) tStyleNames.nextElement();
			if (aName.equalsIgnoreCase(tStyleName)) {
				return aStyleSheet.getStyle(tStyleName);
			}
		}

		return null;
	}

	private static String getStyleString(final Style aStyle) {
		// Concatenates every attribute as name:value;. A null style gives an empty string, so
		// callers can append the result unconditionally.
		String tStyleString = "";
		if (aStyle != null) {

			Enumeration<?> tCSSAttributeEnum = aStyle.getAttributeNames();
			while (tCSSAttributeEnum.hasMoreElements()) {
				Object tCSSAttributeName = tCSSAttributeEnum.nextElement();
				tStyleString += (tCSSAttributeName + ":" + aStyle.getAttribute(tCSSAttributeName) + ";");
			}
			return tStyleString;

		}

		return tStyleString;
	}

	public static void saveProblemReport() {
		// Shows the problem-report form, then writes a screenshot, the log file and a text dump of
		// the form's observable into a ZIP whose location the user chooses.
		FWProblemReportModel tModel = FWApplication.getMainFrame().getLayoutProvider().getProblemReportModel(null);
		String tTitle = LocaleProvider.getInstance().getString(
				"LocaleBundle", "ProblemReportDialog.Title");

		FWObservable tObservable = null;

		String tViewID = (String)FWTabView.getInstance().getSelectedViewID();
		// If the selected tab has a current functionality, its observable pre-fills the form;
		// otherwise null is passed.
		if (FWClientController.getInstance().getCurrentFunctionality(tViewID) != null) {
			tObservable = FWClientController.getInstance().getCurrentFunctionality(tViewID)
					.getObservable();
		}

		FWFormDialog tFormDialog = new FWFormDialog(FWApplication.getMainFrame(), tModel.getForm(),
				tObservable, tTitle);

		tFormDialog.setVisible(true);

		// Cancelling the form ends here, before any file is written.
		if (!tFormDialog.isOK()) {
			return;
		}

		try {
			// copy Screenshot to temp dir
			File tScreenshot = FilePathHelper.getInstance().getTempFile("Screenshot.png");
			// The screenshot and the observable text go to temp files; only the ZIP location is
			// chosen in the save dialog.
			ScreenshotHelper.copyScreenshotToFile(FWApplication.getMainFrame(), tScreenshot);

			// logfile (LOG)
			File tLogFile = FilePathHelper.getLogFile();

			// observable as text file
			File tObservableFile = FilePathHelper.getInstance().getTempFile("Observable.txt");
			IOHelper.stringToFile(tFormDialog.getObservable().toString(), tObservableFile);

			// Create ZIP-file

			ArrayList<File> tFileList = new ArrayList<File>();
			tFileList.add(tScreenshot);
			tFileList.add(tLogFile);
			tFileList.add(tObservableFile);

			JFileChooser tFileChooser = new JFileChooser();
			tFileChooser.setName(LocaleProvider.getInstance().getString("ProblemReport.saveDialog.Title"));
			// The suggested file lies in the cache directory and its name carries a yyyyMMddHHmm
			// timestamp.
			tFileChooser.setSelectedFile(new File(FilePathHelper.getInstance().getCacheDir()+File.separator+"ProblemReport_"+new FWDataFormatter().toForeignPatternString("yyyyMMddHHmm")+".zip"));
			tFileChooser.setVisible(true);

			// Nothing is zipped unless the save dialog is approved; the temp files are left as
			// written.
			if (tFileChooser.showSaveDialog(FWApplication.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				File tProblemReport = tFileChooser.getSelectedFile();
				ZIPHelper.createZIP(tFileList, tProblemReport);
			}

		} catch (Exception aException) {
			// Any failure while writing the report is only logged.
			Logger.ERROR("error saving ProblemReport", aException, FWFrameworkHelper.class);
		}

		if (Logger.isDEBUG()) {
			Logger.DEBUG("ProblemReportDialog ended with Map: " + tFormDialog.getObservable(),
					FWFrameworkHelper.class);
		}
	}

	/**
	 * Helper-methods to transform Map<String, Object> to Map<String,String>
	 * (entries with null values are left out)
	 */
	public static Map<String, String> transformMapToStringValue(Map<String, Object> aParameterMap) {
		// Values are converted with toString, so {A=1, B=null} gives {A="1"} in a HashMap with no
		// defined order.
		Map<String, String> tParameterMap = new HashMap<String, String>();
		String tKey = null;
		String tValue = "";

		for (String tKey1 : aParameterMap.keySet()) {
			tKey = tKey1;
			tValue = "";

			if (aParameterMap.get(tKey) != null) {
				tValue = aParameterMap.get(tKey).toString();
				tParameterMap.put(tKey, tValue);
			}
		}

		return tParameterMap;
	}

	/**
	 * used to get parameters from a given parameterMap
	 * that matches a small Regex-Query. Needed for collecting
	 * some temporary stored Parameters like "TSCAN_<string>" to
	 * set up a transitionscan
	 *
	 * @param Map<String,Object> aMap
	 * @param String aRegexString
	 * @return Map<Object, Object>
	 */
	public static Map<Object, Object> getParametersMatchingRegex(Map<String, Object> aMap, String aRegexString) {


		Map<Object, Object> tResultMap = new HashMap<Object, Object>();
		for (String tMapKey : aMap.keySet()) {

			// A key must match the whole regular expression, as String.matches requires, so
			// "TSCAN_.*" selects TSCAN_speed but not MY_TSCAN_x.
			if (tMapKey.matches(aRegexString)) {
				tResultMap.put(tMapKey, aMap.get(tMapKey));
			}

		}
		return tResultMap;

	}

	/**
	 * returns the names of all parameters of the form ${name} contained in a String
	 *
	 * @param String, e.g. StringJoin:http://host.example/${PARAM1}${PPP-123}PARAM3
	 *
	 * @return set of parameter names
	 */
	public static Set<String> getParametersFromString(String aString) {
		if (aString == null) {
			return new HashSet<String>();
		}

		Set<String> tReturnList = new HashSet<String>();

		// Token names may not contain "{", "}" or "^". Only innermost tokens are found, and
		// duplicates collapse in the set.
		String tPattern = "[$][{][^}^{]*[}]";
		for (MatchResult tMatchResult : StringHelper.findMatches(tPattern, aString)) {
			// Strips the leading "${" and trailing "}", so "a${X}b${Y}${X}" gives {X, Y}.
			tReturnList.add(aString.substring(tMatchResult.start() + 2, tMatchResult.end() - 1));
		}

		return tReturnList;
	}

	/**
	 * reads the file in and replaces all parameters in the file with the
	 * values from the observable
	 *
	 * @param aObservable
	 * @param aFile
	 */
	public static void replaceParamsInFile(FWObservable aObservable, final File aFile) {
		try {
			// Reads the whole file, lets the observable replace its tokens, then overwrites the
			// same file. A read or write error is logged and leaves the work unfinished.
			FileInputStream tFis = new FileInputStream(aFile);
			String tDoc = IOHelper.stringFromInputStream(tFis);

			tFis.close();

			tDoc = aObservable.replaceParamTokens(tDoc, tDoc);

			IOHelper.stringToFile(tDoc, aFile);
		} catch (FileNotFoundException aException) {
			Logger.ERROR("File for Replacement not found! " + aFile, aException, FWFrameworkHelper.class);
		} catch (IOException e) {
			Logger.ERROR("Error reading File! " + aFile, e, FWFrameworkHelper.class);
		}
	}

	
	
	
	
	
	
	public static <T> Map<T,Object> createMapFromCollection(Collection<T> tLoopList) {
		// Every element becomes a key mapped to null. The LinkedHashMap keeps the collection's
		// iteration order, and duplicates collapse into one key.
		Map<T,Object> tLoopMap = new LinkedHashMap<T, Object>();

		for (T tListElement : tLoopList) {			
			tLoopMap.put(tListElement, null);
		}

		return tLoopMap;
	}
	

	/**
	 * Creates the LocaleBundleKey depending on the FormComponentID and the shortKey. 
	 * @param aFormComponentID the FormComponent will appear in the locale bundle with it's ID
	 * 				- if of null the prefix "FormComponent." will be ommited, e.g. for the unittest.
	 * 
	 * @param aShortKey the short key, parameters in it are replaced
	 * 
	 * @return the locale bundle key, or null if aShortKey is null  
	 **/
	public static String createFormComponentLocaleBundleKey(FWObservable aObservable, String aFormComponentID, String aShortKey) {
		if(aShortKey == null) {
			return null;
		}
		
		// Tokens in the short key are resolved with the short key itself as the default, and
		// spaces become underscores. ID "name" with key "First Value" gives
		// FormComponent.name.First_Value.
		String tValue = FWFrameworkHelper.replaceParamTokens(aObservable.getParameterMap(), aShortKey, aShortKey, true);
		String tLocalBundleKey = tValue.replaceAll(" ", "_");
		if(aFormComponentID != null && !"".equals(aFormComponentID)) {
			tLocalBundleKey = "FormComponent."+aFormComponentID+"."+tLocalBundleKey;
		}
		return tLocalBundleKey;
	}

	/**
	 * Returns the value the specified userlanguage localebundle will have from setting the string to observable
	 *  with function aFormComponentValueKey.  
	 **/
	public static String localizeFormComponentValue(FWObservable aObservable, String aFormComponentID, String aFormComponentValue) {
		String tLocalBundleKey = createFormComponentLocaleBundleKey(aObservable, aFormComponentID, aFormComponentValue);
		if(tLocalBundleKey == null) {
			return aFormComponentValue;
		}
			
		// Looks the key up through a !LOCAL: expression, which adds the layout provider's locale
		// prefix and uses the system bundle when a SYSTEM_ID is set.
		String tLocalizedValue = FWFrameworkHelper.replaceParamTokens(aObservable.getParameterMap(), "!LOCAL:" + tLocalBundleKey + "!" , "");
		// A lookup that is null or ends with the key itself counts as an untranslated key, and the
		// raw value is returned. An empty or translated result has its own tokens resolved and is
		// returned.
		if("".equals(tLocalizedValue) || (!StringHelper.isEmpty(tLocalizedValue) && !tLocalizedValue.endsWith(tLocalBundleKey))) {
			tLocalizedValue = FWFrameworkHelper.replaceParamTokens(aObservable.getParameterMap(), tLocalizedValue, tLocalizedValue, true);
			
			return tLocalizedValue;
		}

		return aFormComponentValue;
	}

	
	
	/**
	 * compares two values (e.g. when the aExpected value is set) with internal (EPSILON)
	 * knowledge
	 * @param aValueCalculated
	 * @param aValueExpected - if null, always true will be returned
	 * 
	 * @return true or false
	 */
	public static boolean checkEquals(Object aValueCalculated, Object aValueExpected, FWSimVariable.DATA_TYPE aDATA_TYPE) {
		if (aValueExpected == null) {
			return true;
		}
		
		// Each case casts both values to the type it expects. An object of another type raises
		// ClassCastException, and a null calculated value fails in the cases that unbox or
		// dereference it.
		switch (aDATA_TYPE) {
		case CHARARRAY:
			return Arrays.equals((String[])aValueExpected, (String[])aValueCalculated);
		case DATE:
			return ((LocalDateTime)aValueExpected).isEqual((LocalDateTime)aValueCalculated);
		case INT:
		case BOOLEAN:
			// INT and BOOLEAN compare with equals, so Integer 1 and Long 1 are unequal and fall
			// through to false.
			if (aValueExpected.equals(aValueCalculated)) {
				return true;
			}
			break;
		case DOUBLE:
			// Values within EPSILON count as equal, e.g. 2.0 and 2.000009.
			return Precision.equals(((Double) aValueExpected).doubleValue(), ((Double) aValueCalculated).doubleValue(), EPSILON);
		case DOUBLEARRAY:
			// Arrays of different length are unequal before any element is compared; otherwise
			// every element pair must lie within EPSILON.
			if (((Double[])aValueExpected).length != ((Double[])aValueCalculated).length) {
				return false;
			}
			
			for (int i=0;i<((Double[])aValueExpected).length;i++) {
				if (!Precision.equals(((Double[])aValueExpected)[i].doubleValue(), ((Double[])aValueCalculated)[i].doubleValue(), EPSILON)) {
					return false;
				}
			}
			return true;
		case INTARRAY:
			return Arrays.equals((Integer[])aValueExpected, (Integer[])aValueCalculated);
		default:
			// Any other type is compared with equals on the expected value.
			return aValueExpected.equals(aValueCalculated);
		}
		
		// Reached only when an INT or BOOLEAN comparison did not match.
		return false;
	}


	
	
	/**
	 *	Transforms all variables with a dot in the name (string) to where 
	 *  FLOW1.OUT to FLOW1[E]OUT.
	 *  It will be encoded with Value.toString
	 *  
	 * @category SimulationHelper
	 */
	public static String toStringForm(Collection<FWSimVariable<?>> aVariableList, String aSeparator) {
		StringBuffer tBuffer = new StringBuffer();

		for (FWSimVariable<?> aVar : aVariableList) {
			// Each dot in the name becomes aSeparator, and aSeparator also divides name from
			// value, so FLOW1.OUT with value 5 and separator "|" gives the line FLOW1|OUT|5.
			tBuffer.append(aVar.getName().replace(".",aSeparator));
			
			tBuffer.append(aSeparator);
			tBuffer.append(aVar.getValue());
			tBuffer.append("\r\n");
		}

		tBuffer.replace(tBuffer.length()-1, tBuffer.length(),"\r\n");
		
		return tBuffer.toString();	
	}

	/**
	 * The private constructor prevents instances from outside this class; all members are static.
	 */
	private FWFrameworkHelper() {
		
	}
	
}
