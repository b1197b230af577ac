package net.briberix.pipe.util.exceptions;

/**
 * Thrown when a scenario or entry exists already.
 */
public class AlreadyExistingException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception without a message.
	 */
	public AlreadyExistingException()
	{
		super();
	}
}
