package net.briberix.core.property;

import java.util.HashMap;
import java.util.Map;

import net.briberix.core.logging.Logger;

/**
 * Provides the system settings and the values of environment and Java runtime variables
 * (singleton).<br>
 * The system settings are SETTINGS.USER_TMP = ${java.io.tmpdir}/BRIBERIX/tmp (the temporary
 * directories of the running programs), SETTINGS.USER_CACHE = ${java.io.tmpdir}/BRIBERIX/cache
 * (cached files, e.g. problem reports) and SETTINGS.USER_TMP.KEEP_WHILE_STARTING = false (true:
 * temporary directories are kept at start and exit of the client, and it exits without asking).
 */
public final class FWPropertyProvider
{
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
	 * of that name (as {@link FWImagePropertyProvider#getSystemEnvironmentVariable(String)}).
	 * @param aKey name of the variable, e.g. "HOME" or "java.io.tmpdir"
	 * @return the value, or null if there is neither
	 */
	public String getSystemEnvironmentVariable(String aKey)
	{
		return FWImagePropertyProvider.getInstance().getSystemEnvironmentVariable(aKey);
	}

	/**
	 * Returns a Java system property with backslashes turned into slashes, e.g. "C:/Users/a" for
	 * user.home "C:\Users\a".
	 * @param aKey name of the property, e.g. "user.home"; it must be set
	 * @return the value
	 */
	public static String getJavaRuntimeVariable(String aKey)
	{
		return System.getProperty(aKey).replace('\\', '/');
	}

	/**
	 * the system settings: directories below ${java.io.tmpdir}/BRIBERIX
	 */
	private Map<String, String> loadSystemSettings()
	{
		Map<String, String> tSettings = new HashMap<String, String>();
		String tBaseDir = getJavaRuntimeVariable("java.io.tmpdir") + "/BRIBERIX";
		tSettings.put("SETTINGS.USER_TMP", tBaseDir + "/tmp");
		tSettings.put("SETTINGS.USER_CACHE", tBaseDir + "/cache");
		tSettings.put("SETTINGS.USER_TMP.KEEP_WHILE_STARTING", "false");
		return tSettings;
	}
}
