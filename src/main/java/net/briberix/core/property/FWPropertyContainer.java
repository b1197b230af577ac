package net.briberix.core.property;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds named settings, e.g. the system settings SETTINGS.USER_TMP, SETTINGS.USER_CACHE and
 * SETTINGS.USER_TMP.KEEP_WHILE_STARTING (see {@link FWPropertyProvider#getSystemPropertyContainer()}).
 */
public class FWPropertyContainer
{
	/** settings by key, sorted by key */
	private final Map<String, Object> iParameterMap = new TreeMap<String, Object>();

	/**
	 * Creates a container holding the given settings.
	 * @param aParameterMap the settings; copied
	 */
	public FWPropertyContainer(Map<String, ?> aParameterMap)
	{
		iParameterMap.putAll(aParameterMap);
	}

	/**
	 * @param aKey key of the setting, e.g. "SETTINGS.USER_TMP"
	 * @return the value of the setting, or null if it is not set
	 */
	public synchronized Object getParameter(String aKey)
	{
		return iParameterMap.get(aKey);
	}

	/**
	 * Sets a setting; a null value removes it.
	 * @param aKey key of the setting
	 * @param aValue the value
	 */
	public synchronized void setParameterValue(String aKey, Object aValue)
	{
		if (aValue == null)
		{
			iParameterMap.remove(aKey);
		}
		else
		{
			iParameterMap.put(aKey, aValue);
		}
	}

	/**
	 * @return the settings as "{key=value, ...}"
	 */
	@Override
	public synchronized String toString()
	{
		return iParameterMap.toString();
	}
}
