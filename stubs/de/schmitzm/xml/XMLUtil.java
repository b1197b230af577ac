/*
 * Stand-in for a utility library that is not served by any package registry: reads XML attributes.
 */
package de.schmitzm.xml;

import org.jdom2.Element;

/**
 * Reads typed attributes of XML elements.
 */
public final class XMLUtil
{
	private XMLUtil()
	{
	}

	/**
	 * Reads a boolean attribute.
	 * @param aElement the element
	 * @param aName the attribute name
	 * @param aDefault the value when the attribute is missing or not a boolean
	 * @return the attribute's value
	 */
	public static boolean getBooleanAttribute(Element aElement, String aName, boolean aDefault)
	{
		String tValue = aElement == null ? null : aElement.getAttributeValue(aName);
		if (tValue == null) return aDefault;
		tValue = tValue.trim();
		if ("true".equalsIgnoreCase(tValue) || "1".equals(tValue)) return true;
		if ("false".equalsIgnoreCase(tValue) || "0".equals(tValue)) return false;
		return aDefault;
	}
}
