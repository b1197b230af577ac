package net.briberix.sim.components.soil.soilcn.valueobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;

import net.briberix.sim.components.experimental.runoff.RunoffCurveNumber;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.junit.Test;

/**
 * The soil parameter value object registers its variables under the component's name and links its
 * fields to the same variables of a variable map.
 */
public class ParamSoilTest
{
	/** A component of the name that owns the value object's variables. */
	public static FWSimComponent component(String aName)
	{
		return new RunoffCurveNumber()
		{
			@Override
			public String getName()
			{
				return aName;
			}
		};
	}

	@Test
	public void registersAndLinksTwelveSoilVariables()
	{
		FWSimComponent tComponent = component("SoilCN");
		HashMap<String, FWSimVariable<?>> tFieldMap = new HashMap<String, FWSimVariable<?>>();
		ParamSoil tSoil = new ParamSoil();
		tSoil.createVariables(tFieldMap, tComponent);
		assertEquals(12, tFieldMap.size());
		assertEquals("SoilCN.cSand", tFieldMap.get("SoilCN.cSand").getName());
		assertEquals(FWSimVariable.DATA_TYPE.DOUBLEARRAY, tFieldMap.get("SoilCN.cBotDepth").getDataType());

		FWSimVarMap tVarMap = new FWSimVarMap();
		tVarMap.putAllVariables(tFieldMap);
		tSoil.linkSimVariables(tVarMap, tComponent);
		assertSame(tFieldMap.get("SoilCN.cBotDepth"), tSoil.BotDepth);
		assertSame(tFieldMap.get("SoilCN.cNitrate"), tSoil.Nitrate);
		assertNull(tSoil.Sand.getValue());
		assertEquals(1.0, tSoil.Area.getValue(), 0.0);
		assertEquals(0.75, tSoil.SOMStabilisationByTexture.getValue(), 0.0);
	}
}
