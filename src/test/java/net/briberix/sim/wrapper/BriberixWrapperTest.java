package net.briberix.sim.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.SimRunSupport;
import net.briberix.sim.wrapper.util.JuliaWorkarounds;

/**
 * The wrapper stepping simulations of a solution day by day and returning the chosen values, as a
 * Matlab, Julia or R script calls it.
 */
public class BriberixWrapperTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	/**
	 * Two simulations of examples/runoff (CN2 85 from the session, CN2 75 set at creation), stepped
	 * alone, together in parallel and past the end. Hand values (slope 5 %): rain 31.8 mm on day 6
	 * (06.04.2020, day of year 97) gives runoff (31.8 - 0.2 S)^2 / (31.8 + 0.8 S) with
	 * S = 25.4 * (1000 / CN - 10): CN 84.999557 → S 44.825087 → 7.706709; CN 74.999326 →
	 * S 84.669711 → 2.220304; day 12 has no rain, so no runoff.
	 */
	@Test
	public void stepsSimulationsAndReturnsChosenValues() throws Exception
	{
		File tOut = iFolder.useDirs("examples/runoff");
		BriberixWrapper tWrapper = new BriberixWrapper();
		tWrapper.prepareSession(null, "${_WORKDIR_}/runoff.sol.xml", new Object[][] { { "CN2", 85.0 } });
		tWrapper.createSimulation(null);
		tWrapper.createSimulation(new Object[][] { { "CN2", 75 } });
		String[] tFilter = { "CURRENT.DOY", "Runoff.Runoff" };

		DataContainer tFirst = tWrapper.stepSpecific(0, null, tFilter, 6);
		assertArrayEquals(tFilter, tFirst.getNames());
		assertEquals(97, tFirst.getValue("CURRENT.DOY"));
		assertEquals(7.706709, (Double) tFirst.getValue("Runoff.Runoff"), 1e-6);

		DataContainer[] tBoth = tWrapper.stepAll(null, tFilter, 6, true);
		assertEquals(103, tBoth[0].getValue("CURRENT.DOY"));
		assertEquals(0.0, (Double) tBoth[0].getValue("Runoff.Runoff"), 0);
		assertEquals(97, tBoth[1].getValue("CURRENT.DOY"));
		assertEquals(2.220304, (Double) tBoth[1].getValue("Runoff.Runoff"), 1e-6);

		// past 28.04.2020 (day 119) the simulations stop there and their daily rows are written
		tBoth = tWrapper.stepAll(null, tFilter, 30, false);
		assertEquals(119, tBoth[0].getValue("CURRENT.DOY"));
		assertEquals(119, tBoth[1].getValue("CURRENT.DOY"));
		FWSimEngine.getInstance().shutDown();
		assertEquals(1 + 2 * 28, lines(tOut, "runoff_daily.csv").size());
	}

	/**
	 * A list, as Julia or Matlab hand over an array, given through JuliaWorkarounds for a
	 * DOUBLEARRAY variable becomes a Double[] of the simulation; the dynamic variable WeightSum
	 * (Weights[0] + Weights[1]) then gives 0.5 + 2 = 2.5.
	 */
	@Test
	public void juliaListValueSetsArrayVariable() throws Exception
	{
		FWSimEngine.setOutputDir(iFolder.newFolder("out").getPath());
		BriberixWrapper tWrapper = new BriberixWrapper();
		JuliaWorkarounds.callPrepareSession(tWrapper, null, "src/test/resources/net/briberix/sim/wrapper/arrays.sol.xml", new String[0], new Object[0]);
		JuliaWorkarounds.callCreateSimulation(tWrapper, new String[0], new Object[0]);
		DataContainer tValues = JuliaWorkarounds.callStepSpecific(tWrapper, 0, new String[] { "Weights" },
				new Object[] { Arrays.asList(0.5, 2) }, new String[] { "Weights", "WeightSum" }, 1);
		assertArrayEquals(new Double[] { 0.5, 2.0 }, (Double[]) tValues.getValue("Weights"));
		assertEquals(2.5, (Double) tValues.getValue("WeightSum"), 1e-9);
	}
}
