package net.briberix.core.property;

import ca.beq.util.win32.registry.RegistryException;
import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.FilePathHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;

/**
 * propertyprovider for an image<br>
 *
 */
public final class FWImagePropertyProvider {

	/**
	 * The single instance is created eagerly when the class is initialised.
	 */
	private static final FWImagePropertyProvider cInstance = new FWImagePropertyProvider();

	/** map containing property sets: propertyset name (filename, without ending) - Properties */
	private final Map<String, Properties> iPropertySets = new HashMap<String, Properties>();
	/** map containing urls of property sets: propertyset name (filename, without ending) - URL */
	private final Map<String, URL> iPropertySetURLs = new HashMap<String, URL>();
	/** map containing cache files in which property sets are store: propertyset name (filename, without ending) - File */
	private final Map<String, File> iPropertySetCacheFiles = new HashMap<String, File>();
	/** Cache directory where to store config file copies (i.e. ${user.home}/tmp/properties). */
	private String iCacheDir;
	
	/**
	 * A field initializer runs before the constructor body, so the environment is read once per
	 * instance and never refreshed.
	 */
	private Properties iEnvVariables = loadEnvVars();

	private FWImagePropertyProvider() {
		super();
		// Example: with user.home "/home/u" on a Unix system, the cache directory is
		// "/home/u/tmp/properties".
		iCacheDir = System.getProperty("user.home") + File.separator + "tmp" + File.separator + "properties";
		if (Logger.isINFO()) {
			Logger.INFO("PropertyProvider( ' Cache-Dir: '" + iCacheDir + "' ) ",this);
		}
	}

	public static synchronized FWImagePropertyProvider getInstance() {
		return cInstance;
	}

	/**
	 * locates property file as URL
	 * @param aPropertySet
	 * @return
	 */
	private URL locatePropertySet(String aPropertySet) {
			
		URL tURL = null;
		if (iPropertySetURLs.containsKey(aPropertySet)) {
			tURL = iPropertySetURLs.get(aPropertySet);
		}
		if (tURL == null) {
			// The first lookup is from the classpath root. The fallback resolves the name relative
			// to this class's package.
			tURL = FWImagePropertyProvider.class.getClassLoader().getResource(aPropertySet + ".properties");
		}
		if (tURL == null) {
			tURL = FWImagePropertyProvider.class.getResource(aPropertySet + ".properties");
		}
		if (tURL != null) {
			iPropertySetURLs.put(aPropertySet, tURL);
			if (Logger.isDEBUG()) {
				Logger.DEBUG("located PropertySet(" + aPropertySet + ") with URL: " + tURL,this);
			}
			// The cache file name carries the URL hash in hex, so the same set name found at
			// different URLs gets separate cache files. Example: set "app" with URL hash 255 maps
			// to "app-ff.properties" in iCacheDir.
			iPropertySetCacheFiles.put(aPropertySet, new File(iCacheDir + File.separator + aPropertySet + "-" + Integer.toHexString(tURL.hashCode()) + ".properties"));
		}

		return tURL;
	}

	/**
	 * flushes property set from cache<br>
	 * If the property set is not yet cached, it is loaded from classpath.<br>
	 * Then the user settings are removed.
	 * Property set is reloaded into cache.
	 * @param aPropertySet name of property set
	 * @return flush of property set successful?
	 */
	public synchronized boolean flushPropertySet(String aPropertySet) {
		try {
			File tPropertySetCacheFile = iPropertySetCacheFiles.get(aPropertySet);
			// An unknown set is loaded first because only locatePropertySet registers the cache
			// file path.
			if (tPropertySetCacheFile == null) {
				// load the property set file to determine if there is a caching file
				loadPropertySet(aPropertySet, false);
				tPropertySetCacheFile = iPropertySetCacheFiles.get(aPropertySet);
			}
			if (tPropertySetCacheFile != null) {
				// cache file known
				IOHelper.deleteFile(iPropertySetCacheFiles.get(aPropertySet));
				// With the cache file deleted, this reload reads the classpath file and replaces
				// the user view in memory.
				loadPropertySet(aPropertySet, false);
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Flushed property set '" + aPropertySet + "'", this);
				}
			} else {
				// nothing to do
				if(Logger.isWARN()) {
					Logger.WARN("Flushing property set '" + aPropertySet + "' not successful because no such file in cache",this);
				}
			}
		} catch (Exception aException) {
			Logger.ERROR("Unable to flush property set '" + aPropertySet + "'.",aException,this);
			return false;
		}
		if (Logger.isDEBUG()) {
			Logger.DEBUG("Flushed property set '" + aPropertySet + "'.",this);
		}
		return true;
	}

	/**
	 * flushes a (certain) property from cache<br>
	 * The property is set back to its value from the original property file.
	 * @param aPropertySet name of property set
	 * @param aKey key of property
	 * @return flush of property successful?
	 */
	public synchronized boolean flushProperty(String aPropertySet, String aKey) {
		try {
			// The original value is written back through setProperty, which also rewrites the
			// cache file. true only means that no exception occurred.
			String tOrigProperty = getOriginalProperty(aPropertySet, aKey, null);
			if (tOrigProperty != null) {
				// original property exists
				setProperty(aPropertySet, aKey, tOrigProperty);
			} else {
				// nothing to do
				if(Logger.isWARN()) {
					Logger.WARN("Flushing property '" + aPropertySet + "' Key: '" + aKey + "' not successful because no such property in cache",this);
				}
			}
		} catch (Exception aException) {
			Logger.ERROR("Unable to flush property '" + aPropertySet + "' Key: '" + aKey + "'.",aException,this);
			return false;
		}
		if (Logger.isDEBUG()) {
			Logger.DEBUG("Flushed property '" + aPropertySet + "' Key: '" + aKey + "'.",this);
		}
		return true;
	}

	/**
	 * loads a property set into memory cache<br>
	 * If a cache file for the property set exists, it is used,
	 * otherwise the classpath file is used.<br>
	 * If parameter aTakeOriginal is set to true, then the classpath file is loaded
	 * and stored under the name of the property set with suffix _ORIGINAL.
	 * 
	 * @param aPropertySet name of property set
	 * @param aTakeOriginal ignore previous locally stored property set
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void loadPropertySet(String aPropertySet, boolean aTakeOriginal) throws FileNotFoundException,IOException {
		// locatePropertySet must run first because it fills both the URL map and the cache-file
		// map that are read just below. That is why tCacheFile is never null here.
		if (locatePropertySet(aPropertySet) == null) {
			final String tMessage = "Unable to find property file for property set '" + aPropertySet
					+ "'";
			if (Logger.isWARN()) {
				Logger.WARN(tMessage + ".",this);
			}
			throw new FileNotFoundException(tMessage);
		} else {
			URL tURL = iPropertySetURLs.get(aPropertySet);
			File tCacheFile = iPropertySetCacheFiles.get(aPropertySet);
			// A user cache file takes precedence over the classpath file unless the original is
			// asked for. Both views share iPropertySets: the user view under the plain name, the
			// original under name + "_ORIGINAL".
			if (tCacheFile.exists() && !aTakeOriginal) {
				// cache file exists
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Using cache file for property set '" + aPropertySet + "'.",this);
				}
				tURL = tCacheFile.toURI().toURL();
			} else {
				if (aTakeOriginal) {
					// keep the original set under its own name
					aPropertySet = aPropertySet + "_ORIGINAL";
				}
			}
			InputStream tInputStream = null;
			Properties tProperties = new Properties();
			try {
				tInputStream = tURL.openStream();
				// load properties set
				tProperties.load(tInputStream);
				tInputStream.close();
			} catch (Exception aException) {
				Logger.ERROR("Unable to read from URL '" + tURL.toString() + "'.",aException,this);
				try {
					// If openStream itself failed the stream is null, and the resulting exception
					// is swallowed by the empty catch.
					tInputStream.close();
				} catch (Exception aException1) {}
				throw new IOException("Unable to read from URL '" + tURL.toString() + "'");
			}
			iPropertySets.put(aPropertySet, tProperties);
			if (Logger.isDEBUG()) {
				Logger.DEBUG("Loaded property set '" + aPropertySet + "' into memory cache using File: " + tURL,this);
			}
		}
	}

	/**
	 * returns property as string using the cached property file<br>
	 * if there is no such value available, the default value is returned<br>
	 * In case the loading of the property set fails a message is logged.
	 * @param aPropertySet name of property set
	 * @param aKey key of property set item
	 * @param aDefault default value
	 * @return property as string
	 */
	public synchronized String getProperty(String aPropertySet, String aKey, String aDefault) {
		String tValue = null;
		try {
			// Passing false keeps a missing key from logging a warning, since the caller supplies
			// a default.
			tValue = getProperty(aPropertySet, aKey, false);
		} catch (Exception aException1) {
			// ignore
		}
		if (tValue!=null) {
			return tValue;
		}
		if (Logger.isDEBUG()) {
			Logger.DEBUG("Using default value '" + aDefault + "' for property '" + aPropertySet + "/" + aKey+ "'.",this);
		}
		return aDefault;
	}
	
	/**
	 * returns property as string using the cached property file<br> 
	 * in case the property does not exist, null is returned
	 * @param aPropertySet name of property set
	 * @param aKey key of property set item
	 * @return property as string
	 */
	public synchronized String getProperty(String aPropertySet, String aKey) {

		return getProperty(aPropertySet, aKey, true);
	}

	/**
	 * returns property as string using the cached property file<br> 
	 * in case the property does not exist, null is returned
	 * @param aPropertySet name of property set
	 * @param aKey key of property set item
	 * @param aReportError boolean whether to report error if property is missing
	 * @return property as string
	 */
	private String getProperty(String aPropertySet, String aKey, boolean aReportError) {
		
		String tValue = null;
		Properties tProperties = getProperties(aPropertySet);
		if (tProperties != null) {
			tValue = tProperties.getProperty(aKey);
		}
		// Keys missing from the user view fall back to the original set. A cache file holds only
		// what was stored at write time, so keys present only in the classpath file are still
		// found this way.
		if (tValue == null) {
			tValue = getOriginalProperty(aPropertySet, aKey, null);
		}
		if (tValue == null) {
			// property does not exist
			if(aReportError && Logger.isWARN()) {
				Logger.WARN("No value for property '" + aPropertySet + "/" + aKey+ "' available.",this);
			}
		} else {
			// property exists
			tValue = replaceSystemVariables(tValue);
		}
		return tValue;
	}

	/**
	 * returns property as string using the the unmodified static property file<br> 
	 * in case the property does not exist, the default value is returned
	 * @param aPropertySet name of property set
	 * @param aKey key of property set item
	 * @return property as string
	 */
	public synchronized String getOriginalProperty(String aPropertySet, String aKey, String aDefault) {
		String tValue = null;
		Properties tProperties = getOriginalProperties(aPropertySet);
		if (tProperties != null) {
			tValue = tProperties.getProperty(aKey);
		}
		if (tValue == null) {
			// property does not exist
			if (Logger.isDEBUG()) {
				Logger.DEBUG("No value for property set." + "Using default value '" + aDefault + "' for property '" + aPropertySet + "/" + aKey+ "'.", this);
			}
			return aDefault;
		} 
		tValue = replaceSystemVariables(tValue);
		// property exists
		return tValue;
	}

	/**
	 * returns property set as a whole using the the unmodified static property file<br> 
	 * in case the property set does not exist, null is returned
	 * @param aPropertySetName name of property set
	 * @return property set
	 */
	public synchronized Properties getOriginalPropertySet(String aPropertySetName) {
		Properties tOriginalProperties = getOriginalProperties(aPropertySetName);
		if (tOriginalProperties == null) {
			return tOriginalProperties;
		}
		Properties tReturnProperties = new Properties();
		final Iterator<Object> tItr = tOriginalProperties.keySet().iterator();
		while (tItr.hasNext()) {
			Object tKey = tItr.next();
			// The values are cast to String because sets loaded from files hold only strings. The
			// returned copy can be changed without touching the cached original.
			tReturnProperties.put(tKey, replaceSystemVariables((String)tOriginalProperties.get(tKey)));
		}
		return tReturnProperties;
	}

	/**
	 * returns a given system env variable<br>
	 * refers to the loaded environment variables, if not found uses System.properties for variables
	 * @param aKey String of key
	 * @return String of value of variable
	 */
	public synchronized String getSystemEnvironmentVariable(final String aKey) {
		if(aKey == null) {
			return null;
		}
		
		// The environment snapshot taken at construction wins over Java system properties of the
		// same name.
		if(iEnvVariables.get(aKey) != null) {
			return (String) iEnvVariables.get(aKey);
		}
		return System.getProperty(aKey);
	}
	
	public static String getSystemRegistryVariable(final String aKey) {
		String tResult = null;
		// aKey must be root, path and value name separated by backslashes. Example:
		// "HKEY_CURRENT_USER\Software\X\Name" gives root HKEY_CURRENT_USER, path "Software\X" and
		// value "Name". With fewer than two backslashes, the substring calls below fail.
		String tRegistryValue = getRegistryValue(aKey);
		try {
			RegistryKey tRegistryKey = getRegistryKey(aKey);
			if(tRegistryKey.hasValue(tRegistryValue)) {
				RegistryValue tValue = tRegistryKey.getValue(tRegistryValue);
				if (tValue != null && tValue.getData() != null) {
					tResult = tValue.getData().toString();
				}
				
			}
		} catch (RegistryException e) {
			// value not readable, null is returned
		}
		
		return tResult;
	}
	
	private static String getRegistryValue(String aKey) {
		String tResult = null;
		if(aKey.indexOf("\\") > -1) {
			tResult = aKey.substring(aKey.lastIndexOf("\\") + 1,aKey.length());			
		}		
		return tResult;
	}
	
	private static RegistryKey getRegistryKey(String aKey) {
		RegistryKey tResult = null;
		if(aKey.indexOf("\\") > -1) {
			String tRootKeyName = aKey.substring(0,aKey.indexOf("\\"));
			final String tPath = aKey.substring(aKey.indexOf("\\") + 1,aKey.lastIndexOf("\\"));
			// The root name is matched case-insensitively. An unrecognised root yields a null
			// RootKey.
			final RootKey tRootKey = getRootKey(tRootKeyName.toUpperCase());
			tResult = new RegistryKey(tRootKey,tPath);
		}
		return tResult;
	}
	
	private static RootKey getRootKey(String aKey) {
		if("HKEY_CLASSES_ROOT".equals(aKey)) {
			return RootKey.HKEY_CLASSES_ROOT;
		} else if("HKEY_CURRENT_CONFIG".equals(aKey)) {
			return RootKey.HKEY_CURRENT_CONFIG;
		}else if("HKEY_CURRENT_USER".equals(aKey)) {
			return RootKey.HKEY_CURRENT_USER;
		}else if("HKEY_DYN_DATA".equals(aKey)) {
			return RootKey.HKEY_DYN_DATA;
		}else if("HKEY_LOCAL_MACHINE".equals(aKey)) {
			return RootKey.HKEY_LOCAL_MACHINE;
		}else if("HKEY_PERFORMANCE_DATA".equals(aKey)) {
			return RootKey.HKEY_PERFORMANCE_DATA;
		}else if("HKEY_USERS".equals(aKey)) {
			return RootKey.HKEY_USERS;
		} else {
			return null;
		}
	}
	
	public synchronized static String getJavaRuntimeVariable(String aKey) {
		String tProperty = System.getProperty(aKey);
		// Example: "C:\Users\a" becomes "C:/Users/a". A missing key throws here because the
		// property is null.
		tProperty = tProperty.replace('\\','/');
		return tProperty;
	}
	
	/**
	 * set a given system env variable by executing a set command in a new shell process<br>
	 * on other systems than windows only "env" is executed
	 * @param aKey String of key
	 * @param aValue value of variable
	 * @return boolean of the success
	 */
	public static synchronized boolean setSystemEnvironmentVariable(final String aKey, final String aValue) {
		try {
			Runtime tRuntime = Runtime.getRuntime(); 
			String OS=System.getProperty("os.name").toLowerCase();
			Process tProcess;
			// Windows 9x names also contain "windows", so this test must come before the NT check.
			if (OS.indexOf("windows 9") > -1) {
				// The set command changes only the spawned shell's environment. iEnvVariables and
				// this process's environment keep their values.
				tProcess = tRuntime.exec("command.com /c set "+aKey+"="+aValue);
			}
			else if ((OS.indexOf("nt") > -1) || (OS.indexOf("windows") > -1)) {
				tProcess = tRuntime.exec("cmd.exe /c set "+aKey+"="+aValue);
			}
			else {
				tProcess = tRuntime.exec("env");
			}
			tProcess.getOutputStream().close();
			tProcess.getInputStream().close();
			tProcess.getErrorStream().close();
			tProcess.waitFor();
			return true;
		} catch (Exception aException) {
		    return false;
		}
	}
	

	/**
	 * Set property value using a local configuration file.
	 * It works only for properties which exist in the default configuration file.<br>
	 * File for caching this property is yourconfigfile-XXXXXX.properties where XXXXXX is hex(urlhashcode).
	 * @param aPropertySet Name of property file 
	 * @param aKey Key of property
	 * @param aValue Value to set Key.  
	 * @return true=set successful, false=property not set or cache file not written
	 */
	public synchronized boolean setProperty(String aPropertySet, String aKey, String aValue) {

		return setProperty(aPropertySet, aKey, aValue, false);
		
	}
	
	/**
	 * Set property value using a local configuration file.
	 * It works only for properties which exist in the default configuration file.<br>
	 * File for caching this property is yourconfigfile-XXXXXX.properties where XXXXXX is hex(urlhashcode).
	 * @param aPropertySet Name of property file 
	 * @param aKey Key of property
	 * @param aValue Value to set Key.  
	 * @param aNewValue true Set new Property, false update property.  
	 * @return true=set successful, false=property not set or cache file not written
	 */
	public synchronized boolean setProperty(String aPropertySet, String aKey, String aValue, boolean aNewValue) {
		
		String tValue = aValue;
		Properties tProperties = getProperties(aPropertySet);
		// Only keys already in the set are updated unless aNewValue is true. A null value removes
		// the key.
		if (tProperties != null 
			&&	
			(
				aNewValue
				||
				tProperties.getProperty(aKey) != null
			)
		) {
			if (tValue == null) {
				tProperties.remove(aKey);
			} else {
				// normalise line breaks, store escapes them in the file
				tValue = StringHelper.replacePlaceholder(tValue, "\r\n", "\n");
				tProperties.setProperty(aKey, tValue);
			}
			
			FileOutputStream tOut = null;
			URL tURL = iPropertySetURLs.get(aPropertySet);
			File tCacheFile = iPropertySetCacheFiles.get(aPropertySet);
			if (!tCacheFile.exists()&&Logger.isWARN()) {
				Logger.WARN("Creating CacheFile for PropertySet: (" + aPropertySet + ") while writing key: " + aKey,this);
			}
			try {
				// The whole in-memory set is written, not just the changed key. The directory is
				// created first so the stream can be opened on a first write.
				IOHelper.createDir(new File(iCacheDir));
				tOut = new FileOutputStream(tCacheFile);
				final String tHeader = "Cache file for property set " + aPropertySet + " (" + tURL.toString() + ")";
				iPropertySets.get(aPropertySet).store(tOut, tHeader);
				tOut.close();
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Updated cache file for property set '" + aPropertySet + "'.",this);
				}
				return true;
			} catch (Exception aException) {
				try {
					// tOut is null when the stream could not be opened. The close then throws and
					// is ignored.
					tOut.close();
				} catch (Exception aException1) {}
				Logger.ERROR("Unable to update cache file for property set '" + aPropertySet + "'.",aException, this);
				return false;
			}
		}
		if(Logger.isWARN()) {
			Logger.WARN("Unable to set property '"+ aKey +"' in property set " + "'" + aPropertySet + "'. No such property.",this);
		}
		return false;
	}

	/**
	 * Set property value to the unmodified original configuration file.
	 * It works only for properties which exist in the default configuration file originally.<br>
	 * File to which this property is written is yourconfigfile.properties.
	 * @param aPropertySet Name of property file
	 * @param aKey Key of property
	 * @param aValue Value to set Key.
	 */
	public synchronized boolean setPropertyToOriginalFile(String aPropertySet, String aKey, String aValue) {
		
		String tValue = aValue;
		final Properties tProperties = getOriginalProperties(aPropertySet);
		if (tProperties != null
			&&
			tProperties.getProperty(aKey) != null			
		) {
			// set original property
			tProperties.setProperty(aKey, tValue);
			// update cache file, if it exists 			
			FileOutputStream tOut = null;
			File tCacheFile = iPropertySetCacheFiles.get(aPropertySet);
			if (tCacheFile.exists()) {
				// The user cache file gets the same value, but only if it already exists.
				// Otherwise later reads would keep returning the cached value instead of the new
				// original.
				setProperty(aPropertySet, aKey, tValue);
			}
			// overwrite original file
			URL tURL = iPropertySetURLs.get(aPropertySet);
			// The original is first copied to a temporary file because the same file is truncated
			// and rewritten below while its old content is still being read.
			File tTempFile = FilePathHelper.getInstance().getRandomFile(aPropertySet + ".properties.tmp");
			InputStream tOriginalFileInputStream = null;
			try {
				tOut = new FileOutputStream(tTempFile);
				tOriginalFileInputStream = tURL.openStream();
				IOHelper.copyStream(tOriginalFileInputStream,tOut);
			} catch (Exception aException) {
				final String tMessage = "Could not load original file.";
				Logger.ERROR(tMessage,aException,this);
				return false;
			} finally {
				try {
					if(tOriginalFileInputStream != null) {
						tOriginalFileInputStream.close();
					}
					if(tOut != null) {
						tOut.close();
					}
				} catch (Exception aException) {
					// ignore this
				}
			}
			BufferedWriter tBufferedOut = null;
			BufferedReader tBufferedIn = null;
			try {
				// update original file without screwing up the format
				tBufferedIn = new BufferedReader(new InputStreamReader(new FileInputStream(tTempFile),"8859_1"));
				// The target is the file the located URL points to, so this works only when the set
				// was found as a plain file and not inside an archive. Any other URL fails here
				// and false is returned.
				tOut = new FileOutputStream(new File(tURL.toURI()));
				tBufferedOut = new BufferedWriter(new OutputStreamWriter(tOut, "8859_1"));
				String tNextLine = tBufferedIn.readLine();
				while (tNextLine != null) {
					String tStartString;
					String tWhiteSpace;
					int tStartIndex;
					int tKeyIndex;

					if (tNextLine.length() > 0) {
						final char tFirstChar = tNextLine.charAt(0);
						if ((tFirstChar != '#') && (tFirstChar != '!')) {
							tStartString = tNextLine;
							StringBuffer tPropString = new StringBuffer(tStartString);

							// look for the key
							tKeyIndex = tPropString.toString().trim().startsWith(aKey) ? tPropString.indexOf(aKey) : -1;
							if (tKeyIndex == -1) {
									tBufferedOut.write(tNextLine);
									tBufferedOut.newLine();
									tNextLine = tBufferedIn.readLine();
									continue;
							} else {
								// The key must start the line, and only a line whose text between key
								// and "=" is empty or one space gets rewritten. Example: with key
								// "timeout" and value "5", the line "timeout = 30" becomes
								// "timeout =5". Everything after the first rewritten line is
								// copied unchanged.
								tStartIndex = tPropString.indexOf("=", tKeyIndex + aKey.length()) + 1;

								// no "=" after the key
								if (tStartIndex == 0) {
									tBufferedOut.write(tNextLine);
									tBufferedOut.newLine();
									tNextLine = tBufferedIn.readLine();
									continue;
								} else {
									tWhiteSpace = tPropString.substring(tKeyIndex + aKey.length(), tStartIndex - 1);
									if ("".equals(tWhiteSpace) || " ".equals(tWhiteSpace)) {

										// now include
										int tEndIndex = tPropString.length();
										tValue = StringHelper.replacePlaceholder(tValue, "\n", "\\n");
										tPropString.replace(tStartIndex, tEndIndex, tValue);

										tBufferedOut.write(tPropString.toString());
										tBufferedOut.newLine();
										tNextLine = tBufferedIn.readLine();
										// write all left lines
										while (tNextLine != null) {
											tBufferedOut.write(tNextLine);
											tBufferedOut.newLine();
											tNextLine = tBufferedIn.readLine();
										}
										// stop reading input
										break;
									} else {

										// now look for a second occurrence of the key
										tKeyIndex = tPropString.indexOf(aKey, tStartIndex);
										if (tKeyIndex == -1) {
											tBufferedOut.write(tNextLine);
											tBufferedOut.newLine();
											tNextLine = tBufferedIn.readLine();
											continue;
										} else {
											tStartIndex = tPropString.indexOf("=", tKeyIndex + aKey.length()) + 1;
											if (tStartIndex == 0) {
												tBufferedOut.write(tNextLine);
												tBufferedOut.newLine();
											}
											tNextLine = tBufferedIn.readLine();
											continue;
										}
									}
								}
							}
						}
						tBufferedOut.write(tNextLine);
						tBufferedOut.newLine();
						tNextLine = tBufferedIn.readLine();
						continue;
					}
					// Empty lines are kept so the file's layout survives the rewrite.
					tBufferedOut.newLine();
					tNextLine = tBufferedIn.readLine();
				}
				// could read file
				tBufferedIn.close();
				// update original file cache
				iPropertySets.put(aPropertySet+"_ORIGINAL",tProperties);
				
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Updated original file for property set '" + aPropertySet + "'.",this);
				}
				return true;
			} catch (Exception aException) {
				Logger.ERROR("Unable to update original file for property set '" + aPropertySet + "'.",aException, this);
				return false;
			} finally {
				try {
					if(tBufferedIn != null) {
						tBufferedIn.close();
					}
					// The temporary copy is removed whether or not the rewrite succeeded.
					tTempFile.delete();
					if(tBufferedOut != null) {
						tBufferedOut.close();
					}
					if(tOut != null) {
						tOut.close();
					}
				} catch (Exception e) {
					// ignore this
				}
			}
		}
		if (Logger.isWARN()) {
			Logger.WARN("Unable to set property '" + aKey + "' in property set " + "'" + aPropertySet + "'. No such property.", this);
		}
		return false;
	}

	/**
	 * returns property set (as properties of the property file)
	 * @param aPropertySet
	 * @return
	 */
	public synchronized Properties getProperties(String aPropertySet) {
		if (!(iPropertySets.containsKey(aPropertySet))) {
			try {
				loadPropertySet(aPropertySet, false);
			} catch (Exception aException) {
				// return null if file is not there
				return null;
			}
		}
		return iPropertySets.get(aPropertySet);
	}

	/**
	 * returns orginal property set (as properties of the original property file)
	 * @param aPropertySet
	 * @return
	 */
	private synchronized Properties getOriginalProperties(String aPropertySet) {
		if (!(iPropertySets.containsKey(aPropertySet+"_ORIGINAL"))) {
			try {
				loadPropertySet(aPropertySet, true);
			} catch (Exception aException) {
				// return null if file is not there
				return null;
			}
		}
		return iPropertySets.get(aPropertySet+"_ORIGINAL");
	}

	/**
	 * returns property names of configuration (as propertyname enumeration of the property file)
	 * @param aPropertySet
	 * @return
	 */
	public synchronized Enumeration<String> getPropertyNames(String aPropertySet) {
		Properties tProperties = getProperties(aPropertySet);
		if (tProperties == null) {
			return null;
		}
		// propertyNames returns an untyped enumeration. The cast holds because keys read from
		// property files are strings.
		return (Enumeration<String>) tProperties.propertyNames();
	}
	/**
	 * returns property names of configuration (as propertyname enumeration of the property file)
	 * @param aPropertySet
	 * @return
	 */
	public synchronized Enumeration<String> getOriginalPropertyNames(String aPropertySet) {
		Properties tProperties = getOriginalProperties(aPropertySet);
		if (tProperties == null) {
			return null;
		}
		return (Enumeration<String>) tProperties.propertyNames();
	}

	/**
	 * returns url to configuration file
	 * @param aPropertySet
	 * @return
	 */
	public synchronized URL getPropertySetURL(String aPropertySet) {
		// Locating the set also registers its cache file path as a side effect.
		return locatePropertySet(aPropertySet);
	}
	
	/**
	 * load all Env Variables from the System
	 * @return Properties with Envvars
	 */
	private Properties loadEnvVars() {
		Properties tEnvVariables = null;
		
		// Throwable is caught so that a failing getenv leaves an empty set instead of breaking
		// creation of the singleton.
		try {
			Map<String, String> tEnvVars = System.getenv();
			tEnvVariables = new Properties();
			for(Map.Entry<String, String> tVarKey : tEnvVars.entrySet()) {
				tEnvVariables.put(tVarKey.getKey(), tVarKey.getValue());
			}
		} catch (Throwable aException) {
			Logger.ERROR("Problems while getting env-Systemvariables",aException,this);
			tEnvVariables = new Properties();
		}
		
		return tEnvVariables;
	}
	

	public Properties getEnvVars() {
		return iEnvVariables;
	}
	
	/**
	 * if a String contains any system variables they will be replaced by actual values of the system
	 */
	public synchronized String replaceSystemVariables(String aPropertyValue) {
		String tPropertyValue = null;
		
		try {
			tPropertyValue = aPropertyValue;
			String tEnvVar = null;
			// Only one placeholder is replaced per value, checked in the order %{..}, %..%, ${..,
			// $..$. The name runs from the first opening marker to the last closing character.
			// Example: "${user.home}/data" resolves via getJavaRuntimeVariable. A null input, a
			// lone "%" or an unknown runtime key throws, and the input is then returned unchanged.
			if (tPropertyValue.indexOf("%{") > -1) {
				tEnvVar = tPropertyValue.substring(tPropertyValue.indexOf("%{") + 2, tPropertyValue.lastIndexOf("}"));
				tPropertyValue = StringHelper.replacePlaceholder(tPropertyValue, "%{" + tEnvVar + "}", FWImagePropertyProvider.getSystemRegistryVariable(tEnvVar));
			} else if (tPropertyValue.indexOf("%") > -1) {
					tEnvVar = tPropertyValue.substring(tPropertyValue.indexOf("%") + 1,tPropertyValue.lastIndexOf("%"));
					tPropertyValue = StringHelper.replacePlaceholder(tPropertyValue, "%" + tEnvVar + "%", getSystemEnvironmentVariable(tEnvVar));
				}	else if (tPropertyValue.indexOf("${") > -1) {
						tEnvVar = tPropertyValue.substring(tPropertyValue.indexOf("${") + 2, tPropertyValue.lastIndexOf("}"));
						tPropertyValue = StringHelper.replacePlaceholder(tPropertyValue,  "${" + tEnvVar + "}", FWImagePropertyProvider.getJavaRuntimeVariable(tEnvVar));
					}	else if (tPropertyValue.indexOf("$") > -1) {
							tEnvVar = tPropertyValue.substring(tPropertyValue.indexOf("$") + 1, tPropertyValue.lastIndexOf("$"));
							tPropertyValue = StringHelper.replacePlaceholder(tPropertyValue, "$" + tEnvVar + "$", getSystemEnvironmentVariable(tEnvVar));
						}
		} catch (Exception aException) {
			Logger.ERROR("Wrong PropertyValue (" + aPropertyValue + ") for getting SystemVariables. Please correct it!", aException, this);
			tPropertyValue = aPropertyValue;
		}
		return tPropertyValue;
	}
	
	public String getPropertiesAsString(String aPropertyset){
		// A set that cannot be loaded gives the text "null".
		return "" + getProperties(aPropertyset);
	}
	
	


}
