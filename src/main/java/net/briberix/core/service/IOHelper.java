package net.briberix.core.service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.briberix.core.logging.Logger;

/**
 * Static helpers for files, streams, directories and CSV text.<br>
 * Text is read and written as UTF-8 unless an encoding is given. Files whose name ends with
 * ".gz" are read and written gzip-compressed by {@link #getInputStream(File)} and
 * {@link #getOutputStream(File)}.
 */
public final class IOHelper
{
	/** buffer size used when copying streams */
	private static final int BUFFER_SIZE = 8192;

	/** default encoding of text read and written without an explicit encoding */
	private static final String DEFAULT_ENCODING = StandardCharsets.UTF_8.name();

	private IOHelper()
	{
	}

	/**
	 * Detects the operating system the program runs on.
	 */
	public static final class OsCheck
	{
		/**
		 * The kinds of operating systems told apart.
		 */
		public enum OSType
		{
			Windows, MacOS, Linux, Other
		}

		private static OSType cDetectedOS;

		private OsCheck()
		{
		}

		/**
		 * Returns the operating system type from the system property os.name.
		 * @return the operating system type, Other if none of the known ones
		 */
		public static synchronized OSType getOperatingSystemType()
		{
			if (cDetectedOS == null)
			{
				String tOS = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
				if (tOS.indexOf("mac") >= 0 || tOS.indexOf("darwin") >= 0)
				{
					cDetectedOS = OSType.MacOS;
				}
				else if (tOS.indexOf("win") >= 0)
				{
					cDetectedOS = OSType.Windows;
				}
				else if (tOS.indexOf("nux") >= 0)
				{
					cDetectedOS = OSType.Linux;
				}
				else
				{
					cDetectedOS = OSType.Other;
				}
			}
			return cDetectedOS;
		}
	}

	/**
	 * Turns a String into a URL. A String that is no valid URL is taken as a file path when that
	 * file exists, otherwise "http://" is put in front of it.
	 * @param aURL the URL or path as text
	 * @return the URL, or null if none can be made of the text
	 */
	public static URL checkURL(String aURL)
	{
		if (aURL == null)
		{
			return null;
		}
		try
		{
			return new URL(aURL);
		}
		catch (MalformedURLException aException)
		{
			// not a URL: a local file or a host name without protocol
		}
		try
		{
			File tFile = new File(aURL);
			if (tFile.exists())
			{
				return tFile.toURI().toURL();
			}
			return new URL("http://" + aURL);
		}
		catch (MalformedURLException aException)
		{
			Logger.ERROR("Invalid URL: " + aURL, aException, IOHelper.class);
			return null;
		}
	}

	/**
	 * Shows a save dialog for files with one of the given extensions. A chosen name without one
	 * of them gets the extension of the selected filter appended.
	 * @param aExtensions comma separated lower case extensions without dot, e.g. "png" or "txt,xls"
	 * @return the chosen file, or null if the dialog was cancelled
	 */
	public static File chooseFile(String aExtensions)
	{
		JFileChooser tChooser = new JFileChooser();
		tChooser.setAcceptAllFileFilterUsed(false);
		String[] tExtensions = aExtensions.split(",");
		for (String tExtension : tExtensions)
		{
			tChooser.addChoosableFileFilter(new FileNameExtensionFilter(tExtension.toUpperCase(Locale.ENGLISH) + " (*." + tExtension + ")", tExtension));
		}
		tChooser.setFileFilter(tChooser.getChoosableFileFilters()[0]);
		if (tChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}
		File tFile = tChooser.getSelectedFile();
		String tName = tFile.getName().toLowerCase(Locale.ENGLISH);
		for (String tExtension : tExtensions)
		{
			if (tName.endsWith("." + tExtension))
			{
				return tFile;
			}
		}
		String tExtension = ((FileNameExtensionFilter) tChooser.getFileFilter()).getExtensions()[0];
		return new File(tFile.getParentFile(), tFile.getName() + "." + tExtension);
	}

	/**
	 * Copies a file. The directory of the target is created if needed.
	 * @param aSource the file to copy
	 * @param aTarget the file to write
	 * @param aOverwrite whether an existing target is overwritten; if false, an existing target is left as it is
	 * @throws IOException if the file cannot be copied
	 */
	public static void copyFile(File aSource, File aTarget, boolean aOverwrite) throws IOException
	{
		if (aTarget.exists() && !aOverwrite)
		{
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("Target exists and is not overwritten: " + aTarget, IOHelper.class);
			}
			return;
		}
		if (aTarget.getAbsoluteFile().getParentFile() != null)
		{
			createDir(aTarget.getAbsoluteFile().getParentFile());
		}
		InputStream tIn = new FileInputStream(aSource);
		try
		{
			OutputStream tOut = new FileOutputStream(aTarget);
			try
			{
				copyStream(tIn, tOut);
			}
			finally
			{
				tOut.close();
			}
		}
		finally
		{
			tIn.close();
		}
	}

	/**
	 * Copies all bytes of the input stream to the output stream. Neither stream is closed; the
	 * output is flushed.
	 * @param aIn stream to read to its end
	 * @param aOut stream to write to
	 * @throws IOException if reading or writing fails
	 */
	public static void copyStream(InputStream aIn, OutputStream aOut) throws IOException
	{
		byte[] tBuffer = new byte[BUFFER_SIZE];
		int tRead;
		while ((tRead = aIn.read(tBuffer)) != -1)
		{
			aOut.write(tBuffer, 0, tRead);
		}
		aOut.flush();
	}

	/**
	 * Creates a directory with all missing parent directories. An existing directory is no error.
	 * @param aDir the directory
	 * @throws IOException if the directory does not exist afterwards
	 */
	public static void createDir(File aDir) throws IOException
	{
		if (aDir.isDirectory())
		{
			return;
		}
		if (!aDir.mkdirs() && !aDir.isDirectory())
		{
			throw new IOException("Unable to create directory '" + aDir.getAbsolutePath() + "'");
		}
	}

	/**
	 * Deletes a directory.
	 * @param aDir the directory (a plain file is deleted as well)
	 * @param aRecursive whether its contents are deleted first; if false, only an empty directory can be deleted
	 * @return true if the directory does not exist afterwards
	 */
	public static boolean deleteDir(File aDir, boolean aRecursive)
	{
		if (!aDir.exists())
		{
			return true;
		}
		boolean tSuccess = true;
		if (aRecursive && aDir.isDirectory())
		{
			File[] tFiles = aDir.listFiles();
			if (tFiles != null)
			{
				for (File tFile : tFiles)
				{
					if (tFile.isDirectory())
					{
						tSuccess &= deleteDir(tFile, true);
					}
					else
					{
						tSuccess &= deleteFile(tFile);
					}
				}
			}
		}
		if (!aDir.delete())
		{
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("Unable to delete directory '" + aDir.getAbsolutePath() + "'", IOHelper.class);
			}
			tSuccess = false;
		}
		return tSuccess && !aDir.exists();
	}

	/**
	 * Deletes a file.
	 * @param aFile the file
	 * @return true if the file does not exist afterwards
	 */
	public static boolean deleteFile(File aFile)
	{
		if (aFile == null || !aFile.exists())
		{
			return true;
		}
		if (!aFile.delete())
		{
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("Unable to delete file '" + aFile.getAbsolutePath() + "'", IOHelper.class);
			}
			return false;
		}
		return true;
	}

	/**
	 * Deletes the given files; directories among them are deleted with their contents.
	 * @param aFiles the files
	 * @return true if all of them were deleted
	 */
	public static boolean deleteFiles(Collection<File> aFiles)
	{
		boolean tSuccess = true;
		for (File tFile : aFiles)
		{
			if (tFile.isDirectory())
			{
				tSuccess &= deleteDir(tFile, true);
			}
			else
			{
				tSuccess &= deleteFile(tFile);
			}
		}
		return tSuccess;
	}

	/**
	 * Tells whether a file exists.
	 * @param aPath the path
	 * @param aIncludeDirectories whether a directory counts as an existing file
	 * @return true if it exists
	 */
	public static boolean doesFileExist(String aPath, boolean aIncludeDirectories)
	{
		if (aPath == null)
		{
			return false;
		}
		File tFile = new File(aPath.trim());
		if (tFile.isDirectory())
		{
			return aIncludeDirectories;
		}
		return tFile.isFile();
	}

	/**
	 * Writes all bytes of the stream to the file. The stream is not closed.
	 * @param aFile the file to write; its directory is created if needed
	 * @param aIn the stream to read to its end
	 * @throws IOException if reading or writing fails
	 */
	public static void fileFromInputStream(File aFile, InputStream aIn) throws IOException
	{
		if (aFile.getAbsoluteFile().getParentFile() != null)
		{
			createDir(aFile.getAbsoluteFile().getParentFile());
		}
		OutputStream tOut = new FileOutputStream(aFile);
		try
		{
			copyStream(aIn, tOut);
		}
		finally
		{
			tOut.close();
		}
	}

	/**
	 * Adds the files and directories inside a directory to a collection.
	 * @param aDir the directory
	 * @param aFiles the collection to fill
	 * @param aRecursive whether the contents of subdirectories are added as well
	 * @return the collection given
	 */
	public static Collection<File> fillFileCollection(File aDir, Collection<File> aFiles, boolean aRecursive)
	{
		File[] tFiles = aDir.listFiles();
		if (tFiles == null)
		{
			return aFiles;
		}
		for (File tFile : tFiles)
		{
			aFiles.add(tFile);
			if (aRecursive && tFile.isDirectory())
			{
				fillFileCollection(tFile, aFiles, true);
			}
		}
		return aFiles;
	}

	/**
	 * Returns the files directly in a directory that have the given extension and were last
	 * modified more than the given time ago.
	 * @param aDir the directory
	 * @param aExtension extension with or without dot; null or empty for all files
	 * @param aOlderThanMillis minimum age in milliseconds
	 * @return the files found
	 */
	public static Collection<File> getDirContents(File aDir, String aExtension, long aOlderThanMillis)
	{
		Collection<File> tResult = new ArrayList<File>();
		File[] tFiles = aDir.listFiles();
		if (tFiles == null)
		{
			return tResult;
		}
		String tExtension = aExtension;
		if (tExtension != null && tExtension.length() > 0 && !tExtension.startsWith("."))
		{
			tExtension = "." + tExtension;
		}
		long tLimit = System.currentTimeMillis() - aOlderThanMillis;
		for (File tFile : tFiles)
		{
			if (!tFile.isFile())
			{
				continue;
			}
			if (tExtension != null && tExtension.length() > 0 && !tFile.getName().toLowerCase(Locale.ENGLISH).endsWith(tExtension.toLowerCase(Locale.ENGLISH)))
			{
				continue;
			}
			if (tFile.lastModified() < tLimit)
			{
				tResult.add(tFile);
			}
		}
		return tResult;
	}

	/**
	 * Returns the extension of a path, e.g. "csv" for "dir/data.csv".
	 * @param aPath the path
	 * @return the text after the last dot of the file name, or null if the name has no dot
	 */
	public static String getFileExtension(String aPath)
	{
		String tName = getFilenameWithExtension(aPath);
		int tIndex = tName.lastIndexOf('.');
		if (tIndex < 0)
		{
			return null;
		}
		return tName.substring(tIndex + 1);
	}

	/**
	 * Returns the file name of a path without directory and extension, e.g. "data" for
	 * "dir/data.csv".
	 * @param aPath the path
	 * @return the base name
	 */
	public static String getFilename(String aPath)
	{
		String tName = getFilenameWithExtension(aPath);
		int tIndex = tName.lastIndexOf('.');
		if (tIndex > 0)
		{
			return tName.substring(0, tIndex);
		}
		return tName;
	}

	/**
	 * Returns the file name of a path without directory, e.g. "data.csv" for "dir/data.csv".
	 * Both slashes and backslashes count as separators.
	 * @param aPath the path
	 * @return the file name
	 */
	public static String getFilenameWithExtension(String aPath)
	{
		String tPath = aPath.replace('\\', '/');
		while (tPath.endsWith("/") && tPath.length() > 1)
		{
			tPath = tPath.substring(0, tPath.length() - 1);
		}
		return tPath.substring(tPath.lastIndexOf('/') + 1);
	}

	/**
	 * Returns the files (not directories) in a directory.
	 * @param aDir the directory
	 * @param aRecursive whether files in subdirectories are included
	 * @return the files found
	 */
	public static List<File> getFiles(File aDir, boolean aRecursive)
	{
		List<File> tResult = new ArrayList<File>();
		File[] tFiles = aDir.listFiles();
		if (tFiles == null)
		{
			return tResult;
		}
		for (File tFile : tFiles)
		{
			if (tFile.isFile())
			{
				tResult.add(tFile);
			}
			else if (aRecursive && tFile.isDirectory())
			{
				tResult.addAll(getFiles(tFile, true));
			}
		}
		return tResult;
	}

	/**
	 * Returns the files (not directories) in a directory whose name matches a regular expression.
	 * @param aDir the directory
	 * @param aPattern regular expression the whole file name must match
	 * @param aIncludeSubFolders whether files in subdirectories are included
	 * @param aCaseSensitive whether the match is case sensitive
	 * @return the files found
	 */
	public static List<File> getFilesForPattern(File aDir, String aPattern, boolean aIncludeSubFolders, boolean aCaseSensitive)
	{
		Pattern tPattern = aCaseSensitive ? Pattern.compile(aPattern) : Pattern.compile(aPattern, Pattern.CASE_INSENSITIVE);
		List<File> tResult = new ArrayList<File>();
		for (File tFile : getFiles(aDir, aIncludeSubFolders))
		{
			if (tPattern.matcher(tFile.getName()).matches())
			{
				tResult.add(tFile);
			}
		}
		return tResult;
	}

	/**
	 * Opens a file for reading; a file whose name ends with ".gz" is unzipped while read. If the
	 * file does not exist, its name is looked up as a resource on the class path.
	 * @param aFile the file
	 * @return a buffered stream, or null if neither the file nor the resource exists
	 * @throws IOException if the file cannot be opened
	 */
	public static InputStream getInputStream(File aFile) throws IOException
	{
		InputStream tIn;
		if (aFile.isFile())
		{
			tIn = new FileInputStream(aFile);
		}
		else
		{
			String tName = aFile.getPath().replace('\\', '/');
			tIn = IOHelper.class.getClassLoader().getResourceAsStream(tName);
			if (tIn == null)
			{
				if (Logger.isWARN())
				{
					Logger.WARN("File not found, neither on disk nor on the class path: " + aFile, IOHelper.class);
				}
				return null;
			}
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("Reading " + tName + " from the class path", IOHelper.class);
			}
		}
		if (aFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz"))
		{
			try
			{
				return new GZIPInputStream(tIn, BUFFER_SIZE);
			}
			catch (IOException aException)
			{
				tIn.close();
				throw aException;
			}
		}
		return new java.io.BufferedInputStream(tIn, BUFFER_SIZE);
	}

	/**
	 * Opens a file for writing; a file whose name ends with ".gz" is written gzip-compressed.
	 * Its directory is created if needed.
	 * @param aFile the file
	 * @return a buffered stream, to be closed by the caller
	 * @throws IOException if the file cannot be opened
	 */
	public static OutputStream getOutputStream(File aFile) throws IOException
	{
		if (aFile.getAbsoluteFile().getParentFile() != null)
		{
			createDir(aFile.getAbsoluteFile().getParentFile());
		}
		OutputStream tOut = new FileOutputStream(aFile);
		if (aFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz"))
		{
			return new GZIPOutputStream(tOut, BUFFER_SIZE);
		}
		return new java.io.BufferedOutputStream(tOut, BUFFER_SIZE);
	}

	/**
	 * Reads a CSV file (UTF-8; gzip-compressed if its name ends with ".gz") into rows of cells.
	 * The first line is row 0. Empty cells give null.
	 * @param aFile the file
	 * @param aDivider the divider between cells, taken literally
	 * @param aSkipEmptyLines whether empty lines are left out; otherwise they give a row with one null cell
	 * @return rows of cells
	 * @throws IOException if the file cannot be read
	 */
	public static String[][] readCSVtoArray(File aFile, String aDivider, boolean aSkipEmptyLines) throws IOException
	{
		InputStream tIn = getInputStream(aFile);
		if (tIn == null)
		{
			throw new FileNotFoundException(aFile.getAbsolutePath());
		}
		try
		{
			return readCSVtoArray(tIn, aDivider, aSkipEmptyLines);
		}
		finally
		{
			tIn.close();
		}
	}

	/**
	 * Reads CSV text (UTF-8) from a stream into rows of cells. The first line is row 0. Empty
	 * cells give null. The stream is read to its end but not closed.
	 * @param aIn the stream
	 * @param aDivider the divider between cells, taken literally
	 * @param aSkipEmptyLines whether empty lines are left out; otherwise they give a row with one null cell
	 * @return rows of cells
	 * @throws IOException if the stream cannot be read
	 */
	public static String[][] readCSVtoArray(InputStream aIn, String aDivider, boolean aSkipEmptyLines) throws IOException
	{
		return readRows(new InputStreamReader(aIn, DEFAULT_ENCODING), aDivider, aSkipEmptyLines);
	}

	/**
	 * Reads a text file (gzip-compressed if its name ends with ".gz") into rows of cells, one
	 * row per line. Empty cells give null.
	 * @param aFile the file
	 * @param aDivider the divider between cells, taken literally
	 * @param aEncoding the encoding of the file; null for UTF-8
	 * @return rows of cells
	 * @throws IOException if the file cannot be read
	 */
	public static String[][] readFileToArray(File aFile, String aDivider, String aEncoding) throws IOException
	{
		InputStream tIn = getInputStream(aFile);
		if (tIn == null)
		{
			throw new FileNotFoundException(aFile.getAbsolutePath());
		}
		try
		{
			return readRows(new InputStreamReader(tIn, aEncoding != null ? aEncoding : DEFAULT_ENCODING), aDivider, false);
		}
		finally
		{
			tIn.close();
		}
	}

	/**
	 * splits each line read into cells; empty cells become null
	 */
	private static String[][] readRows(Reader aReader, String aDivider, boolean aSkipEmptyLines) throws IOException
	{
		BufferedReader tReader = new BufferedReader(aReader);
		String tDividerRegex = Pattern.quote(aDivider);
		List<String[]> tRows = new ArrayList<String[]>();
		String tLine;
		while ((tLine = tReader.readLine()) != null)
		{
			if (aSkipEmptyLines && tLine.trim().length() == 0)
			{
				continue;
			}
			String[] tCells = tLine.split(tDividerRegex, -1);
			for (int tI = 0; tI < tCells.length; tI++)
			{
				if (tCells[tI].length() == 0)
				{
					tCells[tI] = null;
				}
			}
			tRows.add(tCells);
		}
		return tRows.toArray(new String[tRows.size()][]);
	}

	/**
	 * Returns the last line of a text file that is not empty.
	 * @param aFile the file
	 * @return the line, or null if the file has no such line
	 * @throws IOException if the file cannot be read
	 */
	public static String readLastLineOfFile(File aFile) throws IOException
	{
		String tLastLine = null;
		BufferedReader tReader = new BufferedReader(new InputStreamReader(new FileInputStream(aFile), DEFAULT_ENCODING));
		try
		{
			String tLine;
			while ((tLine = tReader.readLine()) != null)
			{
				if (tLine.trim().length() > 0)
				{
					tLastLine = tLine;
				}
			}
		}
		finally
		{
			tReader.close();
		}
		return tLastLine;
	}

	/**
	 * Reads the lines of a text file (UTF-8).
	 * @param aFile the file
	 * @return the lines without line ends
	 * @throws FileNotFoundException if the file does not exist
	 * @throws IOException if the file cannot be read
	 */
	public static Vector<String> readLinesOfFile(File aFile) throws FileNotFoundException, IOException
	{
		Vector<String> tLines = new Vector<String>();
		BufferedReader tReader = new BufferedReader(new InputStreamReader(new FileInputStream(aFile), DEFAULT_ENCODING));
		try
		{
			String tLine;
			while ((tLine = tReader.readLine()) != null)
			{
				tLines.add(tLine);
			}
		}
		finally
		{
			tReader.close();
		}
		return tLines;
	}

	/**
	 * Writes lines to a text file (UTF-8), each ended by the system's line separator.
	 * @param aLines the lines
	 * @param aFile the file
	 * @throws IOException if the file cannot be written
	 */
	public static void writeLinesOfFile(Vector<String> aLines, File aFile) throws IOException
	{
		BufferedWriter tWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aFile), DEFAULT_ENCODING));
		try
		{
			for (String tLine : aLines)
			{
				tWriter.write(tLine);
				tWriter.newLine();
			}
		}
		finally
		{
			tWriter.close();
		}
	}

	/**
	 * Makes a usable file name of a text: characters not allowed in file names on common systems
	 * (\ / : * ? " < > | and control characters) are replaced by '_'.
	 * @param aName the text
	 * @return the file name
	 */
	public static String returnValidFilename(String aName)
	{
		if (aName == null)
		{
			return null;
		}
		StringBuilder tResult = new StringBuilder(aName.length());
		for (int tI = 0; tI < aName.length(); tI++)
		{
			char tChar = aName.charAt(tI);
			if (tChar < 32 || "\\/:*?\"<>|".indexOf(tChar) >= 0)
			{
				tResult.append('_');
			}
			else
			{
				tResult.append(tChar);
			}
		}
		return tResult.toString();
	}

	/**
	 * Reads a stream to its end as UTF-8 text. The stream is not closed.
	 * @param aIn the stream
	 * @return the text
	 * @throws IOException if the stream cannot be read
	 */
	public static String stringFromInputStream(InputStream aIn) throws IOException
	{
		return stringFromInputStream(aIn, DEFAULT_ENCODING);
	}

	/**
	 * Reads a stream to its end as text. The stream is not closed.
	 * @param aIn the stream
	 * @param aEncoding the encoding, e.g. "UTF-8"
	 * @return the text
	 * @throws IOException if the stream cannot be read
	 */
	public static String stringFromInputStream(InputStream aIn, String aEncoding) throws IOException
	{
		Reader tReader = new InputStreamReader(aIn, aEncoding);
		StringBuilder tResult = new StringBuilder();
		char[] tBuffer = new char[BUFFER_SIZE];
		int tRead;
		while ((tRead = tReader.read(tBuffer)) != -1)
		{
			tResult.append(tBuffer, 0, tRead);
		}
		return tResult.toString();
	}

	/**
	 * Writes a text to a file as UTF-8. The directory of the file is created if needed.
	 * @param aText the text
	 * @param aFile the file
	 * @throws IOException if the file cannot be written
	 */
	public static void stringToFile(String aText, File aFile) throws IOException
	{
		stringToFile(aText, aFile, DEFAULT_ENCODING);
	}

	/**
	 * Writes a text to a file. The directory of the file is created if needed.
	 * @param aText the text
	 * @param aFile the file
	 * @param aEncoding the encoding, e.g. "ISO-8859-1"
	 * @throws IOException if the file cannot be written
	 */
	public static void stringToFile(String aText, File aFile, String aEncoding) throws IOException
	{
		if (aFile.getAbsoluteFile().getParentFile() != null)
		{
			createDir(aFile.getAbsoluteFile().getParentFile());
		}
		Writer tWriter = new OutputStreamWriter(new FileOutputStream(aFile), aEncoding);
		try
		{
			tWriter.write(aText);
		}
		finally
		{
			tWriter.close();
		}
	}

	/**
	 * Writes a text to a stream as UTF-8 and flushes it. The stream is not closed, so further
	 * text can be written to it.
	 * @param aText the text
	 * @param aOut the stream
	 * @throws IOException if the stream cannot be written
	 */
	public static void stringToOutputStream(String aText, OutputStream aOut) throws IOException
	{
		aOut.write(aText.getBytes(DEFAULT_ENCODING));
		aOut.flush();
	}
}
