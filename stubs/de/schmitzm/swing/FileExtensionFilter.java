/*
 * Stand-in for a utility library that is not served by any package registry: a file chooser filter by extension.
 */
package de.schmitzm.swing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files that end with one of the extensions.
 */
public class FileExtensionFilter extends FileFilter
{
	private final String iDescription;
	private final boolean iCaseSensitive;
	private final String[] iExtensions;

	/**
	 * Creates the filter.
	 * @param aDescription the text shown in the chooser
	 * @param aCaseSensitive whether the extensions are compared case-sensitively
	 * @param aExtensions the extensions without the leading dot, e.g. "sol.xml"
	 */
	public FileExtensionFilter(String aDescription, boolean aCaseSensitive, String[] aExtensions)
	{
		iDescription = aDescription;
		iCaseSensitive = aCaseSensitive;
		iExtensions = aExtensions;
	}

	@Override
	public boolean accept(File aFile)
	{
		if (aFile.isDirectory()) return true;
		String tName = iCaseSensitive ? aFile.getName() : aFile.getName().toLowerCase();
		for (String tExtension : iExtensions)
		{
			String tEnd = "." + (iCaseSensitive ? tExtension : tExtension.toLowerCase());
			if (tName.endsWith(tEnd)) return true;
		}
		return false;
	}

	@Override
	public String getDescription()
	{
		return iDescription;
	}
}
