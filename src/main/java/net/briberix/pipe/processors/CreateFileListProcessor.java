/*
 * Builds a collection of files that match a pattern under a source location and publishes it under
 * resultParamKey. checkInParameterMap resolves the source, either directly or through another
 * parameter that holds the path, checks that it exists, and requires resultParamKey. process then
 * searches the directory, or the parent directory when the source is a file, through
 * IOHelper.getFilesForPattern, using the optional pattern and includeSubFolders parameters.
 */
package net.briberix.pipe.processors;

import java.io.File;
import java.util.Collection;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;

public final class CreateFileListProcessor extends FWProcessor
{
	private File		iSource;
	private String		iTargetParam;

	@Override
	public boolean process() throws PipeLineException
	{
		String tPattern = getStringInParameter("pattern");

		// Subfolders are searched only when includeSubFolders is set; the default is false.
		boolean tIncludeSubFolders = getInParameters().getBooleanParameterValue("includeSubFolders", false);

		if (!iSource.isDirectory())
		{
			// A source that is a file is replaced by its parent, so the pattern is matched against
			// that file's directory.
			iSource = iSource.getParentFile();
		}

		try
		{
			Collection<File> tFiles = IOHelper.getFilesForPattern(iSource, tPattern, tIncludeSubFolders, true);
			setOutParameter(iTargetParam, tFiles);
			return true;
		}
		catch (Exception aException)
		{

			String tMessage = "Error while createing file list " + iSource;

			if (Logger.isWARN())
			{
				Logger.WARN(tMessage, aException,this);
			}

			// Errors from the file search are logged and turned into a false result; no
			// PipeLineException is thrown.
			return false;
		}
	}

	@Override
	protected boolean checkInParameterMap()
	{
		/**
		 *  Path to the directory, where to search for files or to file itself. 
		 *  Param value can be a folder or a refid to the key with the folder
		 */
		String tSourcedir = getStringInParameter("source");
		
		

		if (StringHelper.isEmpty(tSourcedir))
		{
			if (StringHelper.isEmpty(getStringInParameter(getStringInParameter("source"))))
			{
				if (Logger.isWARN())
				{
					Logger.WARN("Parameterkey sourcedir is missing",this);
				}
				return false;
			}
			else
			{
				tSourcedir = getStringInParameter(getStringInParameter("source"));
			}
		}

		File tSourceFile = new File(tSourcedir);
		
		// A value that is not an existing path is tried as the key of another parameter:
		// source="inputDir" with inputDir="/data/in" resolves to /data/in.
		if(!tSourceFile.exists())
		{
			String tRefValue = getStringInParameter(tSourcedir);
			if(tRefValue != null)
			{
				tSourceFile = new File(tRefValue);
			}
			if(!tSourceFile.exists())
			{
				if(Logger.isWARN())
				{
					Logger.WARN("File sourcedir is noe existing"+tSourceFile,this);
				}
				return false;
			}
		}

		iSource = tSourceFile;

		// The result key is required, because process has no default key to store the collection
		// under.
		if (StringHelper.isEmpty(getStringInParameter("resultParamKey")))
		{
			if (Logger.isWARN())
			{
				Logger.WARN("Parameter resultParamKey is missing",this);
			}

			return false;
		}

		iTargetParam = getStringInParameter("resultParamKey");

		return true;

	}

}
