package net.briberix.sim.components.experimental.oryza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static net.briberix.sim.SimRunSupport.lines;
import static net.briberix.sim.SimRunSupport.rows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.briberix.sim.SimRunSupport;

import org.junit.Rule;
import org.junit.Test;

/**
 * The rice component in a solution: the shipped example examples/oryza/oryza.sol.xml (potential
 * production, transplanted rice, emergence on day 15 of 2020) run through the engine.
 */
public class OryzaTest
{
	/** Columns of oryza_daily.csv. */
	private static final int DATE = 1, CROPSTA = 3, DVS = 4, LAI = 6, WLVG = 7, WRR = 10, WAGT = 12, ZRT = 15, NFLV = 17, CTM = 18, TERMNL = 19, WL0 = 20;

	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	/**
	 * Hand values: on 16.01 (Tmin 20.8, Tmax 28.6, no seed-bed cover) the hourly temperatures stay
	 * between the base 8 °C and the optimum 30 °C, so the normalised heat units are (24.7 - 8) / 22
	 * and DVS = DVRJ 0.0135417 * 0.759091 = 0.0102794; the mean temperature sum CTM is 24.7. At
	 * maturity the leaf area follows the leaf weight: LAI = WLVG * SLA with SLA = 0.0024 + 0.0025 *
	 * e^(-4.5 (DVS - 0.14)); the leaf N follows its table of the day before's DVS (1.37 at 1.46,
	 * 0.83 at 2.02).
	 */
	@Test
	public void potentialProductionGrowsToMaturity() throws Exception
	{
		List<String[]> tRows = run(new File("examples/oryza"), new File("examples/oryza/oryza.sol.xml"));
		String[] tBefore = row(tRows, "14.01.2020"), tEmergence = row(tRows, "15.01.2020"), tNext = row(tRows, "16.01.2020");
		assertEquals("0", tBefore[CROPSTA]);
		assertEquals("1", tEmergence[CROPSTA]);
		assertEquals(0.0102794, value(tNext, DVS), 1e-7);
		assertEquals(24.7, value(tNext, CTM), 1e-9);

		// after the transplanting shock the leaf area grows each day up to panicle initiation, the
		// biomass each day from transplanting to maturity
		assertRising(tRows, LAI, "12.02.2020", "16.03.2020");
		assertRising(tRows, WAGT, "07.02.2020", "08.05.2020");

		int tMature = tRows.indexOf(row(tRows, "08.05.2020"));
		String[] tLast = tRows.get(tMature), tBeforeLast = tRows.get(tMature - 1);
		assertTrue(value(tBeforeLast, DVS) <= 2.0 && value(tLast, DVS) > 2.0);
		assertEquals("false", tBeforeLast[TERMNL]);
		assertEquals("true", tLast[TERMNL]);
		double tSla = 0.0024 + 0.0025 * Math.exp(-4.5 * (value(tLast, DVS) - 0.14));
		assertEquals(value(tLast, WLVG) * tSla, value(tLast, LAI), 0.01 * value(tLast, LAI));
		assertEquals(1.37 - 0.54 * (value(tBeforeLast, DVS) - 1.46) / 0.56, value(tLast, NFLV), 1e-9);
		double tYield = value(tLast, WRR);
		assertTrue("rough rice " + tYield, tYield > 6000 && tYield < 11000);
		// after maturity the states stay as they are
		assertEquals(tYield, value(tRows.get(tRows.size() - 1), WRR), 0.0);
	}

	/**
	 * Six days at 6/11 °C (mean 8.5, below COLDMIN 12) in the vegetative phase: the fourth cold day
	 * in a row exceeds COLDEAD 3 and ends the crop; the flag stays set when the weather warms again.
	 */
	@Test
	public void coldDeathStaysTerminated() throws Exception
	{
		File tWork = iFolder.newFolder("cold");
		List<String> tWeather = Files.readAllLines(new File("examples/oryza/weather.csv").toPath(), StandardCharsets.UTF_8);
		for (int tI = 61; tI <= 66; tI++) // 01.03. to 06.03.2020
		{
			String[] tCells = tWeather.get(tI).split(";");
			tCells[2] = "6.0";
			tCells[3] = "11.0";
			tWeather.set(tI, String.join(";", tCells));
		}
		Files.write(new File(tWork, "weather.csv").toPath(), tWeather, StandardCharsets.UTF_8);

		List<String[]> tRows = run(tWork, new File("examples/oryza/oryza.sol.xml"));
		assertEquals("false", row(tRows, "03.03.2020")[TERMNL]);
		assertEquals("true", row(tRows, "04.03.2020")[TERMNL]);
		assertEquals("true", row(tRows, "07.03.2020")[TERMNL]);
		assertEquals("true", tRows.get(tRows.size() - 1)[TERMNL]);
	}

	/**
	 * The paddy water balance (three layers, 0.4 m): roots grow down to the smallest of the crop's
	 * limit cZRTMCW 0.25 m, the soil's cZRTMS 1 m and the profile depth 0.4 m. The day's balance
	 * is kept: 75 mm irrigation a day (cIRRI, with irrigation switch cSWITIR 2) against less than
	 * 10 mm evaporation and 3 mm percolation fill the pond to the bund height cWL0MX 250 mm, the
	 * rest runs off.
	 */
	@Test
	public void rootsGrowInThePaddyWaterBalance() throws Exception
	{
		List<String[]> tRows = paddy("2");
		assertEquals(0.25, value(row(tRows, "08.05.2020"), ZRT), 1e-12);
		assertEquals(250.0, value(row(tRows, "08.05.2020"), WL0), 0.0);
	}

	/**
	 * The same paddy rainfed (cSWITIR 0): the layers dry out, and their tension on the van
	 * Genuchten curve stresses the crop, which irrigated yields over 8 t of rough rice.
	 */
	@Test
	public void rainfedPaddyDriesOutAndStressesTheCrop() throws Exception
	{
		List<String[]> tRows = paddy("0");
		double tYield = value(tRows.get(tRows.size() - 1), WRR);
		assertTrue("rough rice " + tYield, tYield < 1000);
	}

	/** the paddy water balance above with the irrigation switch given */
	private List<String[]> paddy(String aSwitir) throws Exception
	{
		File tSolutionFile = iFolder.edited("examples/oryza/oryza.sol.xml", "</simcomponent>", "<input id=\"cPRODENV\">WATER BALANCE</input>"
				+ "<input id=\"cWATBAL\">PADDY</input><input id=\"cSWITIR\">" + aSwitir + "</input><input id=\"cNL\">3</input><input id=\"cTKL\">{0.1,0.1,0.2}</input>"
				+ "<input id=\"cWL0I\">0.0</input><input id=\"cWCLI\">{0.45,0.45,0.45}</input><input id=\"cWCST\">{0.5,0.5,0.45}</input>"
				+ "<input id=\"cKST\">{20.0,5.0,2.0}</input><input id=\"cVGA\">{0.02,0.02,0.02}</input><input id=\"cVGL\">{0.5,0.5,0.5}</input>"
				+ "<input id=\"cVGN\">{1.2,1.2,1.2}</input><input id=\"cVGR\">{0.05,0.05,0.05}</input><input id=\"cPN\">{1.0,1.0,1.0}</input>"
				+ "</simcomponent>", "<out id=\"TERMNL\" rule=\"Oryza.TERMNL\"/>",
				"<out id=\"TERMNL\" rule=\"Oryza.TERMNL\"/><out id=\"WL0\" rule=\"Oryza.WL0\"/>");
		return run(new File("examples/oryza"), tSolutionFile);
	}

	private List<String[]> run(File aWorkDir, File aSolution) throws Exception
	{
		File tOut = iFolder.runSolution(aWorkDir.getPath(), aSolution.getPath());
		assertTrue(lines(tOut, "oryza_daily.csv").get(0).startsWith(
				"projectid;CURRENT.DATE;simulationid;CROPSTA;DVS;DAE;LAI;WLVG;WST;WSO;WRR;WRT;WAGT;NSP;NGR;ZRT;DTGA;NFLV;CTM;TERMNL"));
		List<String[]> tRows = rows(tOut, "oryza_daily.csv");
		assertEquals(182, tRows.size());
		return tRows;
	}

	private static String[] row(List<String[]> aRows, String aDate)
	{
		for (String[] tRow : aRows)
		{
			if (tRow[DATE].equals(aDate))
			{
				return tRow;
			}
		}
		throw new AssertionError("no row for " + aDate);
	}

	private static double value(String[] aRow, int aColumn)
	{
		return Double.parseDouble(aRow[aColumn]);
	}

	private static void assertRising(List<String[]> aRows, int aColumn, String aFrom, String aTo)
	{
		int tFrom = aRows.indexOf(row(aRows, aFrom)), tTo = aRows.indexOf(row(aRows, aTo));
		for (int tI = tFrom + 1; tI <= tTo; tI++)
		{
			assertTrue(aRows.get(tI)[DATE], value(aRows.get(tI), aColumn) > value(aRows.get(tI - 1), aColumn));
		}
	}
}
