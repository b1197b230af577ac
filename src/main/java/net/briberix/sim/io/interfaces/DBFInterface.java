/*
 * Reads a dBase table into a resource cache. read parses the fixed 32-byte header for record
 * count, header length and record length, then collects name, type letter and width from each
 * field descriptor until the 0x0D terminator or the end of the stream. It skips to the first
 * record and cuts each record into fields by width. toValue converts each field text, and putRows
 * matches the columns to the header variables and keys the rows in the cache. Any read or
 * conversion failure inside the try, including a bad date from toValue, is rethrown as
 * MissingSimResourceException.
 */
package net.briberix.sim.io.interfaces;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimInputAdapter;

import org.jdom2.Element;

/**
 * Interface to dBase III tables (.dbf); shapefiles are read through their .dbf part.
 */
public class DBFInterface extends FILEInterface {

	/**
	 * @param aName interface id
	 * @param aInterfaceElement interface element
	 */
	public DBFInterface(String aName, Element aInterfaceElement) {
		super(aName, INTERFACE_TYPE.DBF, aInterfaceElement);
	}

	/**
	 * @param aName interface id
	 * @param aFileName file name
	 */
	public DBFInterface(String aName, String aFileName) {
		super(aName, 1, INTERFACE_TYPE.DBF, aFileName, null);
	}

	/**
	 * Reads the table: the 32-byte header (record count, header and record length), the 32-byte
	 * field descriptors up to 0x0D, then the records. Deleted records are skipped.
	 */
	@Override
	public FWSimResourceCache read(FWSimSession aSession, String aProjectID, Object aSource, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException {
		FWSimResourceCache tResult = new FWSimResourceCache(aSession, aKeyMap, aResourceAdapter, aUniqueID, aInterfaceType);
		List<Object[]> tRows = new ArrayList<Object[]>();
		List<String> tNames = new ArrayList<String>();
		List<Character> tTypes = new ArrayList<Character>();
		List<Integer> tLengths = new ArrayList<Integer>();
		try (DataInputStream tIn = new DataInputStream(new FileInputStream(toFile(aSource)))) {
			byte[] tHeader = new byte[32];
			tIn.readFully(tHeader);
			// Little-endian 32-bit count at offsets 4 to 7: bytes 0x10 0x02 0x00 0x00 give 0x0210
			// = 528 records.
			int tRecordCount = (tHeader[4] & 0xff) | (tHeader[5] & 0xff) << 8 | (tHeader[6] & 0xff) << 16 | (tHeader[7] & 0xff) << 24;
			int tHeaderLength = (tHeader[8] & 0xff) | (tHeader[9] & 0xff) << 8;
			int tRecordLength = (tHeader[10] & 0xff) | (tHeader[11] & 0xff) << 8;
			// Counts the bytes consumed so far, so the skip after the descriptor loop lands
			// exactly at the header length.
			int tRead = 32;
			while (true) {
				int tFirst = tIn.read();
				tRead++;
				if (tFirst == 0x0D || tFirst < 0) {
					break;
				}
				byte[] tDescriptor = new byte[32];
				// The byte read to test for the terminator is the first name byte, so it is put
				// back before the other 31 are read.
				tDescriptor[0] = (byte) tFirst;
				tIn.readFully(tDescriptor, 1, 31);
				tRead += 31;
				int tNameEnd = 0;
				// A name spans at most 11 bytes and ends at the first zero byte.
				while (tNameEnd < 11 && tDescriptor[tNameEnd] != 0) {
					tNameEnd++;
				}
				tNames.add(new String(tDescriptor, 0, tNameEnd, StandardCharsets.ISO_8859_1).trim());
				tTypes.add((char) tDescriptor[11]);
				tLengths.add(tDescriptor[16] & 0xff);
			}
			// With two fields and a header length of 97, tRead is 32 + 64 + 1 = 97 and nothing is
			// skipped; a larger header length skips the extra bytes.
			tIn.skipBytes(tHeaderLength - tRead);
			byte[] tRecord = new byte[tRecordLength];
			for (int tR = 0; tR < tRecordCount; tR++) {
				tIn.readFully(tRecord);
				// The first byte of a record is the deletion flag; '*' marks a deleted record.
				if (tRecord[0] == '*') {
					continue;
				}
				Object[] tRow = new Object[tNames.size()];
				// Offset 1 skips the flag byte: with widths 10 and 8, field 0 spans bytes 1 to 10
				// and field 1 spans bytes 11 to 18.
				int tOffset = 1;
				for (int tF = 0; tF < tNames.size(); tF++) {
					String tText = new String(tRecord, tOffset, tLengths.get(tF), StandardCharsets.ISO_8859_1).trim();
					tOffset += tLengths.get(tF);
					tRow[tF] = toValue(tText, tTypes.get(tF));
				}
				tRows.add(tRow);
			}
		} catch (Exception aException) {
			throw new MissingSimResourceException("Error reading DBF resource " + aResourceAdapter.getName() + " from " + aSource + ": " + aException.getMessage(), aException);
		}
		putRows(tResult, tNames.toArray(new String[tNames.size()]), tRows, aKeyMap, aProjectID);
		return tResult;
	}

	/**
	 * Field types: D = date yyyyMMdd, L = logical (T/Y/F/N, ? = null); all others stay text.
	 */
	private static Object toValue(String aText, char aType) {
		// A blank, space-padded field trims to empty and becomes null for every type.
		if (aText.isEmpty()) {
			return null;
		}
		switch (aType) {
			case 'D':
				if (aText.length() != 8) {
					return null;
				}
				// Non-digits make parseInt throw and an impossible month or day makes LocalDate.of
				// throw; read wraps either one.
				return LocalDate.of(Integer.parseInt(aText.substring(0, 4)), Integer.parseInt(aText.substring(4, 6)), Integer.parseInt(aText.substring(6, 8))).atStartOfDay();
			case 'L':
				// Only the first character counts, and case is ignored.
				char tChar = Character.toUpperCase(aText.charAt(0));
				if (tChar == 'T' || tChar == 'Y') {
					return Boolean.TRUE;
				} else if (tChar == 'F' || tChar == 'N') {
					return Boolean.FALSE;
				}
				return null;
			default:
				// Numeric types such as N stay text here; putRows converts them to the variable's
				// data type.
				return aText;
		}
	}
}
