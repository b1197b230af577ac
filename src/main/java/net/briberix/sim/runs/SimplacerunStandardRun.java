package net.briberix.sim.runs;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;

/**
 * Base of the run classes that start solutions from a <code>main</code> method. The directories
 * that <code>${_WORKDIR_}</code> and <code>${_OUTPUTDIR_}</code> name are taken from the system
 * properties <code>briberix.workdir</code> and <code>briberix.outputdir</code> when they are set.
 */
public class SimplacerunStandardRun
{
	/**
	 * Sets the directories from the system properties.
	 */
	public static void setUp()
	{
		if (System.getProperty("briberix.workdir") != null) FWSimEngine.setWorkDir(System.getProperty("briberix.workdir"));
		if (System.getProperty("briberix.outputdir") != null) FWSimEngine.setOutputDir(System.getProperty("briberix.outputdir"));
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
	}

	/**
	 * Runs a solution alone.
	 * @param aSolution the solution file
	 */
	public static void runSimulation(String aSolution)
	{
		runSimulation(aSolution, null);
	}

	/**
	 * Runs a solution with a project file.
	 * @param aSolution the solution file
	 * @param aProject the project file, or null
	 */
	public static void runSimulation(String aSolution, String aProject)
	{
		FWSimEngine.runProjects(aProject, aSolution);
	}

	/**
	 * Shows a progress message.
	 * @param aMessage the message
	 */
	public static void showMessage(String aMessage)
	{
		System.out.println(aMessage);
	}

	/**
	 * Shuts the engine down and ends the program.
	 */
	public static void exit()
	{
		FWSimEngine.getInstance().shutDown();
		System.exit(0);
	}
}
