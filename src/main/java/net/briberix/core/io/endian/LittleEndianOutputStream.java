package net.briberix.core.io.endian;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes numbers in little-endian byte order (least significant byte first), the counterpart of
 * java.io.DataOutputStream, which writes big-endian.
 */
public class LittleEndianOutputStream extends FilterOutputStream
{
	/**
	 * @param aOut the stream to write to
	 */
	public LittleEndianOutputStream(OutputStream aOut)
	{
		super(aOut);
	}

	/**
	 * Writes an int as 4 bytes, least significant first.
	 * @param aValue the value
	 * @throws IOException if writing fails
	 */
	public void writeInt(int aValue) throws IOException
	{
		out.write(aValue & 0xFF);
		out.write((aValue >>> 8) & 0xFF);
		out.write((aValue >>> 16) & 0xFF);
		out.write((aValue >>> 24) & 0xFF);
	}

	/**
	 * Writes a float as the 4 bytes of its IEEE 754 bits, least significant first.
	 * @param aValue the value
	 * @throws IOException if writing fails
	 */
	public void writeFloat(float aValue) throws IOException
	{
		writeInt(Float.floatToIntBits(aValue));
	}
}
