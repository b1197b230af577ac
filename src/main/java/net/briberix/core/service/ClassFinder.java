package net.briberix.core.service;

/**
 * Looks up classes by name.
 */
public final class ClassFinder
{
	private ClassFinder()
	{
	}

	/**
	 * Tells whether a class of the given name can be loaded, as the engine loads the classes named
	 * in solutions. The class is not initialised.
	 * @param aClassName fully qualified class name, e.g. "net.briberix.sim.components.DefaultManagement"; may be null
	 * @return true if the class exists
	 */
	public static boolean exists(String aClassName)
	{
		if (aClassName == null)
		{
			return false;
		}
		try
		{
			Class.forName(aClassName, false, ClassFinder.class.getClassLoader());
			return true;
		}
		catch (ClassNotFoundException | LinkageError aException)
		{
			return false;
		}
	}
}
