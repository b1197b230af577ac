package net.briberix.sim.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVarMap;

/**
 * Base of the JUnit run classes: runs solutions (and projects) through the engine and checks
 * variable maps while a simulation runs. The directories that <code>${_WORKDIR_}</code> and
 * <code>${_OUTPUTDIR_}</code> name are taken from the system properties <code>briberix.workdir</code>
 * and <code>briberix.outputdir</code> when they are set.
 */
public abstract class SimplacerunStandardUnitTest
{
	/**
	 * Sets the directories from the system properties before each test.
	 */
	@Before
	public void setUp()
	{
		if (System.getProperty("briberix.workdir") != null) FWSimEngine.setWorkDir(System.getProperty("briberix.workdir"));
		if (System.getProperty("briberix.outputdir") != null) FWSimEngine.setOutputDir(System.getProperty("briberix.outputdir"));
	}

	/**
	 * Runs a solution alone.
	 * @param aSolution the solution file
	 * @throws Exception if the run fails
	 */
	public void runSimulation(String aSolution) throws Exception
	{
		runSimulation(aSolution, null, null);
	}

	/**
	 * Runs a solution with a project file.
	 * @param aSolution the solution file
	 * @param aProject the project file, or null
	 * @throws Exception if the run fails
	 */
	public void runSimulation(String aSolution, String aProject) throws Exception
	{
		runSimulation(aSolution, aProject, null);
	}

	/**
	 * Runs a solution with some lines of a project file.
	 * @param aSolution the solution file
	 * @param aProject the project file, or null
	 * @param aProjectLines the lines, e.g. "3" or "2-5", or null for all
	 * @throws Exception if the run fails
	 */
	public void runSimulation(String aSolution, String aProject, String aProjectLines) throws Exception
	{
		FWSimEngine.runProjects(aProject, aSolution, aProjectLines);
	}

	/**
	 * Runs a solution alone and hands the variable map of every output step to the check.
	 * @param aSolution the solution file
	 * @param aCheck the check, e.g. with JUnit asserts
	 * @throws Exception if the run fails or the check fails
	 */
	public void assertSimulation(String aSolution, Consumer<FWSimVarMap> aCheck) throws Exception
	{
		assertSimulation(aSolution, null, aCheck);
	}

	/**
	 * Runs a solution with a project file and hands the variable map of every output step to the
	 * check. The first failed check fails the test.
	 * @param aSolution the solution file
	 * @param aProject the project file, or null
	 * @param aCheck the check, e.g. with JUnit asserts
	 * @throws Exception if the run fails or the check fails
	 */
	public void assertSimulation(String aSolution, String aProject, Consumer<FWSimVarMap> aCheck) throws Exception
	{
		List<AssertionError> tErrors = new ArrayList<AssertionError>();
		FWSimSession tSession = FWSimEngine.prepareSession(aProject, aSolution);
		tSession.getOutputManager().registerOutputListener(aEvent -> {
			try
			{
				aCheck.accept(aEvent.getVarMap());
			}
			catch (AssertionError e)
			{
				synchronized (tErrors)
				{
					tErrors.add(e);
				}
			}
		});
		try
		{
			tSession.run();
		}
		finally
		{
			FWSimEngine.getInstance().finalizeSession(tSession);
		}
		if (!tErrors.isEmpty()) throw tErrors.get(0);
	}

	/**
	 * Sets the log level.
	 * @param aLevel "DEBUG", "INFO", "WARN" or "ERROR"
	 */
	public void setLogLevel(String aLevel)
	{
		Logger.setLogLevel(Logger.LOGLEVEL.valueOf(aLevel));
	}

	/**
	 * Shows a progress message.
	 * @param aMessage the message
	 */
	public void showMessage(String aMessage)
	{
		System.out.println(aMessage);
	}

	/**
	 * Sets the directories that the tokens of file names stand for.
	 * @param aWorkDir ${_WORKDIR_}
	 * @param aOutputDir ${_OUTPUTDIR_}
	 * @param aProjectsDir ${_PROJECTSDIR_}
	 * @param aDataDir ${_DATADIR_}
	 */
	public void setDirectories(String aWorkDir, String aOutputDir, String aProjectsDir, String aDataDir)
	{
		FWSimEngine.setWorkDir(aWorkDir);
		FWSimEngine.setOutputDir(aOutputDir);
		FWSimEngine.setProjectsDir(aProjectsDir);
		FWSimEngine.setDataDir(aDataDir);
	}
}
