package net.briberix.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * CSV reading as the CSV resources and LittleEndian use it.
 */
public class IOHelperTest
{
	@Test
	public void emptyCellsAreNullAndEmptyLinesOptional() throws Exception
	{
		String tText = "a;;c;\n\n1.5;x|y;;\n";
		String[][] tRows = IOHelper.readCSVtoArray(new ByteArrayInputStream(tText.getBytes(StandardCharsets.UTF_8)), ";", true);
		assertEquals(2, tRows.length);
		assertArrayEquals(new String[] { "a", null, "c", null }, tRows[0]);
		assertArrayEquals(new String[] { "1.5", "x|y", null, null }, tRows[1]);

		// a divider that is a regex character is taken literally; the empty line stays as a row
		tRows = IOHelper.readCSVtoArray(new ByteArrayInputStream("a|b\n\nc|\n".getBytes(StandardCharsets.UTF_8)), "|", false);
		assertEquals(3, tRows.length);
		assertArrayEquals(new String[] { "a", "b" }, tRows[0]);
		assertArrayEquals(new String[] { null }, tRows[1]);
		assertArrayEquals(new String[] { "c", null }, tRows[2]);
	}
}
