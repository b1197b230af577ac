package net.briberix.core.service;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;

/**
 * Singleton holding the current locale and resolving strings through a chain of fallback bundles.
 */
public final class LocaleProvider
{
	private final static LocaleProvider cInstance   = new LocaleProvider();

	private Locale 						iCurrentLocale; 
	public static final String 			DEFAULT_EMPTY  = "???"; //$NON-NLS-1$
	public static final String 			CUSTOMER_PREFIX = "Customer"; //$NON-NLS-1$
	private boolean 					iGaveLocaleWarn = false;
	private URL 						iInterceptPath  = null;
	private URLClassLoader 				iInterceptLoader = null;

	private LocaleProvider()
	{
		iCurrentLocale = Locale.getDefault();
	}

	public static LocaleProvider getInstance()
	{
		return LocaleProvider.cInstance;
	}
	
	/**
	 * Changes the locale shared by every caller of this singleton.
	 */
	public static LocaleProvider getInstance(Locale aLocale)
	{
		LocaleProvider.cInstance.setLocale(aLocale);
		return LocaleProvider.cInstance;
	}

	/**
	 * Returns the localized string for the given key in the given string set.
	 * 
	 * @param aStringSet
	 *            Name of the string set
	 * @param aKey
	 *            Name of the targeted string
	 * @return Localized String, the key as fallback in development mode, otherwise DEFAULT_EMPTY.
	 */
	public String getString(String aStringSet, String aKey)
	{
		// Do not iterate if root loc. bundle is addressed
		if ("LocaleBundle".equals(aStringSet)) //$NON-NLS-1$
		{
			return getString(aKey);
		}

		// Passing DEFAULT_EMPTY as the default lets a missing key be detected by comparing against
		// it. The lookup order is: this set, then LocaleBundle, then the key with spaces as
		// underscores, then the raw key in development mode.
		String tLocaleString = getString(aStringSet, aKey, getLocale(), DEFAULT_EMPTY);
		if(DEFAULT_EMPTY.equals(tLocaleString))
		{
			// Try to search for the key in root loc. bundle
			tLocaleString = getString(aKey);
			// The underscore form is retried in aStringSet only, e.g. "Save as" becomes "Save_as".
			if ((tLocaleString.equals(DEFAULT_EMPTY) && (aKey.contains(" ")))) //$NON-NLS-1$
			{
				tLocaleString = getString(aStringSet, aKey.replace(' ', '_'), getLocale(), DEFAULT_EMPTY);
			}
			if(DEFAULT_EMPTY.equals(tLocaleString)	&& FWApplication.getMainFrame() != null &&
					FWApplication.getMainFrame().getLayoutProvider().isDeveloppmentMode())
			{
				tLocaleString = aKey;
				if (Logger.isDEBUG()) {
					Logger.DEBUG( new StringBuilder("No value for string '").append(aStringSet).append("/").append(aKey).toString() , this );
				}
			}
		}
		return tLocaleString;
	}

	/**
	 * Convenience method for accessing the default locale bundle.
	 * 
	 * @param aKey
	 */
	public String getString(String aKey)
	{
		String tLocaleValue = getString("LocaleBundle", aKey, getLocale()); //$NON-NLS-1$
		
		if (DEFAULT_EMPTY.equals(tLocaleValue) && Logger.isDEBUG()) {
			Logger.DEBUG(
								new StringBuilder("No value for string 'LocaleBundle/").append(aKey).toString(), //$NON-NLS-1$
								this);
		}
		
		return tLocaleValue;
	}

	/**
	 * Returns the localized string for the given key in the given string set.
	 * USE WITH CAUTION, as it may deliver values in unproper locale!
	 * 
	 * @param aStringSet
	 * @param aKey
	 * @param aDefaultValue
	 */
	public String getString(String aStringSet, String aKey, String aDefaultValue)
	{
		String tLocaleString = getString(aStringSet, aKey, getLocale(), aDefaultValue);

		// Identity comparison: a missing key returns the very aDefaultValue reference, while a
		// found translation that merely equals it is kept.
		if ((tLocaleString.equals(DEFAULT_EMPTY) || (tLocaleString == aDefaultValue)) 
			&& !"LocaleBundle".equals(aStringSet)) //$NON-NLS-1$
		{
			// Try to search for the key in root loc. bundle
			tLocaleString = getString("LocaleBundle", aKey, getLocale(), aDefaultValue); //$NON-NLS-1$

			if ((tLocaleString.equals(DEFAULT_EMPTY) || (tLocaleString == aDefaultValue)) 
				&& (aKey.contains(" "))) //$NON-NLS-1$
			{
				tLocaleString = getString(aStringSet, aKey.replace(' ', '_'), getLocale(), aDefaultValue);
			}
		}

		// Unlike the two-argument overload, development mode only logs here and does not
		// substitute the key.
		if (FWApplication.getMainFrame() != null && //Catch NullPointer in tests
			(tLocaleString.equals(DEFAULT_EMPTY) || (tLocaleString == aDefaultValue))
			&& FWApplication.getMainFrame()
					.getLayoutProvider()
					.isDeveloppmentMode()	) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG((new StringBuilder("No value for string '")) //$NON-NLS-1$
						.append(aStringSet)
						.append("/") //$NON-NLS-1$
						.append(aKey)
						.append("'. Returned DefaultValue: ") //$NON-NLS-1$
						.append(aDefaultValue)
						.toString(),
								this);
			}
		}
		
		return tLocaleString;
	}


	public String getString(String aStringSet, String aKey, Locale aLocale)
	{
		return getString(aStringSet, aKey, aLocale, null);
	}

	/**
	 * Only a missing key is mapped to the default. A null default maps to DEFAULT_EMPTY, and other
	 * exceptions from the bundle propagate.
	 */
	public String getString(String aStringSet, String aKey, Locale aLocale, String aDefaultValue)
	{
		String tLocalizedString = null;
		try
		{
			tLocalizedString = getLocalizedString(aStringSet, aKey, aLocale, false);
		}
		catch(MissingResourceException aMissingResourceException)
		{
			if(aDefaultValue == null)
			{
				return DEFAULT_EMPTY;
			}
			else
			{
				return aDefaultValue;
			}
		}
		return tLocalizedString;
	}

	/**
	 * Returns a string for the given key from a certain string set or a
	 * globally registered, customized string set or the generically available
	 * string set (resource delegation process).
	 * 
	 * @param aStringSet
	 *            Name of the bundle
	 * @param aKey
	 *            Name of the targeted string
	 * @param aLocale
	 *            Current locale set as default
	 * @param aUseCustomerLocale
	 *            Flag: Return the customer version of the String
	 * @return The localized string
	 * @throws MissingResourceException
	 */
	private String getLocalizedString(String aStringSet, String aKey, Locale aLocale, boolean aUseCustomerLocale) throws MissingResourceException
	{
		// e.g. "Menu" becomes "CustomerMenu". The only call shown passes false.
		String tStringSet = (aUseCustomerLocale ? CUSTOMER_PREFIX : "") + aStringSet; //$NON-NLS-1$

		ResourceBundle tBundle = getBundler(tStringSet, aLocale);

		// The locale-mismatch warning is given once per instance, because iGaveLocaleWarn is never
		// cleared. An empty bundle locale means the base bundle was used.
		if (!tBundle.getLocale().equals(aLocale) && !iGaveLocaleWarn)
		{
			if (!tBundle.getLocale().toString().equals("")) //$NON-NLS-1$
			{
				if (Logger.isWARN())
				{
					Logger.WARN(new StringBuilder("Locale '").append(aLocale.toString())
							.append("' not available for string set '") //$NON-NLS-1$
							.append(tStringSet)
							.append("'. Using '") //$NON-NLS-1$
							.append(tBundle.getLocale().toString())
							.toString(), this);
				}
			}
			else
			{
				if (Logger.isWARN())
				{
					Logger.WARN(new StringBuilder("Locale '").append(aLocale.toString())
							.append("' not available for string set '") //$NON-NLS-1$
							.append(tStringSet).append("'.").toString(), this); //$NON-NLS-1$
				}
			}

			iGaveLocaleWarn = true;
		}

		return tBundle.getString(aKey);
	}
	
	private ResourceBundle getBundler(String aStringSet, Locale aLocale)
	{
		if (iInterceptPath != null)
		{
			try 
			{
				URL[] tURLs = {iInterceptPath};
				// Looks for "DEV_"-prefixed bundles under the intercept path first. If they are
				// missing or loading fails, lookup continues with the regular bundles.
				if (iInterceptLoader == null)
				{
					iInterceptLoader = new URLClassLoader(tURLs, FWApplication.class.getClassLoader());
				}
				return ResourceBundle.getBundle("DEV_" + aStringSet, aLocale, iInterceptLoader); //$NON-NLS-1$
			}
			catch (MissingResourceException e)
			{
				// If not found, continue with regular way
			}
			catch (Exception aException) 
			{
				Logger.ERROR("Could not load intercepted LocaleBundle from: " + iInterceptPath + " because of: " + aException.getMessage(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					aException, this);
			}
		}
		return ResourceBundle.getBundle(aStringSet, aLocale);
	}

	public Locale getLocale()
	{
		// Callers get a copy, never the stored instance.
		return (Locale)iCurrentLocale.clone();
	}

	public void setLocale(Locale aLocale)
	{
		// A null locale throws NullPointerException here.
		iCurrentLocale = (Locale)aLocale.clone();
	}
	
	/**
	 * Sets the current LocaleBundle to a source other than those
	 * external locales bundled with the JAR file
	 */ 
	public void setInterceptPath(URL tInterceptPath)
	{
		if (iInterceptLoader != null)
		{
			try
			{
				iInterceptLoader.close();
			}
			catch (IOException e)
			{
				// ignored, the loader is discarded anyway
			}
			iInterceptLoader = null;
		}
		iInterceptPath = tInterceptPath;
	}
	
	/**
	 * Resets internal iCurrentLocale to the system's default
	 */
	public void resetLocale()
	{
		iCurrentLocale = Locale.getDefault();
	}
	
	/**
	 * Returns the language code of the current locale
	 */
	public String getLocaleKey()
	{
		return iCurrentLocale.getLanguage();
	}

	public void setDefaultLanguage( String aLocalization )
	{
		// Only the first two characters are used, e.g. "de_DE" gives "de". Inputs shorter than two
		// characters throw StringIndexOutOfBoundsException.
		Locale.setDefault( new Locale( aLocalization.substring( 0, 2 ) ) );

		try
		{
			// Re-applies the current look and feel after the default locale change. If it is
			// unsupported, the current look and feel stays.
			UIManager.setLookAndFeel( UIManager.getLookAndFeel() );
		}
		catch (UnsupportedLookAndFeelException e)
		{
			// ignored, the current look and feel stays
		}

		// Updates locale for lokalization
		resetLocale();
	}

}
