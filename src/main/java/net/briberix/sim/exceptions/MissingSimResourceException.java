package net.briberix.sim.exceptions;

/**
 * Thrown when a resource of a simulation is missing or cannot be read.
 */
public class MissingSimResourceException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public MissingSimResourceException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * Creates the exception with its cause.
	 * @param aMessage the message
	 * @param aCause the cause
	 */
	public MissingSimResourceException(String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
