package net.briberix.sim.io.resources;

import static org.junit.Assert.assertEquals;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.briberix.sim.SimRunSupport;
import net.briberix.sim.io.interfaces.BinaryInputs;

import org.junit.Rule;
import org.junit.Test;

/**
 * The inputs of examples/parts/inputs.sol.xml, 30.12.2019 to 02.02.2020, copied to a temporary
 * work directory where crop.dbf and clim.nc are written anew. days.csv holds n = 1 on 30.12.2019
 * up to 35 on 02.02.2020; every frequence resource reads it keyed by date, so its value is the n
 * of the day it last updated.
 */
public class FWSimResourceAdapterTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	/**
	 * Runs the example, edited by the pairs of text to replace and replacement, and returns the
	 * output rows by date (header name to value).
	 */
	private Map<String, Map<String, String>> run(String... aReplacements) throws Exception
	{
		File tWork = iFolder.newFolder("work");
		try (java.util.stream.Stream<Path> tFiles = Files.list(Paths.get("examples/parts")))
		{
			for (Path tFile : (Iterable<Path>) tFiles::iterator)
				Files.copy(tFile, new File(tWork, tFile.getFileName().toString()).toPath());
		}
		BinaryInputs.writeDbf(new File(tWork, "crop.dbf"));
		BinaryInputs.writeNetCDF(new File(tWork, "clim.nc"));
		File tOut = iFolder.runSolution(tWork.getPath(), iFolder.edited("examples/parts/inputs.sol.xml", aReplacements).getPath());
		List<String> tLines = lines(tOut, "inputs_daily.csv");
		String[] tHeader = tLines.get(0).split(";");
		Map<String, Map<String, String>> tRows = new HashMap<String, Map<String, String>>();
		for (String tLine : tLines.subList(1, tLines.size()))
		{
			String[] tCells = tLine.split(";", -1);
			Map<String, String> tRow = new HashMap<String, String>();
			for (int tI = 0; tI < tHeader.length; tI++)
				tRow.put(tHeader[tI], tCells[tI]);
			tRows.put(tCells[1], tRow);
		}
		assertEquals(35, tRows.size());
		return tRows;
	}

	/** the values of the named columns of one row, joined by ";" */
	private static String values(Map<String, String> aRow, String... aColumns)
	{
		StringBuilder tText = new StringBuilder();
		for (String tColumn : aColumns)
			tText.append(tText.length() == 0 ? "" : ";").append(aRow.get(tColumn));
		return tText.toString();
	}

	/**
	 * Site A from each interface: XML lat 52.5 / elev 34, JSON clay 20.5, DBF crop wheat / tbase
	 * 4.5, HSQLDB depth 1.2, SQL transform slope 3.0, CUSTOM (a CSVInterface named by class) lai
	 * 3.5; NetCDF Tmean = 0.5 * (n - 1) by date. The rule transform gives n10 = 10 * n; the var
	 * rule nScaled = n * factor 2.5.
	 * Frequences: ONCE keeps the first day's n = 1. COMPLEX (day of month % 10 == 0) updates on
	 * 30.12 (n 1), 10.01 (12), 20.01 (22), 30.01 (32). BOOLEAN follows the dyn weekly (day of year
	 * % 7 == 0): 30.12.2019 is day 364 (n 1), then 07.01 (9), 14.01 (16), 21.01 (23), 28.01 (30).
	 * The alias of the daily resource updates MONTHLY: 1, then 01.01 (3) and 01.02 (34).
	 */
	@Test
	public void everyInterfaceTypeFeedsTheModelAtItsFrequence() throws Exception
	{
		Map<String, Map<String, String>> tRows = run();
		String[] tColumns = { "lat", "elev", "clay", "crop", "tbase", "depth", "slope", "lai", "Tmean", "n10", "nScaled" };
		assertEquals("52.5;34;20.5;wheat;4.5;1.2;3.0;3.5;0.0;10;2.5", values(tRows.get("30.12.2019"), tColumns));
		assertEquals("52.5;34;20.5;wheat;4.5;1.2;3.0;3.5;8.0;170;42.5", values(tRows.get("15.01.2020"), tColumns));

		tColumns = new String[] { "daily", "once", "complex", "boolean", "alias" };
		assertEquals("2;1;1;1;1", values(tRows.get("31.12.2019"), tColumns));
		assertEquals("3;1;1;1;3", values(tRows.get("01.01.2020"), tColumns));
		assertEquals("9;1;1;9;3", values(tRows.get("07.01.2020"), tColumns));
		assertEquals("12;1;12;9;3", values(tRows.get("10.01.2020"), tColumns));
		assertEquals("31;1;22;30;3", values(tRows.get("29.01.2020"), tColumns));
		assertEquals("35;1;32;30;34", values(tRows.get("02.02.2020"), tColumns));
	}

	/**
	 * With site B every keyed resource gives B's row (lat 48.1, elev 519, clay 30.0, maize 8.0,
	 * depth 0.8), the SQL transform puts ${site} into its statement (slope 5.0), and a CUSTOM
	 * interface class of the test gives lai 7.0. At check level STRICT the statement, a parameter
	 * of the transform set from the solution, is still accepted.
	 */
	@Test
	public void keyAndStatementFollowTheVariables() throws Exception
	{
		Map<String, Map<String, String>> tRows = run("<var id=\"site\" datatype=\"CHAR\">A</var>", "<var id=\"site\" datatype=\"CHAR\">B</var>",
				"net.briberix.sim.io.interfaces.CSVInterface", "net.briberix.sim.io.interfaces.FixedRowsInterface", "check=\"LAZY\"", "check=\"STRICT\"");
		assertEquals("48.1;519;30.0;maize;8.0;0.8;5.0;7.0", values(tRows.get("01.01.2020"), "lat", "elev", "clay", "crop", "tbase", "depth", "slope", "lai"));
	}
}
