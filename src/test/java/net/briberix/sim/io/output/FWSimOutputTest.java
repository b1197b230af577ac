package net.briberix.sim.io.output;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.SimRunSupport;

import org.jdom2.Element;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import ucar.nc2.NetcdfFile;

/**
 * The outputs of examples/parts/outputs.sol.xml with its project file (one simulation p1__s1_1),
 * run once. The rain of weather.csv (30.12.2019 to 01.02.2020) is 1.0 on every day except
 * 30.12 = 2, 31.12 = 4, 15.01 = 10 and 01.02 = 3. So December sums to 6 (mean 3), January to
 * 29 * 1 + 1 + 10 = 40 (31 days), February to 3; the whole run to 49.
 */
public class FWSimOutputTest
{
	@ClassRule
	public static SimRunSupport cFolder = new SimRunSupport();

	private static File cOut;
	private static FWSimSimulation cSimulation;
	private static Element cDailyXML;
	private static List<String> cMemoryRows = new ArrayList<String>();

	@BeforeClass
	public static void run() throws Exception
	{
		cOut = cFolder.useDirs("examples/parts");
		try
		{
			FWSimSession tSession = FWSimEngine.prepareSession("examples/parts/outputs.proj.xml", "examples/parts/outputs.sol.xml");
			List<FWSimProject> tProjects = tSession.run();
			cSimulation = tProjects.get(0).getSimulations().get(0);
			cDailyXML = tSession.getOutputManager().getOutput("daily").getAdapter().toXML();
		}
		finally
		{
			FWSimEngine.getInstance().shutDown();
		}
		Connection tConnection = ConnectionPoolManager.getInstance().getConnection("memdb");
		try (ResultSet tResult = tConnection.createStatement().executeQuery("SELECT * FROM dbyearly"))
		{
			while (tResult.next())
				cMemoryRows.add(tResult.getDate(2) + ";" + tResult.getDouble(4)); // projectid, CURRENT_DATE, simulationid, RainSum
		}
		finally
		{
			ConnectionPoolManager.getInstance().freeConnection(tConnection);
		}
	}

	/** the lines of an output file without the header, the project id and the simulation id */
	private static List<String> rows(String aFile) throws Exception
	{
		List<String> tLines = lines(cOut, aFile);
		List<String> tRows = new ArrayList<String>();
		for (String tLine : tLines.subList(1, tLines.size()))
			tRows.add(tLine.replaceFirst("^p1;", "").replace(";p1__s1_1", ""));
		return tRows;
	}

	/**
	 * MONTHLY writes on the last day of each month and on the last day of the run; columns SUM,
	 * AVG, MIN, MAX, FIRST, LAST and IGNORE (the value of the writing day). YEARLY writes 6 for 2019
	 * and 3 + 40 = 43 for 2020, ONCE the sum 49 and maximum 10 of the run.
	 */
	@Test
	public void aggregationFollowsModeAndFrequence() throws Exception
	{
		assertEquals(List.of(
				"31.12.2019;6.0;3.0;2.0;4.0;2.0;4.0;4.0",
				"31.01.2020;40.0;" + 40 / 31.0 + ";1.0;10.0;1.0;1.0;1.0",
				"01.02.2020;3.0;3.0;3.0;3.0;3.0;3.0;3.0"), rows("monthly.csv"));
		assertEquals(List.of("31.12.2019;6.0", "01.02.2020;43.0"), rows("yearly.csv"));
		assertEquals(List.of("01.02.2020;49.0;10.0"), rows("once.csv"));
	}

	/**
	 * COMPLEX writes when rain > 5 (15.01) and on the last day, and resets on the 1st of a month:
	 * 15.01 holds 01.01..15.01 = 14 + 10 = 24, 01.02 only that day = 3. BOOLEAN writes when the dyn
	 * "wet" (rain >= 4) is true (31.12, 15.01) and on the last day, and resets when "newyear"
	 * (day of year 1) is true: 2 + 4 = 6, then 24, then 24 + 16 * 1 + 3 = 43.
	 */
	@Test
	public void actionAndResetRules() throws Exception
	{
		assertEquals(List.of("15.01.2020;24.0", "01.02.2020;3.0"), rows("complex.csv"));
		assertEquals(List.of("31.12.2019;6.0", "15.01.2020;24.0", "01.02.2020;43.0"), rows("boolean.csv"));
	}

	/**
	 * The daily output compares Rain (sim) with Obs on the three days that have an observation:
	 * (4, 3), (10, 8), (3, 3); RMSE = sqrt((1 + 4 + 0) / 3), MAE = (1 + 2 + 0) / 3 = 1. A var with a
	 * rule (RainDouble = 2 * rain) is written as computed.
	 */
	@Test
	public void statisticsOfTheDailyOutput() throws Exception
	{
		List<String> tStat = lines(cOut, "stat_daily.csv");
		assertEquals("projectid;simulationid;RMSE;MAE", tStat.get(0));
		String[] tCells = tStat.get(1).split(";");
		assertEquals("p1__s1_1", tCells[1]);
		assertEquals(Math.sqrt(5 / 3.0), Double.parseDouble(tCells[2]), 1e-12);
		assertEquals(1.0, Double.parseDouble(tCells[3]), 1e-12);
		assertEquals("15.01.2020;10.0;8.0;20.0", rows("daily.csv").get(16));
		// written back, the statistics stay under the element name the output reads
		assertEquals(2, cDailyXML.getChild("statistic").getChildren("stat").size());
	}

	/**
	 * The file database gets the monthly sums, and they reach its files when the session ends; the
	 * in-memory pool memdb gets the yearly sums.
	 */
	@Test
	public void databaseOutputs() throws Exception
	{
		String tScript = new String(Files.readAllBytes(new File(cOut, "outdb.script").toPath()), StandardCharsets.UTF_8);
		assertTrue(tScript, tScript.contains("INSERT INTO DBMONTHLY VALUES('p1','2019-12-31','p1__s1_1',6.0E0)"));
		assertTrue(tScript, tScript.contains("INSERT INTO DBMONTHLY VALUES('p1','2020-01-31','p1__s1_1',40.0E0)"));
		assertTrue(tScript, tScript.contains("INSERT INTO DBMONTHLY VALUES('p1','2020-02-01','p1__s1_1',3.0E0)"));
		assertEquals(List.of("2019-12-31;6.0", "2020-02-01;43.0"), cMemoryRows);
	}

	/** The MEMORY output keeps the daily rows in the result cache of the simulation, by date. */
	@Test
	public void memoryOutputFillsTheSimulationCache()
	{
		FWSimResultCache tCache = cSimulation.getResultCache("cache");
		assertEquals(34, tCache.getCache().size());
		assertArrayEquals(new Object[] { "p1", LocalDate.of(2020, 1, 15).atStartOfDay(), "p1__s1_1", 10.0 },
				tCache.getCache().get(LocalDate.of(2020, 1, 15).atStartOfDay()));
	}

	/** NetCDF: the monthly sums along time (days since 1970-01-01) for the one simulation. */
	@Test
	public void netCDFOutput() throws Exception
	{
		try (NetcdfFile tFile = NetcdfFile.open(new File(cOut, "monthly.nc").getPath()))
		{
			assertArrayEquals(new int[] { (int) LocalDate.of(2019, 12, 31).toEpochDay(), (int) LocalDate.of(2020, 1, 31).toEpochDay(),
					(int) LocalDate.of(2020, 2, 1).toEpochDay() }, (int[]) tFile.findVariable("time").read().copyTo1DJavaArray());
			assertArrayEquals(new double[] { 6, 40, 3 }, (double[]) tFile.findVariable("RainSum").read().copyTo1DJavaArray(), 1e-12);
		}
	}

	/** An output on an interface that no output adapter writes stops the solution with the cause. */
	@Test
	public void outputOnAnUnwritableInterfaceFailsWithTheCause() throws Exception
	{
		File tSolution = cFolder.edited("examples/parts/outputs.sol.xml", "<interface id=\"oncefile\" type=\"CSV\">",
				"<interface id=\"oncefile\" type=\"DBF\">");
		cFolder.useDirs("examples/parts"); // the outputs of the run above stay as they are
		try
		{
			FWSimEngine.prepareSession("examples/parts/outputs.proj.xml", tSolution.getPath());
			fail();
		}
		catch (IllegalStateException aException)
		{
			assertTrue(aException.getMessage(), aException.getMessage().contains("DBF"));
		}
		finally
		{
			FWSimEngine.getInstance().shutDown();
		}
	}
}
