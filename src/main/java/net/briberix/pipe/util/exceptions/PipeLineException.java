package net.briberix.pipe.util.exceptions;

/**
 * Thrown when a pipeline or one of its processors fails.
 */
public class PipeLineException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public PipeLineException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * Creates the exception with its cause.
	 * @param aMessage the message
	 * @param aCause the cause
	 */
	public PipeLineException(String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
