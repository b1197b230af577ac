package net.briberix.sim.components.experimental.runoff;

import static org.junit.Assert.assertEquals;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.util.List;

import net.briberix.sim.SimRunSupport;

import org.junit.Rule;
import org.junit.Test;

/**
 * The runoff component without the optional slope (the shipped example sets 5 %; its run is tested
 * with the console): the curve number is then taken as given.
 */
public class RunoffCurveNumberTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	/**
	 * Hand values, CN2 = 75 unchanged: S = 25.4 * (1000 / 75 - 10) = 84.666667, Ia = 0.2 * S =
	 * 16.933333; rain 31.8 gives (31.8 - Ia)^2 / (31.8 - Ia + S) = 14.866667^2 / 99.533333 =
	 * 2.220540; rain 12.6 &lt; Ia gives none.
	 */
	@Test
	public void withoutSlopeTheCurveNumberIsKept() throws Exception
	{
		File tOut = iFolder.runSolution("examples/runoff", iFolder.edited("examples/runoff/runoff.sol.xml", "<input id=\"cSlope\">5</input>", "").getPath());
		List<String> tLines = lines(tOut, "runoff_daily.csv");
		assertEquals(1 + 28, tLines.size());
		String[] tDry = tLines.get(5).split(";"), tWet = tLines.get(6).split(";");
		assertEquals("05.04.2020", tDry[1]);
		assertEquals(0.0, Double.parseDouble(tDry[6]), 0.0);
		assertEquals("06.04.2020", tWet[1]);
		assertEquals(75.0, Double.parseDouble(tWet[4]), 1e-9);
		assertEquals(84.666667, Double.parseDouble(tWet[5]), 1e-6);
		assertEquals(2.220540, Double.parseDouble(tWet[6]), 1e-6);
	}
}
