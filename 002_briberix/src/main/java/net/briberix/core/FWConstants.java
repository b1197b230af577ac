/*
 * Holds public static, non-final settings shared across the program: two flags, two version
 * numbers and a File that starts as null.
 */
package net.briberix.core;

import java.io.File;

public final class FWConstants
{

	// bribeRix constants
	public static boolean DEBUG = false;
	public static boolean PROCESS_TIME = false;
	public static float BRIBERIX_VERSION = 99.9f;
	public static float SOLUTION_VERSION = 5.0f;

	public static File LAST_FOLDER = null;

}
