package net.briberix.sim.exceptions;

/**
 * Thrown when a value exceeds the limits of its variable.
 */
public class SimValueOutOfRangeException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public SimValueOutOfRangeException(String aMessage)
	{
		super(aMessage);
	}
}
