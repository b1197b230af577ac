/*
 * Stand-in for a Windows registry library that is not served by any package registry.
 */
package ca.beq.util.win32.registry;

/**
 * Thrown when the registry cannot be read.
 */
public class RegistryException extends Exception
{
	private static final long serialVersionUID = 1L;
}
