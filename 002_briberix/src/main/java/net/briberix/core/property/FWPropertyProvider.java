package net.briberix.core.property;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.briberix.core.logging.Logger;

/**
 * Provides the system settings and the values of environment and Java runtime variables
 * (singleton).<br>
 * The system settings start with defaults (SETTINGS.USER_TMP = ${java.io.tmpdir}/BRIBERIX/tmp,
 * SETTINGS.USER_CACHE = ${java.io.tmpdir}/BRIBERIX/cache, SETTINGS.USER_TMP.KEEP_WHILE_STARTING =
 * false), which the property set SystemSettings.properties beside this class overrides. In its
 * values, ${name} is replaced by the Java runtime variable and %name% by the environment variable
 * of that name.
 */
public final class FWPropertyProvider
{
	/** name of the property set holding the system settings */
	public static final String SYSTEM_SETTINGS = "SystemSettings";

	private static final FWPropertyProvider cInstance = new FWPropertyProvider();

	/** the system settings */
	private final FWPropertyContainer iSystemPropertyContainer;

	private FWPropertyProvider()
	{
		iSystemPropertyContainer = new FWPropertyContainer(loadSystemSettings());
		if (Logger.isDEBUG())
		{
			Logger.DEBUG("System settings: " + iSystemPropertyContainer, this);
		}
	}

	/**
	 * @return the single instance
	 */
	public static FWPropertyProvider getInstance()
	{
		return cInstance;
	}

	/**
	 * @return the container of the system settings (SETTINGS.*)
	 */
	public FWPropertyContainer getSystemPropertyContainer()
	{
		return iSystemPropertyContainer;
	}

	/**
	 * Returns an environment variable; if there is none of that name, the Java system property
	 * of that name.
	 * @param aKey name of the variable, e.g. "HOME" or "java.io.tmpdir"
	 * @return the value, or null if there is neither
	 */
	public String getSystemEnvironmentVariable(String aKey)
	{
		if (aKey == null)
		{
			return null;
		}
		String tValue = System.getenv(aKey);
		if (tValue != null)
		{
			return tValue;
		}
		return System.getProperty(aKey);
	}

	/**
	 * Returns a Java system property with backslashes turned into slashes, e.g. "C:/Users/a" for
	 * user.home "C:\Users\a".
	 * @param aKey name of the property, e.g. "user.home"
	 * @return the value, or null if the property is not set
	 */
	public static String getJavaRuntimeVariable(String aKey)
	{
		String tValue = System.getProperty(aKey);
		if (tValue == null)
		{
			return null;
		}
		return tValue.replace('\\', '/');
	}

	/**
	 * the defaults, overridden by the property set found on the class path
	 */
	private Map<String, String> loadSystemSettings()
	{
		Map<String, String> tSettings = new HashMap<String, String>();
		String tBaseDir = getJavaRuntimeVariable("java.io.tmpdir") + "/BRIBERIX";
		tSettings.put("SETTINGS.USER_TMP", tBaseDir + "/tmp");
		tSettings.put("SETTINGS.USER_CACHE", tBaseDir + "/cache");
		tSettings.put("SETTINGS.USER_TMP.KEEP_WHILE_STARTING", "false");

		URL tURL = FWPropertyProvider.class.getResource(SYSTEM_SETTINGS + ".properties");
		if (tURL == null)
		{
			if (Logger.isWARN())
			{
				Logger.WARN("Property set '" + SYSTEM_SETTINGS + "' not found, using default system settings", this);
			}
			return tSettings;
		}
		Properties tProperties = new Properties();
		try
		{
			InputStream tIn = tURL.openStream();
			try
			{
				tProperties.load(tIn);
			}
			finally
			{
				tIn.close();
			}
		}
		catch (Exception aException)
		{
			Logger.ERROR("Unable to read system settings from " + tURL, aException, this);
			return tSettings;
		}
		for (String tKey : tProperties.stringPropertyNames())
		{
			tSettings.put(tKey, replaceVariables(tProperties.getProperty(tKey)));
		}
		return tSettings;
	}

	/**
	 * replaces every ${name} by the Java runtime variable and every %name% by the environment
	 * variable; unknown names are left as they are
	 */
	private String replaceVariables(String aValue)
	{
		StringBuilder tResult = new StringBuilder();
		int tI = 0;
		while (tI < aValue.length())
		{
			char tChar = aValue.charAt(tI);
			int tEnd = -1;
			String tReplacement = null;
			if (tChar == '$' && aValue.startsWith("{", tI + 1))
			{
				tEnd = aValue.indexOf('}', tI + 2);
				if (tEnd > 0)
				{
					tReplacement = getJavaRuntimeVariable(aValue.substring(tI + 2, tEnd));
				}
			}
			else if (tChar == '%')
			{
				tEnd = aValue.indexOf('%', tI + 1);
				if (tEnd > 0)
				{
					tReplacement = getSystemEnvironmentVariable(aValue.substring(tI + 1, tEnd));
				}
			}
			if (tReplacement != null)
			{
				tResult.append(tReplacement);
				tI = tEnd + 1;
			}
			else
			{
				tResult.append(tChar);
				tI++;
			}
		}
		return tResult.toString();
	}
}
