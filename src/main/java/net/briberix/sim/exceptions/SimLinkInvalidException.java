package net.briberix.sim.exceptions;

/**
 * Thrown when a link between two variables is invalid.
 */
public class SimLinkInvalidException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public SimLinkInvalidException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * Creates the exception with its cause.
	 * @param aMessage the message
	 * @param aCause the cause
	 */
	public SimLinkInvalidException(String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
