package net.briberix.sim.exceptions;

/**
 * Thrown when a project cannot be read or run.
 */
public class SimProjectException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public SimProjectException(String aMessage)
	{
		super(aMessage);
	}
}
