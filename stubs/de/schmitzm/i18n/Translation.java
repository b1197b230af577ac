/*
 * Stand-in for a utility library that is not served by any package registry: holds the active language.
 */
package de.schmitzm.i18n;

/**
 * Keeps the language that translations are given in.
 */
public final class Translation
{
	private static String cActiveLang = java.util.Locale.getDefault().getLanguage();

	private Translation()
	{
	}

	/**
	 * Sets the active language.
	 * @param aLang the language code, e.g. "de"
	 */
	public static void setActiveLang(String aLang)
	{
		cActiveLang = aLang;
	}

	/**
	 * @return the active language code
	 */
	public static String getActiveLang()
	{
		return cActiveLang;
	}
}
