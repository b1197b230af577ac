package net.briberix.pipe.util.exceptions;

/**
 * Thrown when an external program cannot be executed.
 */
public class ExecutionException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception without a message.
	 */
	public ExecutionException()
	{
		super();
	}
}
