package net.briberix.pipe.util.exceptions;

/**
 * Thrown when a configuration element has a wrong format.
 */
public class FileFormatException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public FileFormatException(String aMessage)
	{
		super(aMessage);
	}
}
