/*
 * Stand-in for the launcher host of the installer tool, which is not served by any package registry.
 * It does what the generated launcher classes need of it: it starts the named main class with the
 * given arguments.
 */
package com.install4j.runtime.launcher;

import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Starts a main class on behalf of a generated launcher class.
 */
public final class UnixLauncher
{
	private UnixLauncher()
	{
	}

	/**
	 * Loads the named class and calls its static <code>main</code> with the arguments.
	 * @param aMainClass the fully qualified name of the class to start
	 * @param aMode the launch mode (not used here)
	 * @param aLauncherId the launcher id (not used here)
	 * @param aProperties the launcher properties (not used here)
	 * @param aArgs the command line arguments handed on
	 */
	public static void start(String aMainClass, String aMode, String aLauncherId, Properties aProperties, String[] aArgs)
	{
		try
		{
			Method tMain = Class.forName(aMainClass).getMethod("main", String[].class);
			tMain.invoke(null, (Object) aArgs);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			throw new RuntimeException(e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Cannot start " + aMainClass, e);
		}
	}
}
