package net.briberix.sim.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.util.List;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.SimRunSupport;
import net.briberix.sim.check.FWCheckHelper.CHECK_LEVEL;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;
import net.briberix.sim.util.FWSimVariable;

import org.junit.Rule;
import org.junit.Test;

/**
 * Limit checks when a value is set: the example solution's CN2 (min 30, max 100) is set to 120 by
 * the solution at each check level of the session's checker (reports go to CheckResult.csv).
 */
public class FWCheckHelperTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	@SuppressWarnings("unchecked")
	@Test
	public void limitsAtEachCheckLevel() throws Exception
	{
		File tOut = iFolder.useDirs("examples/runoff");
		FWSimSession tSession = FWSimEngine.prepareSession(null, "examples/runoff/runoff.sol.xml");
		FWSimVariable<Double> tCN2 = (FWSimVariable<Double>) tSession.getSolution().getVarMap().getSimVariable("CN2");
		FWCheckHelper tChecker = tSession.getChecker();

		// STRICT refuses the value
		tChecker.setCheckLevel(CHECK_LEVEL.STRICT);
		try {
			tCN2.setValue(120.0, tSession.getSolution());
			fail("STRICT accepted a value above the maximum");
		} catch (RuntimeException aException) {
			assertTrue(aException.getCause() instanceof SimValueOutOfRangeException);
		}
		assertEquals(75.0, tCN2.getValue(), 0);

		// OFF does not check
		tChecker.setCheckLevel(CHECK_LEVEL.OFF);
		tCN2.setValue(120.0, tSession.getSolution());
		assertEquals(120.0, tCN2.getValue(), 0);

		// INTENSE clamps to the limit and reports
		tChecker.setCheckLevel(CHECK_LEVEL.INTENSE);
		tCN2.setValue(120.0, tSession.getSolution());
		assertEquals(100.0, tCN2.getValue(), 0);
		tCN2.setValue(10.0, tSession.getSolution());
		assertEquals(30.0, tCN2.getValue(), 0);

		// LAZY keeps the value and reports
		tChecker.setCheckLevel(CHECK_LEVEL.LAZY);
		tCN2.setValue(120.0, tSession.getSolution());
		assertEquals(120.0, tCN2.getValue(), 0);

		tChecker.finalize();
		List<String> tReport = lines(tOut, "CheckResult.csv");
		// title, column names, then one row per report: INTENSE 120, INTENSE 10, LAZY 120
		assertEquals(5, tReport.size());
		assertTrue(tReport.get(2), tReport.get(2).startsWith("checkLimits\t") && tReport.get(2).contains("\tCN2\t120.0\t30\t100\t"));
		assertTrue(tReport.get(3), tReport.get(3).contains("\tCN2\t10.0\t30\t100\t"));
		assertTrue(tReport.get(4), tReport.get(4).contains("\tCN2\t120.0\t30\t100\t"));
	}
}
