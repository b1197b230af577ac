package net.briberix.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The console job: the shipped example examples/runoff/runoff.sol.xml run through the engine as
 * the console runs it, and the console's usage line.
 */
public class FWSimConsoleTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	/**
	 * Hand values (SCS curve number, CN2 = 75, slope 5 % = 0.05):
	 * CN3 = 75 * e^(0.00673 * 25) = 88.742429; CN = 75 + (CN3 - 75) / 3 * (1 - 2 * e^(-13.86 * 0.05))
	 * = 75 + 4.580810 * (-0.000147191) = 74.999326; S = 25.4 * (1000 / CN - 10) = 84.669711;
	 * Ia = 0.2 * S = 16.933942. Rain 12.6 &lt; Ia gives no runoff; rain 31.8 gives
	 * (31.8 - Ia)^2 / (31.8 + 0.8 * S) = 14.866058^2 / 99.535769 = 2.220304, rain 45.3 gives 7.118395.
	 */
	@Test
	public void runoffExampleWritesDailyRunoff() throws Exception
	{
		File tOut = iFolder.runSolution("examples/runoff", "examples/runoff/runoff.sol.xml");
		List<String> tLines = lines(tOut, "runoff_daily.csv");
		assertEquals("projectid;CURRENT.DATE;simulationid;Rain;CN;S;Runoff;RainAdj", tLines.get(0));
		assertEquals(1 + 28, tLines.size());
		assertRow(tLines.get(5), "05.04.2020", 12.6, 0.0);
		assertRow(tLines.get(6), "06.04.2020", 31.8, 2.220304);
		assertRow(tLines.get(15), "15.04.2020", 45.3, 7.118395);
	}

	private static void assertRow(String aLine, String aDate, double aRain, double aRunoff)
	{
		String[] tCells = aLine.split(";");
		assertEquals(aDate, tCells[1]);
		assertEquals(aRain, Double.parseDouble(tCells[3]), 1e-9);
		assertEquals(74.999326, Double.parseDouble(tCells[4]), 1e-6);
		assertEquals(84.669711, Double.parseDouble(tCells[5]), 1e-6);
		assertEquals(aRunoff, Double.parseDouble(tCells[6]), 1e-6);
		assertEquals(aRain - aRunoff, Double.parseDouble(tCells[7]), 1e-6);
	}

	/**
	 * Without a solution the console, started through 001's launcher class, prints its usage line
	 * and exits with 1; it runs in its own JVM, since it ends with System.exit.
	 */
	@Test
	public void consoleWithoutSolutionPrintsUsage() throws Exception
	{
		Process tProcess = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "install4j.net.briberix.sim.FWSimConsole", "-w", "examples/runoff")
				.redirectErrorStream(true).start();
		String tOutput = new String(tProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(1, tProcess.waitFor());
		assertTrue(tOutput, tOutput.contains("Usage: briberix [-w workdir] [-o outputdir] solution"));
	}
}
