package net.briberix.sim.exceptions;

/**
 * Thrown when a variable is not found in a variable map.
 */
public class SimFieldMissingException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public SimFieldMissingException(String aMessage)
	{
		super(aMessage);
	}
}
