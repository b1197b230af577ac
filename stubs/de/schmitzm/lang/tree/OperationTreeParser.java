/*
 * Stand-in for a utility library that is not served by any package registry: parses arithmetic and
 * logical expressions. The expression work is handed on to Apache Commons JEXL.
 */
package de.schmitzm.lang.tree;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;

/**
 * Parses an expression into a tree that can be evaluated.
 */
public class OperationTreeParser
{
	private final JexlEngine iEngine = new JexlBuilder().strict(true).silent(false).create();

	/**
	 * A parsed expression.
	 */
	public static class OperationTree
	{
		private final JexlExpression iExpression;

		OperationTree(JexlExpression aExpression)
		{
			iExpression = aExpression;
		}

		/**
		 * @return the value of the expression (a Number or a Boolean)
		 */
		public Object evaluate()
		{
			return iExpression.evaluate(new MapContext());
		}
	}

	/**
	 * Parses the expression.
	 * @param aExpression e.g. "2*(3+4)" or "5 &gt; 3"
	 * @return the parsed expression
	 */
	public OperationTree parse(String aExpression)
	{
		return new OperationTree(iEngine.createExpression(aExpression));
	}
}
