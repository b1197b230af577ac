/*
 * Holds one user message: an integer type code (defaults to INFO, settable to any int), a growable
 * text buffer, an optional description and an optional attached throwable. Text can grow through
 * appendText or directly through the exposed buffer, and getText and toString both read that same
 * buffer.
 */
package net.briberix.ui.usermessage;

public final class FWMessage
{
	public static class Type
	{
		public static final int INFO = 1;
		public static final int WARNING = 2;
		public static final int ERROR = 3;
	}

	private				int iType = FWMessage.Type.INFO;
	private				StringBuffer iStringBuffer;
	private				String iDescription;
	private				Throwable iThrowable;

	public FWMessage(int aType, String aText)
	{
		this(aType, aText, null);
	}

	public FWMessage(int aType, String aText, String aDescription)
	{
		iType = aType;
		iStringBuffer = new StringBuffer();
		iDescription = aDescription;
		// A null text leaves the buffer empty, so getText then returns an empty string rather than
		// null.
		if (aText!=null)
		{
			iStringBuffer.append(aText);
		}
	}

	public String getText()
	{
		return iStringBuffer.toString();
	}

	public StringBuffer getStringBuffer()
	{
		// Returns the live buffer, not a copy, so a caller's appends change this message's text.
		return iStringBuffer;
	}

	public void appendText(String aText)
	{
		iStringBuffer.append(aText);
	}

	public String getDescription()
	{
		return iDescription;
	}

	public void setType(int aType)
	{
		iType = aType;
	}

	public int getType()
	{
		return iType;
	}

	public Throwable getThrowable()
	{
		return iThrowable;
	}

	public void setThrowable(Throwable aThrowable)
	{
		iThrowable = aThrowable;
	}

	public String toString()
	{
		return iStringBuffer.toString();
	}
}
