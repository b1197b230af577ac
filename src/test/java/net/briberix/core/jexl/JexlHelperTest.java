package net.briberix.core.jexl;

import static org.junit.Assert.assertEquals;

import org.apache.commons.jexl3.MapContext;
import org.junit.Test;

/**
 * Rules with dotted names, quoted strings and method calls, compiled and evaluated on a context.
 */
public class JexlHelperTest
{
	@Test
	public void dottedNamesBecomeContextNames()
	{
		MapContext tContext = new MapContext();
		tContext.set("comp__var", 5);
		tContext.set("name", "a.b");
		// comp.var becomes comp__var; a quoted string and a method call keep their dots
		assertEquals(Boolean.TRUE, JexlHelper.create("name == 'a.b' && comp.var > 4").evaluate(tContext));
		assertEquals(3, JexlHelper.create("name.length()").evaluate(tContext));
	}

	@Test
	public void complexityOfRules()
	{
		assertEquals(JexlRuleScript.COMPLEXITY.VALUE, JexlRuleScript.analyseComplexity("weather.Rain"));
		assertEquals(JexlRuleScript.COMPLEXITY.VALUE, JexlRuleScript.analyseComplexity("-1.5e3"));
		assertEquals(JexlRuleScript.COMPLEXITY.RULE, JexlRuleScript.analyseComplexity("weather.Rain * 2"));
	}
}
