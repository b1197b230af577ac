/*
 * Stand-in for a Windows registry library that is not served by any package registry. This machine has no
 * Windows registry, so a key holds no values.
 */
package ca.beq.util.win32.registry;

/**
 * A key of the Windows registry.
 */
public class RegistryKey
{
	private final RootKey iRoot;
	private final String iPath;

	/**
	 * Names a key.
	 * @param aRoot the root key
	 * @param aPath the path below the root, separated by backslashes
	 */
	public RegistryKey(RootKey aRoot, String aPath)
	{
		iRoot = aRoot;
		iPath = aPath;
	}

	/**
	 * @param aName the value name
	 * @return whether the key holds the value; never here, as there is no registry
	 * @throws RegistryException if the registry cannot be read
	 */
	public boolean hasValue(String aName) throws RegistryException
	{
		return false;
	}

	/**
	 * @param aName the value name
	 * @return the value
	 * @throws RegistryException always: there is no registry that holds the value of
	 *         <code>root\path\name</code>
	 */
	public RegistryValue getValue(String aName) throws RegistryException
	{
		throw new RegistryException();
	}

	@Override
	public String toString()
	{
		return iRoot + "\\" + iPath;
	}
}
