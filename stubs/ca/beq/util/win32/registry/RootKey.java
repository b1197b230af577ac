/*
 * Stand-in for a Windows registry library that is not served by any package registry. This machine has no
 * Windows registry: no key holds a value.
 */
package ca.beq.util.win32.registry;

/**
 * The root keys of the Windows registry.
 */
public enum RootKey
{
	/** classes root */
	HKEY_CLASSES_ROOT,
	/** current configuration */
	HKEY_CURRENT_CONFIG,
	/** current user */
	HKEY_CURRENT_USER,
	/** dynamic data */
	HKEY_DYN_DATA,
	/** local machine */
	HKEY_LOCAL_MACHINE,
	/** performance data */
	HKEY_PERFORMANCE_DATA,
	/** users */
	HKEY_USERS
}
