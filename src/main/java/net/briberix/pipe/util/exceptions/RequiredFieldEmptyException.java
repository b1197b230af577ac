package net.briberix.pipe.util.exceptions;

/**
 * Thrown when a required field of a form is empty.
 */
public class RequiredFieldEmptyException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param aMessage the message
	 */
	public RequiredFieldEmptyException(String aMessage)
	{
		super(aMessage);
	}
}
