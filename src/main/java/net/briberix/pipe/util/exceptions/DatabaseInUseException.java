package net.briberix.pipe.util.exceptions;

/**
 * Thrown when a database is locked by another process.
 */
public class DatabaseInUseException extends Exception
{
	private static final long serialVersionUID = 1L;
}
