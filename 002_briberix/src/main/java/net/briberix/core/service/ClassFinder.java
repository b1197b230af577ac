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
	 * Tells whether a class of the given name can be loaded, by this class's class loader or the
	 * thread's context class loader. The class is not initialised.
	 * @param aClassName fully qualified class name, e.g. "net.briberix.sim.components.DefaultManagement"
	 * @return true if the class exists
	 */
	public static boolean exists(String aClassName)
	{
		if (aClassName == null || aClassName.trim().length() == 0)
		{
			return false;
		}
		try
		{
			Class.forName(aClassName.trim(), false, ClassFinder.class.getClassLoader());
			return true;
		}
		catch (ClassNotFoundException | LinkageError aException)
		{
			// try the context class loader below
		}
		ClassLoader tLoader = Thread.currentThread().getContextClassLoader();
		if (tLoader != null)
		{
			try
			{
				Class.forName(aClassName.trim(), false, tLoader);
				return true;
			}
			catch (ClassNotFoundException | LinkageError aException)
			{
				// not found
			}
		}
		return false;
	}
}
