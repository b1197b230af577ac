package net.briberix.sim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.TemporaryFolder;

/**
 * The temporary folder of a test that runs the engine: each run writes into a new folder of it, and
 * after the test the engine is shut down and its work and output directory are cleared.
 */
public class SimRunSupport extends TemporaryFolder
{
	/**
	 * Sets the engine's work directory and a new output folder, for a session the test prepares.
	 * @param aWorkDir String  work directory
	 * @return File  the output folder
	 * @throws IOException  the folder cannot be made
	 */
	public File useDirs(String aWorkDir) throws IOException
	{
		File tOut = newFolder();
		FWSimEngine.setWorkDir(aWorkDir);
		FWSimEngine.setOutputDir(tOut.getPath());
		return tOut;
	}

	/**
	 * Runs a solution through FWSimEngine.runProjects into a new output folder.
	 * @param aWorkDir String  work directory
	 * @param aSolution String  solution file
	 * @return File  the output folder
	 * @throws IOException  the folder cannot be made
	 */
	public File runSolution(String aWorkDir, String aSolution) throws IOException
	{
		return runSolution(aWorkDir, aSolution, null, null);
	}

	/**
	 * Runs a solution with the given lines of a project file into a new output folder.
	 * @param aWorkDir String  work directory
	 * @param aSolution String  solution file
	 * @param aProject String  project file, null for the solution alone
	 * @param aLines String  line range of the project data, null for all
	 * @return File  the output folder
	 * @throws IOException  the folder cannot be made
	 */
	public File runSolution(String aWorkDir, String aSolution, String aProject, String aLines) throws IOException
	{
		File tOut = useDirs(aWorkDir);
		FWSimEngine.runProjects(aProject, aSolution, aLines);
		return tOut;
	}

	/**
	 * Copies a text file into a new file of the same name in the folder, with text replaced.
	 * @param aFile String  file to copy
	 * @param aReplacements String  pairs of a text to replace and its replacement
	 * @return File  the copy
	 * @throws IOException  the file cannot be read or written
	 */
	public File edited(String aFile, String... aReplacements) throws IOException
	{
		String tText = new String(Files.readAllBytes(new File(aFile).toPath()), StandardCharsets.UTF_8);
		for (int tI = 0; tI < aReplacements.length; tI += 2)
		{
			tText = tText.replace(aReplacements[tI], aReplacements[tI + 1]);
		}
		File tCopy = newFile(new File(aFile).getName());
		Files.write(tCopy.toPath(), tText.getBytes(StandardCharsets.UTF_8));
		return tCopy;
	}

	/**
	 * @param aDir File  folder
	 * @param aName String  file name
	 * @return List  the lines of the file
	 * @throws IOException  the file cannot be read
	 */
	public static List<String> lines(File aDir, String aName) throws IOException
	{
		return Files.readAllLines(new File(aDir, aName).toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * @param aDir File  folder
	 * @param aName String  file name of a CSV output
	 * @return List  the lines after the header, each split at ';'
	 * @throws IOException  the file cannot be read
	 */
	public static List<String[]> rows(File aDir, String aName) throws IOException
	{
		List<String> tLines = lines(aDir, aName);
		List<String[]> tRows = new ArrayList<String[]>();
		for (String tLine : tLines.subList(1, tLines.size()))
		{
			tRows.add(tLine.split(";"));
		}
		return tRows;
	}

	@Override
	protected void after()
	{
		FWSimEngine.getInstance().shutDown();
		FWSimEngine.setWorkDir(null);
		FWSimEngine.setOutputDir(null);
		super.after();
	}
}
