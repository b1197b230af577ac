package net.briberix.sim.exceptions;

/**
 * Thrown when a field name is registered twice.
 */
public class DuplicateSimFieldException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public DuplicateSimFieldException(String aMessage)
	{
		super(aMessage);
	}
}
