/*
 * Stand-in for a utility library that is not served by any package registry: converts text to base types.
 */
package de.schmitzm.temp;

/**
 * Converts strings to numbers, booleans and strings.
 */
public final class BaseTypeUtil
{
	private BaseTypeUtil()
	{
	}

	/**
	 * Converts the text to the requested type.
	 * @param aValue the text
	 * @param aType the wanted type (a Number subclass, Boolean or String)
	 * @return the converted value, or null if the text does not convert
	 */
	public static Object convertFromString(String aValue, Class<?> aType)
	{
		if (aValue == null) return null;
		String tValue = aValue.trim();
		try
		{
			if (aType == String.class) return aValue;
			if (aType == Integer.class) return Integer.valueOf(tValue);
			if (aType == Long.class) return Long.valueOf(tValue);
			if (aType == Short.class) return Short.valueOf(tValue);
			if (aType == Byte.class) return Byte.valueOf(tValue);
			if (aType == Double.class) return Double.valueOf(tValue);
			if (aType == Float.class) return Float.valueOf(tValue);
			if (aType == java.math.BigDecimal.class) return new java.math.BigDecimal(tValue);
			if (aType == java.math.BigInteger.class) return new java.math.BigInteger(tValue);
			if (aType == Boolean.class)
			{
				if ("true".equalsIgnoreCase(tValue) || "1".equals(tValue)) return Boolean.TRUE;
				if ("false".equalsIgnoreCase(tValue) || "0".equals(tValue)) return Boolean.FALSE;
				return null;
			}
			if (aType == Number.class) return Double.valueOf(tValue);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return null;
	}
}
