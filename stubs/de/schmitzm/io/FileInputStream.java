/*
 * Stand-in for a utility library that is not served by any package registry: a plain file input stream.
 */
package de.schmitzm.io;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * An input stream on a file.
 */
public class FileInputStream extends java.io.FileInputStream
{
	/**
	 * Opens the file.
	 * @param aFile the file to read
	 * @throws FileNotFoundException if the file cannot be opened
	 */
	public FileInputStream(File aFile) throws FileNotFoundException
	{
		super(aFile);
	}
}
