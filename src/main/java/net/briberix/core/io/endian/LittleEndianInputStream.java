package net.briberix.core.io.endian;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads numbers in little-endian byte order (least significant byte first), the counterpart of
 * java.io.DataInputStream, which reads big-endian.
 */
public class LittleEndianInputStream extends FilterInputStream
{
	/**
	 * @param aIn the stream to read from
	 */
	public LittleEndianInputStream(InputStream aIn)
	{
		super(aIn);
	}

	/**
	 * Reads an int from 4 bytes, least significant first.
	 * @return the value
	 * @throws EOFException if the stream ends before 4 bytes are read
	 * @throws IOException if reading fails
	 */
	public int readInt() throws IOException
	{
		int tB0 = in.read();
		int tB1 = in.read();
		int tB2 = in.read();
		int tB3 = in.read();
		if ((tB0 | tB1 | tB2 | tB3) < 0)
		{
			throw new EOFException();
		}
		return (tB3 << 24) | (tB2 << 16) | (tB1 << 8) | tB0;
	}

	/**
	 * Reads a float from the 4 bytes of its IEEE 754 bits, least significant first.
	 * @return the value
	 * @throws EOFException if the stream ends before 4 bytes are read
	 * @throws IOException if reading fails
	 */
	public float readFloat() throws IOException
	{
		return Float.intBitsToFloat(readInt());
	}
}
