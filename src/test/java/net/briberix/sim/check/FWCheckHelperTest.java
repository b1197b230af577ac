package net.briberix.sim.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.util.List;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.SimRunSupport;
import net.briberix.sim.check.FWCheckHelper.CHECK_LEVEL;
import net.briberix.sim.util.FWSimVariable;

import org.junit.Rule;
import org.junit.Test;

/**
 * The lower limit, which the runs of CheckLevelRunTest never break: the example solution's CN2
 * (min 30, max 100) set to 10 at check level INTENSE (reports go to CheckResult.csv).
 */
public class FWCheckHelperTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	@SuppressWarnings("unchecked")
	@Test
	public void intenseRaisesAValueBelowTheMinimumAndReportsIt() throws Exception
	{
		File tOut = iFolder.useDirs("examples/runoff");
		FWSimSession tSession = FWSimEngine.prepareSession(null, "examples/runoff/runoff.sol.xml");
		FWSimVariable<Double> tCN2 = (FWSimVariable<Double>) tSession.getSolution().getVarMap().getSimVariable("CN2");
		FWCheckHelper tChecker = tSession.getChecker();
		tChecker.setCheckLevel(CHECK_LEVEL.INTENSE);
		tCN2.setValue(10.0, tSession.getSolution());
		assertEquals(30.0, tCN2.getValue(), 0);

		tChecker.finalize();
		List<String> tReport = lines(tOut, "CheckResult.csv");
		// title, column names, the one report
		assertEquals(3, tReport.size());
		assertTrue(tReport.get(2), tReport.get(2).startsWith("checkLimits\t") && tReport.get(2).contains("\tCN2\t10.0\t30\t100\t"));
	}
}
