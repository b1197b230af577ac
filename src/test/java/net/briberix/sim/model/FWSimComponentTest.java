package net.briberix.sim.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.SimRunSupport;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.junit.Rule;
import org.junit.Test;

/**
 * The private FWSimVariable fields of a component (RunoffCurveNumber assigns none of them itself)
 * are filled from the variable map of the simulation the component is cloned for.
 */
public class FWSimComponentTest
{
	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	/**
	 * Hand values for CN2 = 90, slope 5 %, rain 50: CN3 = 90 * e^(0.00673 * 10) = 96.265468;
	 * CN = 90 + (CN3 - 90) / 3 * (-0.000147191) = 89.999693; S = 25.4 * (1000 / CN - 10) = 28.223186;
	 * runoff = (50 - 0.2 * S)^2 / (50 + 0.8 * S) = 44.355363^2 / 72.578549 = 27.107158.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void clonedComponentWorksOnItsOwnVariables() throws Exception
	{
		iFolder.useDirs("examples/runoff");
		FWSimSession tSession = FWSimEngine.prepareSession(null, "examples/runoff/runoff.sol.xml");
		FWSimModel tTemplate = tSession.getSolution().getModelTemplate();
		FWSimVarMap tMap = tTemplate.getVarMap().clone(tSession);
		FWSimModel tModel = tTemplate.clone(tMap);

		((FWSimVariable<Double>) tMap.getSimVariable("CN2")).setValue(90.0, tSession.getSolution());
		((FWSimVariable<Double>) tMap.getSimVariable("weather.Rain")).setValue(50.0, tSession.getSolution());
		tModel.getSimComponents().get(0).step();

		assertEquals(28.223186, (Double) tMap.getValue("Runoff.S"), 1e-6);
		assertEquals(27.107158, (Double) tMap.getValue("Runoff.Runoff"), 1e-6);
		// the template and its map are untouched
		assertEquals(75.0, (Double) tTemplate.getVarMap().getValue("CN2"), 0);
		assertNull(tTemplate.getVarMap().getValue("Runoff.S"));
	}
}
