package net.briberix.core.jexl;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.JexlScript;
import org.apache.commons.jexl3.introspection.JexlPermissions;

import net.briberix.core.logging.Logger;

/**
 * Creates rule scripts on one shared JEXL engine.<br>
 * Rules name variables as "component.variable", either bare or as placeholder "${component.variable}".
 * JEXL names cannot hold a dot, so both forms are turned into "component__variable" before the
 * rule is compiled; the JexlContext (e.g. FWSimVarMap) maps "__" back to ".".
 */
public final class JexlHelper
{
	/** size of the engine's cache of parsed scripts */
	private static final int CACHE_SIZE = 512;

	/**
	 * the shared engine: lenient, undefined variables give null. Rules may call methods of
	 * java.time values (e.g. a date variable's getDayOfMonth()), which JEXL's restricted
	 * permissions alone do not allow.
	 */
	private static final JexlEngine cEngine = new JexlBuilder().cache(CACHE_SIZE).strict(false).silent(false)
			.permissions(JexlPermissions.RESTRICTED.compose("java.time.*")).create();

	private JexlHelper()
	{
	}

	/**
	 * Compiles a rule.
	 * @param aRule the rule text, e.g. "${comp.var} > 3" or "comp.var > 3"
	 * @return the compiled rule, or null if the rule is null or blank
	 * @throws JexlException if the rule cannot be parsed
	 */
	public static JexlRuleScript create(String aRule)
	{
		if (aRule == null || aRule.trim().length() == 0)
		{
			return null;
		}
		String tJexlText = toJexlText(aRule);
		try
		{
			JexlScript tScript = cEngine.createScript(tJexlText);
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("Created rule script '" + aRule + "' as '" + tJexlText + "'", JexlHelper.class);
			}
			return new JexlRuleScript(aRule, tScript);
		}
		catch (JexlException aException)
		{
			Logger.ERROR("Unable to parse rule: " + aRule, aException, JexlHelper.class);
			throw aException;
		}
	}

	/**
	 * Turns a rule into JEXL text: "${a.b}" becomes "a__b", and outside of quoted strings a chain
	 * of names joined by dots that is not followed by "(" (a method call) becomes one name joined
	 * by "__", e.g. "comp.var" becomes "comp__var".
	 * @param aRule the rule
	 * @return the JEXL text
	 */
	static String toJexlText(String aRule)
	{
		StringBuilder tResult = new StringBuilder(aRule.length());
		int tLength = aRule.length();
		int tI = 0;
		while (tI < tLength)
		{
			char tChar = aRule.charAt(tI);
			if (tChar == '\'' || tChar == '"')
			{
				// copy a quoted string unchanged
				int tEnd = tI + 1;
				while (tEnd < tLength && aRule.charAt(tEnd) != tChar)
				{
					if (aRule.charAt(tEnd) == '\\')
					{
						tEnd++;
					}
					tEnd++;
				}
				tEnd = Math.min(tEnd + 1, tLength);
				tResult.append(aRule, tI, tEnd);
				tI = tEnd;
			}
			else if (tChar == '$' && tI + 1 < tLength && aRule.charAt(tI + 1) == '{' && aRule.indexOf('}', tI) > 0)
			{
				// placeholder ${a.b}
				int tEnd = aRule.indexOf('}', tI);
				tResult.append(aRule.substring(tI + 2, tEnd).trim().replace(".", "__"));
				tI = tEnd + 1;
			}
			else if (Character.isJavaIdentifierStart(tChar) && tChar != '$')
			{
				// a name, possibly a chain of names joined by dots
				int tEnd = tI;
				int tLastSegmentStart = tI;
				while (tEnd < tLength && Character.isJavaIdentifierPart(aRule.charAt(tEnd)) && aRule.charAt(tEnd) != '$')
				{
					tEnd++;
					if (tEnd + 1 < tLength && aRule.charAt(tEnd) == '.' && Character.isJavaIdentifierStart(aRule.charAt(tEnd + 1)) && aRule.charAt(tEnd + 1) != '$')
					{
						tLastSegmentStart = tEnd + 1;
						tEnd++;
					}
				}
				int tNext = tEnd;
				while (tNext < tLength && Character.isWhitespace(aRule.charAt(tNext)))
				{
					tNext++;
				}
				boolean tIsCall = tNext < tLength && aRule.charAt(tNext) == '(';
				if (tIsCall)
				{
					// only the part before the called method is a variable name
					if (tLastSegmentStart > tI)
					{
						tResult.append(aRule.substring(tI, tLastSegmentStart - 1).replace(".", "__"));
						tResult.append('.');
						tResult.append(aRule, tLastSegmentStart, tEnd);
					}
					else
					{
						tResult.append(aRule, tI, tEnd);
					}
				}
				else
				{
					tResult.append(aRule.substring(tI, tEnd).replace(".", "__"));
				}
				tI = tEnd;
			}
			else if (Character.isDigit(tChar))
			{
				// a number literal, e.g. 1.5e3, is copied unchanged
				int tEnd = tI;
				while (tEnd < tLength && (Character.isLetterOrDigit(aRule.charAt(tEnd)) || aRule.charAt(tEnd) == '.'))
				{
					tEnd++;
				}
				tResult.append(aRule, tI, tEnd);
				tI = tEnd;
			}
			else
			{
				tResult.append(tChar);
				tI++;
			}
		}
		return tResult.toString();
	}
}
