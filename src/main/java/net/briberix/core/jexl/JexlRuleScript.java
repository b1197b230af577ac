package net.briberix.core.jexl;

import java.util.regex.Pattern;

import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.JexlScript;

/**
 * A compiled rule (created by {@link JexlHelper#create(String)}) that is evaluated against a
 * JexlContext such as FWSimVarMap. It keeps the rule text as written.
 */
public final class JexlRuleScript
{
	/**
	 * How complex a rule is.
	 */
	public enum COMPLEXITY
	{
		/** a plain value: no rule, a literal, or the name of one variable such as "comp.var" */
		VALUE,
		/** an expression or script that has to be evaluated, e.g. "${comp.var} * 2" */
		RULE
	}

	/** a name, or names joined by dots */
	private static final Pattern NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");
	/** a number literal */
	private static final Pattern NUMBER_PATTERN = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
	/** a quoted string without quotes inside */
	private static final Pattern STRING_PATTERN = Pattern.compile("'[^']*'|\"[^\"]*\"");

	private final String iSourceText;
	private final JexlScript iScript;

	/**
	 * @param aSourceText the rule as written
	 * @param aScript the compiled JEXL script
	 */
	JexlRuleScript(String aSourceText, JexlScript aScript)
	{
		iSourceText = aSourceText;
		iScript = aScript;
	}

	/**
	 * Evaluates the rule.
	 * @param aContext the variables, e.g. an FWSimVarMap
	 * @return the result, e.g. a Boolean for a condition
	 * @throws JexlException if the evaluation fails
	 */
	public Object evaluate(JexlContext aContext)
	{
		return iScript.execute(aContext);
	}

	/**
	 * @return the rule as written
	 */
	public String getSourceText()
	{
		return iSourceText;
	}

	/**
	 * Tells how complex a rule is: {@link COMPLEXITY#VALUE} for no rule (null or blank), a number,
	 * a quoted string or a single name such as "comp.var"; {@link COMPLEXITY#RULE} for anything else.
	 * @param aRule the rule text
	 * @return the complexity
	 */
	public static COMPLEXITY analyseComplexity(String aRule)
	{
		if (aRule == null)
		{
			return COMPLEXITY.VALUE;
		}
		String tRule = aRule.trim();
		if (tRule.length() == 0
				|| NAME_PATTERN.matcher(tRule).matches()
				|| NUMBER_PATTERN.matcher(tRule).matches()
				|| STRING_PATTERN.matcher(tRule).matches())
		{
			return COMPLEXITY.VALUE;
		}
		return COMPLEXITY.RULE;
	}

	@Override
	public String toString()
	{
		return iSourceText;
	}
}
