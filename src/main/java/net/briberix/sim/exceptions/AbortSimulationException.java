package net.briberix.sim.exceptions;

/**
 * Thrown when a simulation is not to be run (skip rule or check level ONLY).
 */
public class AbortSimulationException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public AbortSimulationException(String aMessage)
	{
		super(aMessage);
	}
}
