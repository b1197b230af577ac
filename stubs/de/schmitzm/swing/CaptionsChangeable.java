/*
 * Stand-in for a utility library that is not served by any package registry.
 */
package de.schmitzm.swing;

import java.util.Map;

/**
 * A component whose captions can be set anew, e.g. after a language change.
 */
public interface CaptionsChangeable
{
	/**
	 * Sets the captions from the map.
	 * @param aCaptionMap caption key to caption
	 */
	void resetCaptions(Map<String, Object> aCaptionMap);
}
