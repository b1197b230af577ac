/*
 * Checks that a rule on a dynamic variable is evaluated against a map holding one INT variable,
 * comp.var with value 5, and that the result is converted to the rule variable's data type. Each
 * variable is given a rule by setRule and read by evaluate, and a second setRule replaces the
 * first rule.
 */
package net.briberix.sim.util;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.junit.Test;

/**
 * Rules of variables evaluated on a variable map, in the forms the solutions write them.
 */
public class FWSimVariableTest
{
	@Test
	public void ruleIsEvaluatedOnTheMapAndConverted()
	{
		FWSimVarMap tMap = new FWSimVarMap();
		tMap.addVariable("comp.var", FWSimVariable.createSimVariable("comp.var", null, DATA_TYPE.INT, CONTENT_TYPE.var, null, null, null, 5, null), false);

		FWSimVariable<?> tCondition = FWSimVariable.createSimVariable("cond", null, DATA_TYPE.BOOLEAN, CONTENT_TYPE.dyn, null, null, null, null, null);
		tCondition.setRule("comp.var > 3");
		assertEquals(Boolean.TRUE, tCondition.evaluate(tMap));
		// The name is written with a double underscore here; 5 > 5 is false, so this rule gives
		// FALSE.
		tCondition.setRule("comp__var > 5");
		assertEquals(Boolean.FALSE, tCondition.evaluate(tMap));

		// 5 * 1.5 = 7.5, converted to the DOUBLE data type; the INT variable gives 15 / 2 = 7
		FWSimVariable<?> tValue = FWSimVariable.createSimVariable("value", null, DATA_TYPE.DOUBLE, CONTENT_TYPE.dyn, null, null, null, null, null);
		tValue.setRule("${comp.var} * 1.5");
		assertEquals(7.5, (Double) tValue.evaluate(tMap), 1e-12);
		FWSimVariable<?> tInt = FWSimVariable.createSimVariable("int", null, DATA_TYPE.INT, CONTENT_TYPE.dyn, null, null, null, null, null);
		tInt.setRule("${comp.var} * 3 / 2");
		assertEquals(7, tInt.evaluate(tMap));
	}
}
