package net.briberix.pipe.util.exceptions;

/**
 * Thrown when a pipeline, its container or a form cannot be built from its XML.
 */
public class PipeLineCreationException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public PipeLineCreationException(String aMessage)
	{
		super(aMessage);
	}
}
