package net.briberix.pipe.util.exceptions;

/**
 * Thrown when a system of the layout configuration cannot be found or parsed.
 */
public class SystemNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public SystemNotFoundException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * Creates the exception with its cause.
	 * @param aMessage the message
	 * @param aCause the cause
	 */
	public SystemNotFoundException(String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
