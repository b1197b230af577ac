/*
 * Stand-in for the geographic feature interface of a GIS library that is not served by any package
 * registry (only the member the project calls).
 */
package org.opengis.feature.simple;

/**
 * A geographic feature with named attributes.
 */
public interface SimpleFeature
{
	/**
	 * @param aName the attribute name
	 * @return the attribute's value, or null
	 */
	Object getAttribute(String aName);
}
