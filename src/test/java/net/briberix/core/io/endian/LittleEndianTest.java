/*
 * Converts a two-row, three-column CSV to a little-endian data file with a header of a double, a
 * boolean and an int column, checks the file size and the bytes of one int, then reads the rows
 * back through the same header.
 */
package net.briberix.core.io.endian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A CSV file converted to a little-endian data file and read back with the same header.
 */
public class LittleEndianTest
{
	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	@Test
	public void csvRoundTrip() throws Exception
	{
		File tCSV = iFolder.newFile("data.csv");
		Files.write(tCSV.toPath(), "1.5;true;3\n-2.25;false;-70000\n".getBytes(StandardCharsets.UTF_8));
		// The LinkedHashMap keeps the insertion order d, b, i, which is the order of the CSV
		// columns.
		LinkedHashMap<String, FWSimVariable<?>> tHeader = new LinkedHashMap<String, FWSimVariable<?>>();
		tHeader.put("d", FWSimVariable.createSimVariable("d", null, DATA_TYPE.DOUBLE, CONTENT_TYPE.var, null, null, null, null, null));
		tHeader.put("b", FWSimVariable.createSimVariable("b", null, DATA_TYPE.BOOLEAN, CONTENT_TYPE.var, null, null, null, null, null));
		tHeader.put("i", FWSimVariable.createSimVariable("i", null, DATA_TYPE.INT, CONTENT_TYPE.var, null, null, null, null, null));
		File tData = iFolder.newFile("data.bin");

		LittleEndian.convertToLittleEndian(tCSV, ";", tHeader, tData);

		// float 4 + boolean 4 + int 4 bytes per row; the int 3 is stored as 03 00 00 00
		byte[] tBytes = Files.readAllBytes(tData.toPath());
		// 2 rows of 12 bytes each give 24.
		assertEquals(24, tBytes.length);
		// Row 0's int starts at byte 8, after the 4 bytes of d and the 4 bytes of b.
		assertArrayEquals(new byte[] { 3, 0, 0, 0 }, new byte[] { tBytes[8], tBytes[9], tBytes[10], tBytes[11] });
		Object[][] tRows = LittleEndian.readFromLittleEndian(tData, tHeader);
		assertEquals(2, tRows.length);
		// 1.5 and -2.25 are exact binary fractions, so they survive the 4-byte float.
		assertArrayEquals(new Object[] { 1.5, true, 3 }, tRows[0]);
		assertArrayEquals(new Object[] { -2.25, false, -70000 }, tRows[1]);
	}
}
