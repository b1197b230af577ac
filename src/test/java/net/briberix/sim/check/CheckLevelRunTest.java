package net.briberix.sim.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.SimRunSupport;

import org.junit.Rule;
import org.junit.Test;

/**
 * examples/projects/check.sol.xml at each check level: the management sets Fert = Dose = 30 on
 * the 2nd and 4th of May, above its max of 25; Uptake is Fert / 2. Each run is followed by
 * shutDown, so the next solution's level counts.
 */
public class CheckLevelRunTest {

	@Rule
	public SimRunSupport iTemp = new SimRunSupport();

	private File iOut;

	/** runs check.sol.xml with the given check attribute (and project); returns the output lines */
	private List<String> run(String aCheck, String aProject) throws IOException {
		iOut = iTemp.runSolution("examples/projects", iTemp.edited("examples/projects/check.sol.xml", "check=\"INTENSE\"", aCheck).getPath(), aProject, null);
		FWSimEngine.getInstance().shutDown();
		return lines(iOut, "check_daily.csv");
	}

	private List<String> checkResult() throws IOException {
		return lines(iOut, "CheckResult.csv");
	}

	private boolean hasCheckResult() {
		return new File(iOut, "CheckResult.csv").exists();
	}

	@Test
	public void lazyKeepsTheValueAndReportsIt() throws IOException {
		List<String> tLines = run("check=\"LAZY\"", null);
		assertEquals("testproject;02.05.2020;testproject__testproject_1;30.0;15.0", tLines.get(2));
		List<String> tCheck = checkResult();
		assertEquals("Output for CheckLevel LAZY in Session " + tCheck.get(0).substring(tCheck.get(0).lastIndexOf(' ') + 1), tCheck.get(0));
		assertEquals("CheckMethod\tProjectID\tSimulationID\tSimulationDate\tVariableName\tAdditionalInformation", tCheck.get(1));
		assertEquals("checkLimits\ttestproject\ttestproject__testproject_1\t02.05.2020\tMgm.Fert\t30.0\t0\t25\t", tCheck.get(2));
		assertEquals("checkLimits\ttestproject\ttestproject__testproject_1\t04.05.2020\tMgm.Fert\t30.0\t0\t25\t", tCheck.get(3));
		assertEquals(4, tCheck.size());
	}

	@Test
	public void intenseClampsToTheLimitAndReportsIt() throws IOException {
		List<String> tLines = run("check=\"INTENSE\"", null);
		// 30 -> max 25, Uptake 12.5
		assertEquals("testproject;02.05.2020;testproject__testproject_1;25.0;12.5", tLines.get(2));
		assertEquals("testproject;04.05.2020;testproject__testproject_1;25.0;12.5", tLines.get(4));
		assertTrue(checkResult().get(0).startsWith("Output for CheckLevel INTENSE"));
		assertEquals(4, checkResult().size());
	}

	@Test
	public void strictStopsTheSimulationAtTheValue() throws IOException {
		List<String> tLines = run("check=\"STRICT\"", null);
		// header and the 1st of May only; the 2nd fails before its output
		assertEquals(2, tLines.size());
		assertFalse(hasCheckResult());
	}

	@Test
	public void offChecksNothing() throws IOException {
		List<String> tLines = run("check=\"OFF\"", null);
		assertEquals("testproject;02.05.2020;testproject__testproject_1;30.0;15.0", tLines.get(2));
		assertEquals(6, tLines.size());
		assertFalse(hasCheckResult());
	}

	@Test
	public void onlyRunsOneSimulationOfTheProject() throws IOException {
		int tSlots = FWSimEngine.getSlotCount();
		FWSimEngine.setSlotCount(1);
		try {
			List<String> tLines = run("check=\"ONLY\"", "examples/projects/plots.proj.xml");
			// the first simulation (a, Dose 10) runs, the others are left out; no limit check
			assertEquals(6, tLines.size());
			for (String tLine : tLines.subList(1, 6)) {
				assertTrue(tLine, tLine.startsWith("p1;") && tLine.contains(";p1__a_1;"));
			}
			assertEquals("p1;02.05.2020;p1__a_1;10.0;5.0", tLines.get(2));
			assertFalse(hasCheckResult());
		} finally {
			FWSimEngine.setSlotCount(tSlots);
		}
	}

	@Test
	public void customAsksTheCheckerClassOfTheSolution() throws IOException {
		List<String> tLines = run("check=\"CUSTOM\" class=\"" + MidpointChecker.class.getName() + "\"", null);
		// MidpointChecker: 30 outside 0..25 -> 12.5, Uptake 6.25
		assertEquals("testproject;02.05.2020;testproject__testproject_1;12.5;6.25", tLines.get(2));
		assertFalse(hasCheckResult());
	}
}
