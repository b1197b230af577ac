package net.briberix.sim.wrapper.util;

import java.util.List;

/**
 * Class with workarounds for Matlab integration
 * 
 * 
 */
public class MatlabWorkarounds {

	/**
	 * Converts Lists to arrays
	 * 
	 * @param obj Array of arrays (2nd level)
	 * @return shallow clone of obj where each list in the second element of a
	 *         two-element entry is replaced by an array
	 */
	public static Object[][] unpackArraylists(Object[][] obj) {
		// Shallow clone: the row arrays are shared with obj, so replacing elem[1] also changes the
		// rows seen through obj.
		Object[][] unpacked = obj.clone();
		for (Object[] elem : unpacked) {
			if (elem.length == 2 && elem[1] instanceof List<?>) {
				elem[1] = ((List<?>) elem[1]).toArray();
			}
		}
		return unpacked;
	}
}
