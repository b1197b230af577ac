package net.briberix.sim.components.soil.soilcn.valueobjectsP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;

import net.briberix.sim.components.soil.soilcn.valueobjects.ParamSoilTest;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.junit.Test;

/**
 * The initial P pools add twelve variables to the twenty of the C/N initial states and link both.
 */
public class InitialStatesPTest
{
	@Test
	public void registersAndLinksTheInheritedAndThePPools()
	{
		FWSimComponent tComponent = ParamSoilTest.component("SoilCNP");
		HashMap<String, FWSimVariable<?>> tFieldMap = new HashMap<String, FWSimVariable<?>>();
		InitialStatesP tStates = new InitialStatesP();
		tStates.createVariables(tFieldMap, tComponent);
		assertEquals(20 + 12, tFieldMap.size());

		FWSimVarMap tVarMap = new FWSimVarMap();
		tVarMap.putAllVariables(tFieldMap);
		tStates.linkSimVariables(tVarMap, tComponent);
		assertSame(tFieldMap.get("SoilCNP.cCellosesurf"), tStates.Cellosesurf);
		assertSame(tFieldMap.get("SoilCNP.cYoungSOMCN"), tStates.YoungSOMCN);
		assertSame(tFieldMap.get("SoilCNP.cMetabsoilP"), tStates.MetabsoilP);
		// 1 kg P for every 11 kg N; C:P 10 in the old and 12 in the young pool
		assertEquals(1.0 / 11.0, tStates.InitialPNRatio.getValue(), 1e-15);
		assertEquals(10.0, tStates.OldSOMCP.getValue(), 0.0);
		assertEquals(12.0, tStates.YoungSOMCP.getValue(), 0.0);
		assertEquals(0.0, tStates.CellosesurfP.getValue(), 0.0);
	}
}
