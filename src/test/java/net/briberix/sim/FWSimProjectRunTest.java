package net.briberix.sim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static net.briberix.sim.SimRunSupport.rows;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * Projects of examples/projects run through FWSimEngine.runProjects: project data rows, line
 * ranges, generator order, the model's skip rule, DefaultManagement's action and mgm rules, the
 * thread pool's slot count and synchronized runs.
 * plots.csv rows: a(p1,10) b(p1,0) c(p1,30) d(p2,20) e(p2,40). Management gives Dose on the
 * 2nd and 4th of May (else 0), the plot's Uptake is half of it; Dose 0 is skipped.
 */
public class FWSimProjectRunTest {

	private static final String DIR = "examples/projects";

	@Rule
	public SimRunSupport iTemp = new SimRunSupport();

	private int iSlotCount;

	private File iOut;

	@Before
	public void setUp() throws IOException {
		iSlotCount = FWSimEngine.getSlotCount();
		iOut = iTemp.useDirs(DIR);
	}

	@After
	public void tearDown() {
		FWSimEngine.setSlotCount(iSlotCount);
	}

	private TreeSet<String> simulations(List<String[]> aRows) {
		TreeSet<String> tIDs = new TreeSet<String>();
		for (String[] tRow : aRows) {
			tIDs.add(tRow[2]);
		}
		return tIDs;
	}

	@Test
	public void lineRangeRunsThoseRowsWithSkipAndManagement() throws IOException {
		FWSimEngine.runProjects(DIR + "/plots.proj.xml", DIR + "/plots.sol.xml", "2-4");
		List<String[]> tRows = rows(iOut, "plots_daily.csv");
		// lines 2-4 are b, c, d; b (Dose 0) is skipped by the skip rule; numbers count from the first line run
		assertEquals("[p1__c_2, p2__d_1]", simulations(tRows).toString());
		assertEquals(10, tRows.size());
		for (String[] tRow : tRows) {
			double tDose = tRow[2].startsWith("p1__c") ? 30 : 20;
			// action rule: day 2 or 4 -> Fert = Dose, else the mgm default 0; Uptake = Fert / 2
			double tFert = tRow[1].startsWith("02.") || tRow[1].startsWith("04.") ? tDose : 0;
			assertEquals(tRow[2] + " " + tRow[1], tFert, Double.parseDouble(tRow[3]), 1e-9);
			assertEquals(tFert / 2, Double.parseDouble(tRow[4]), 1e-9);
		}
	}

	@Test
	public void singleLineAndLineRanges() {
		assertArrayEquals(new int[] {2, 5}, FWSimSession.parseLines("2-5"));
		assertArrayEquals(new int[] {3, 3}, FWSimSession.parseLines(" 3 "));
		assertArrayEquals(new int[] {1, Integer.MAX_VALUE}, FWSimSession.parseLines(null));
	}

	@Test
	public void generatorNumbersRowsInFileOrderOnOneSlot() throws IOException {
		FWSimEngine.setSlotCount(1);
		FWSimEngine.runProjects(DIR + "/plots.proj.xml", DIR + "/plots.sol.xml");
		List<String[]> tRows = rows(iOut, "plots_daily.csv");
		// file order a, b, c | d, e gives numbers 1, 2, 3 | 1, 2; b is skipped
		assertEquals("[p1__a_1, p1__c_3, p2__d_1, p2__e_2]", simulations(tRows).toString());
		// one slot: the simulations run one after the other, each with its 5 days in a row
		for (int tI = 0; tI < tRows.size(); tI += 5) {
			for (int tDay = 0; tDay < 5; tDay++) {
				assertEquals(tRows.get(tI)[2], tRows.get(tI + tDay)[2]);
			}
		}
		assertEquals(20, tRows.size());
	}

	@Test(timeout = 60000)
	public void synchronizedSimulationsRunInLockStep() throws IOException {
		FWSimEngine.runProjects(DIR + "/plots.proj.xml", DIR + "/plots-sync.sol.xml");
		List<String[]> tRows = rows(iOut, "plots_sync_daily.csv");
		// all 4 simulations end although b is skipped and never waits
		assertEquals(20, tRows.size());
		// within a project all rows of a day come before the next day
		for (int tI = 1; tI < tRows.size(); tI++) {
			if (tRows.get(tI)[0].equals(tRows.get(tI - 1)[0])) {
				assertTrue(tRows.get(tI - 1)[1] + " before " + tRows.get(tI)[1], tRows.get(tI - 1)[1].compareTo(tRows.get(tI)[1]) <= 0);
			}
		}
	}

	@Test
	public void calibrationWritesTheBestValueOfTheSelector() throws IOException {
		FWSimEngine.runProjects(DIR + "/calibration.proj.xml", DIR + "/plots.sol.xml");
		List<String[]> tRows = rows(iOut, "calibration.csv");
		// Season = 2 * Dose for Dose 10, 20, 30 (iterations 0, 1, 2) gives 20, 40, 60; observed 40
		// -> iteration 1, Dose 20, error 0; one row from the control map at the project's end
		assertEquals(1, tRows.size());
		assertEquals("cal", tRows.get(0)[0]);
		assertEquals("1_cal__plot_1", tRows.get(0)[3]);
		assertEquals(20.0, Double.parseDouble(tRows.get(0)[4]), 1e-9);
		assertEquals(0.0, Double.parseDouble(tRows.get(0)[5]), 1e-9);
	}
}
