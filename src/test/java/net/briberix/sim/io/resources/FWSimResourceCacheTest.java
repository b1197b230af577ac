package net.briberix.sim.io.resources;

import static org.junit.Assert.assertEquals;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.util.List;

import net.briberix.sim.SimRunSupport;

import org.junit.Rule;
import org.junit.Test;

/**
 * How often resources update: one weather file read by a DAILY, a MONTHLY and a YEARLY resource
 * (src/test/resources/frequency), 29.11.2019 to 02.01.2020, where the rain of a day is its row number.
 */
public class FWSimResourceCacheTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	/**
	 * All three are read on the first day (row 1); MONTHLY is read again on 01.12 (row 3) and
	 * 01.01 (row 34), YEARLY only on 01.01 (day of year 1); in between they keep their last value.
	 */
	@Test
	public void resourcesUpdateAtTheirFrequency() throws Exception
	{
		File tOut = iFolder.runSolution("src/test/resources/frequency", "src/test/resources/frequency/frequency.sol.xml");
		List<String> tLines = lines(tOut, "frequency.csv");
		assertEquals(1 + 35, tLines.size());
		assertEquals("29.11.2019;1.0;1.0;1.0", row(tLines.get(1)));
		assertEquals("30.11.2019;2.0;1.0;1.0", row(tLines.get(2)));
		assertEquals("01.12.2019;3.0;3.0;1.0", row(tLines.get(3)));
		assertEquals("31.12.2019;33.0;3.0;1.0", row(tLines.get(33)));
		assertEquals("01.01.2020;34.0;34.0;34.0", row(tLines.get(34)));
		assertEquals("02.01.2020;35.0;34.0;34.0", row(tLines.get(35)));
	}

	/** date and the three values of a line "project;date;simulation;daily;monthly;yearly" */
	private static String row(String aLine)
	{
		String[] tCells = aLine.split(";");
		return tCells[1] + ";" + tCells[3] + ";" + tCells[4] + ";" + tCells[5];
	}
}
