/*
 * Supplies the application's temporary, cache, log and resource file locations through one
 * singleton created when the class loads. The temp root comes from the SETTINGS.USER_TMP system
 * property when a property container exists, and otherwise from the value cached in iTempDirRoot.
 * getTempDir lazily builds one reused subdirectory beneath that root, while getRandomTempDir makes
 * a new one on every call. Each directory getter tries to create its directory and only logs a
 * failure, so the returned path may not exist.
 */
package net.briberix.core.service;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import net.briberix.core.logging.Logger;
import net.briberix.core.property.FWPropertyContainer;
import net.briberix.core.property.FWPropertyProvider;

public final class FilePathHelper
{
	private static final FilePathHelper cInstance			= new FilePathHelper();
	/**
	 * Path of the lazily created temp directory; null until the first getTempDir call.
	 */
	private String						iTempDir			= null;
	/**
	 * Last known temp root; getTempDirRoot overwrites it from SETTINGS.USER_TMP whenever the
	 * property container exists.
	 */
	private String						iTempDirRoot		= null;

	private FilePathHelper()
	{
	}

	public static synchronized FilePathHelper getInstance()
	{
		return FilePathHelper.cInstance;
	}

	public String getTempDirRoot()
	{
		String tCacheTempDir = iTempDirRoot;
		
		FWPropertyContainer tSystemPropertyContainer = FWPropertyProvider.getInstance().getSystemPropertyContainer(); 
		if (tSystemPropertyContainer != null)
		{
			// The stored setting takes precedence over the cached field and is written back into
			// it on every call.
			tCacheTempDir = (String)FWPropertyProvider.getInstance().getSystemPropertyContainer().getParameter("SETTINGS.USER_TMP"); //$NON-NLS-1$
			iTempDirRoot = tCacheTempDir;
		}
		
		// Backslashes become forward slashes, e.g. C:\Users\x\tmp becomes C:/Users/x/tmp, a form
		// java.io.File also accepts on Windows.
		tCacheTempDir = StringHelper.replacePlaceholder(tCacheTempDir, "\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$

		try
		{
			IOHelper.createDir(new File(tCacheTempDir));
			
		}
		catch(IOException aIOException)
		{
			Logger.ERROR("Error creating the permanenttemp directory", aIOException, this); //$NON-NLS-1$
		}
		
		return tCacheTempDir;
	}

	/**
	 * Sets the temporary root path, stores it in the system settings and creates the directory.
	 * Returns the temporary root path.
	 */
	public String setTempDirRoot(String aFilePath)
	{
		iTempDirRoot = aFilePath;
		FWPropertyContainer tSystemPropertyContainer = FWPropertyProvider.getInstance().getSystemPropertyContainer(); 
		if (tSystemPropertyContainer != null)
		{
			tSystemPropertyContainer.setParameterValue("SETTINGS.USER_TMP", aFilePath); //$NON-NLS-1$
		}

		try
		{
			IOHelper.createDir(new File(aFilePath));
		}
		catch(IOException aIOException)
		{
			Logger.ERROR("Error creating the permanenttemp directory", aIOException, this); //$NON-NLS-1$
		}
		return aFilePath;
	}


	public String getTempDir()
	{
		if (iTempDir == null)
		{
			// The path is the root plus a sanitised OID prefixed Temp. It is cached even when
			// createDir fails, so later calls return the same path and do not retry creation.
			iTempDir = getTempDirRoot() + File.separator + IOHelper.returnValidFilename(OIDGenerator.getInstance().createOID("Temp")); //$NON-NLS-1$
			iTempDir = StringHelper.replacePlaceholder(iTempDir, "\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			try
			{
				IOHelper.createDir(new File(iTempDir ));
				if (Logger.isINFO()){ Logger.INFO("created Tempdir: "+ iTempDir , this); }
			}
			catch(IOException aIOException)
			{
				Logger.ERROR("Error creating the temp directory", aIOException, this); //$NON-NLS-1$
			}
		}
		return iTempDir;
	}
	
	/**
	 * Creates a new randomly named directory below the temp root.
	 * @return TempDir
	 */
	public String getRandomTempDir() {
		// Nothing is cached: each call builds a fresh RTemp-named directory, and executeFileExtern
		// places its temporary copies in these.
		String tTempDir = getTempDirRoot() + File.separator + IOHelper.returnValidFilename(OIDGenerator.getInstance().createOID("RTemp")); //$NON-NLS-1$
		tTempDir = StringHelper.replacePlaceholder(tTempDir, "\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		
		try {
			IOHelper.createDir(new File(tTempDir));
			if (Logger.isINFO()){ Logger.INFO("created Tempdir: "+tTempDir, this); }
		}
		catch(IOException aIOException) {
			Logger.ERROR("Error creating the temp directory" + aIOException.getMessage(), aIOException, this); //$NON-NLS-1$
		}
		return tTempDir;
	}

	public String getCacheDir()
	{
		// The temp root plus /CACHE is kept only when no property container exists; otherwise
		// SETTINGS.USER_CACHE replaces it.
		String tCacheTempDir = iTempDirRoot + "/CACHE"; //$NON-NLS-1$
				
		FWPropertyContainer tSystemPropertyContainer = FWPropertyProvider.getInstance().getSystemPropertyContainer(); 
		if (tSystemPropertyContainer != null) 
		{
			tCacheTempDir = (String)FWPropertyProvider.getInstance().getSystemPropertyContainer().getParameter("SETTINGS.USER_CACHE" ); //$NON-NLS-1$
		}
				
		tCacheTempDir = StringHelper.replacePlaceholder(tCacheTempDir, "\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$

		try
		{
			IOHelper.createDir(new File(tCacheTempDir));
		}
		catch(IOException aIOException)
		{
			Logger.ERROR("Error creating the permanenttemp directory" + aIOException.getMessage(), aIOException, this); //$NON-NLS-1$
		}
		
		return tCacheTempDir;
	} 
	
	public void setNewCacheVersion(String aSystemID, String aFileName, String aTargetDir, float aVersion ) {
		// The marker file is aTargetDir plus IOHelper.getFilename(aFileName) plus .version. It
		// holds the float's string form, e.g. 1.5 for 1.5f, and write errors are logged at warn
		// level and ignored.
		File tVersionFile     = new File(aTargetDir + File.separator + IOHelper.getFilename(aFileName) + ".version");
		try {
			IOHelper.stringToFile(""+aVersion, tVersionFile);
		}
		catch(Exception aException)
		{
			if(Logger.isWARN())
			{
				Logger.WARN("error setting version file", aException, this);
			}
		}
	}
	
	/**
	 * Parses the trimmed last line of the marker file. A missing file and unreadable or unparsable
	 * content both give 0.
	 */
	public float getCacheVersion(String aSystemID, String aFileName, String aTargetDir ) {
		File tVersionFile     = new File(aTargetDir + File.separator + IOHelper.getFilename(aFileName) + ".version");
		if ( tVersionFile.exists() ) {
			Float tFloat;
			try {
				tFloat = new Float( IOHelper.readLastLineOfFile(tVersionFile).trim() );
			}
			catch(Exception aException)
			{
				if(Logger.isWARN())
				{
					Logger.WARN("error checking existance of version file", aException, this);
				}
				return 0;
			}
			return tFloat.floatValue();
		}
		return 0;
	}
	
	
	/**
	 * Returns a file whose path is the temp directory path followed by the given name.
	 * @param aFileName
	 */
	public File getRandomFile(String aFileName)
	{
		return new File(getTempDir() + File.separator + IOHelper.returnValidFilename(aFileName));
	}

	public File getTempFile(String aFileName) throws IOException
	{
		// Splits off the last four characters as the suffix, e.g. report.pdf gives prefix report
		// and suffix .pdf. Names shorter than four characters make substring throw, and
		// File.createTempFile rejects prefixes under three characters.
		return File.createTempFile(aFileName.substring(0, aFileName.length() - 4), aFileName.substring(aFileName.length() - 4),
				new File(getTempDir()));
	}
	
	public boolean removeTempDir()
	{
		// Deletes the cached temp directory; iTempDir still holds its path afterwards.
		return IOHelper.deleteDir(new File(getTempDir()), true);
	}
	
	/**
	 * Deletes every direct child of the temp root whose last-modified time is older than about 11
	 * hours, including other Temp and RTemp directories. Returns false if any such deletion failed
	 * or threw.
	 */
	public boolean removeAllClientTempDirs()
	{
		boolean tAllDeleted = true;
		File[] tFileArray = new File(getTempDirRoot()).listFiles();
		for (int i = 0; i < tFileArray.length; ++i)
		{
			// only entries not modified within the last 40,000,000 ms are deleted
			if (((tFileArray[i].lastModified() + ( 40 * 1000000)) < System.currentTimeMillis()))
			{
				try
				{
					if (!IOHelper.deleteDir(tFileArray[i], true))
					{
						tAllDeleted = false;
					}
				}
				catch (Exception aException)
				{
					if (Logger.isDEBUG()) {
						Logger.DEBUG("Cant delete dir '"+tFileArray[i].getAbsolutePath()+"'.", aException, this);
					}
					tAllDeleted = false;
				}
			}
		}
		return tAllDeleted;
	}
	
	/**
	 * Returns the current log file.
	 */
	public static File getLogFile()
	{
		// Built from java.io.tmpdir, not from the configured temp root, e.g.
		// /tmp/BRIBERIX/log/BRIBERIX.log.
		return new File(FWPropertyProvider.getInstance().getSystemEnvironmentVariable("java.io.tmpdir") + "/BRIBERIX/log/BRIBERIX.log");
	}
	
	/**
	 * Returns a file object of the given path which is relative to built-in JAR-file
	 * ('Resources' directory) (utility function for robustly finding internal file path)
	 * @param   aFile    The relative file, e.g. '[Resources]/properties/...'
	 */
	public static File getResourcePath(File aFile)
	{
		String tFileName = aFile.getPath();
		// Class loader resource names always use forward slashes, so properties\a.txt is looked up
		// as properties/a.txt.
		tFileName = tFileName.replace ('\\', '/');
		URL tResource = Thread.currentThread().getContextClassLoader().getResource( tFileName );
		
		if(tResource != null)
		{
			// The URI form decodes percent escapes; URL.getFile() is the fallback, with no percent-decoding.
			try
			{
				return new File(tResource.toURI());
			}
			catch (Exception aException)
			{
				return new File(tResource.getFile());
			}
		}
		else
		{
			// null means the name was not found by the context class loader.
			return null;
		}
	}
}
