/*
 * Stand-in for a Windows registry library that is not served by any package registry.
 */
package ca.beq.util.win32.registry;

/**
 * A value of a registry key.
 */
public class RegistryValue
{
	private final Object iData;

	RegistryValue(Object aData)
	{
		iData = aData;
	}

	/**
	 * @return the value's data
	 */
	public Object getData()
	{
		return iData;
	}
}
