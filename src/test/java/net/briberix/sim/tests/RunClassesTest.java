package net.briberix.sim.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;

import net.briberix.core.logging.Logger;
import net.briberix.sim.SimRunSupport;
import net.briberix.sim.runs.gk.Complete;
import net.briberix.sim.tests.inacio.Lintul5_Rotation_GrasslandNoGroup;

/**
 * The run bases of 005 on the solutions shipped in examples/runs (the work directory, given as
 * the system property briberix.workdir): a main run class, a JUnit run class, and assertSimulation.
 * Hand values (SCS curve number, slope 5 % = 0.05, rain 31.8 mm on 06.04.2020 = day 97):
 * CN = CN2 + (CN3 - CN2) / 3 * (1 - 2 * e^(-0.693)) with CN3 = CN2 * e^(0.00673 * (100 - CN2)),
 * S = 25.4 * (1000 / CN - 10), runoff = (31.8 - 0.2 S)^2 / (31.8 + 0.8 S):
 * CN2 69: S = 114.120132, runoff = 8.975974^2 / 123.096106 = 0.654514;
 * CN2 75: S = 84.669711, runoff = 2.220304; CN2 85: S = 44.825087, runoff = 22.834983^2 / 67.660070 = 7.706709.
 */
public class RunClassesTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	@After
	public void reset()
	{
		System.clearProperty("briberix.workdir");
		System.clearProperty("briberix.outputdir");
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
	}

	/**
	 * gk.Complete, started as from the command line (it ends with System.exit, so in its own JVM),
	 * runs Complete (CN2 75) and then CompleteP (CN2 85) and exits with 0.
	 */
	@Test
	public void mainRunClassRunsBothSolutions() throws Exception
	{
		File tOut = iFolder.newFolder("out");
		Process tProcess = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dbriberix.workdir=examples/runs",
				"-Dbriberix.outputdir=" + tOut.getPath(), "-cp", System.getProperty("java.class.path"), Complete.class.getName())
				.redirectErrorStream(true).start();
		String tOutput = new String(tProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(tOutput, 0, tProcess.waitFor());
		assertTrue(tOutput, tOutput.contains("finished Run CompleteP"));
		assertEquals(2.220304, runoffOn6April(tOut, "complete_daily.csv"), 1e-6);
		assertEquals(7.706709, runoffOn6April(tOut, "completeP_daily.csv"), 1e-6);
	}

	/**
	 * A JUnit run class on the local base: its test method, after the base's setUp, runs the
	 * grassland solution (CN2 69) through runSimulation (it sets the log level to ERROR; the
	 * default INFO is set back after each test).
	 */
	@Test
	public void junitRunClassRunsItsSolution() throws Exception
	{
		File tOut = iFolder.newFolder("out");
		System.setProperty("briberix.workdir", "examples/runs");
		System.setProperty("briberix.outputdir", tOut.getPath());
		Lintul5_Rotation_GrasslandNoGroup tRunClass = new Lintul5_Rotation_GrasslandNoGroup();
		tRunClass.setUp();
		tRunClass.testLINTULRotation();
		assertEquals(0.654514, runoffOn6April(tOut, "grassland_daily.csv"), 1e-6);
	}

	/**
	 * A wrong expectation in the check makes assertSimulation throw the check's AssertionError
	 * after the run; the message shows the value of day 97 (2.220304 for CN2 75).
	 */
	@Test
	public void assertSimulationFailsOnWrongExpectation() throws Exception
	{
		SimplacerunStandardUnitTest tBase = new SimplacerunStandardUnitTest() {};
		tBase.setDirectories("examples/runs", iFolder.newFolder("out").getPath(), null, null);
		try
		{
			tBase.assertSimulation("${_WORKDIR_}/kai/solution/complete/Complete.sol.xml", vm -> {
				if ((int) vm.getValue("CURRENT.DOY") == 97) Assert.assertEquals(2.0, (double) vm.getValue("Runoff.Runoff"), 1e-6);
			});
		}
		catch (AssertionError e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("2.2203"));
			return;
		}
		fail("assertSimulation passed a wrong expectation");
	}

	private static double runoffOn6April(File aDir, String aName) throws Exception
	{
		List<String> tLines = lines(aDir, aName);
		assertEquals(1 + 28, tLines.size());
		String[] tCells = tLines.get(6).split(";");
		assertEquals("06.04.2020", tCells[1]);
		return Double.parseDouble(tCells[6]);
	}
}
