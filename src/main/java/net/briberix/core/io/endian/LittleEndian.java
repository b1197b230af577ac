/*
 * Converts CSV rows into a headerless little-endian binary file and reads such a file back into
 * rows of objects, with an ordered map of variables serving as the record layout in both
 * directions. The writer parses the whole CSV first, then writes each field as 4 bytes according
 * to its variable's data type. The reader walks the same map repeatedly until the stream ends. The
 * file carries no markers, so both calls must use maps with identical order and types.
 */
package net.briberix.core.io.endian;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.sim.util.FWSimVariable;

public final class LittleEndian {

	public static void convertToLittleEndian(File aSourceFile, String aDivider,
			LinkedHashMap<String, FWSimVariable<?>> aHeaderInformation, File aTargetFile) throws IOException {

		String[][] tReadCSVtoArray = IOHelper.readCSVtoArray(aSourceFile, aDivider, false);

		LittleEndianOutputStream tOutputStream = new LittleEndianOutputStream(new FileOutputStream(aTargetFile));
		try {

			for (int i = 0; i < tReadCSVtoArray.length; i++) {
				String[] tStrings = tReadCSVtoArray[i];
				int j = 0;
				  
				// The map's insertion order fixes both which CSV column feeds each variable and
				// the byte layout of each record, so the reader must get a map with the same
				// order.
				for (FWSimVariable<?> aVar : aHeaderInformation.values()) {

					// j is the CSV column matching this variable; a row with fewer fields than the
					// map has entries throws ArrayIndexOutOfBoundsException.
					Object tTransformDataType = FWSimVariable.transformDataType(tStrings[j], aVar);
					j++;
					switch (aVar.getDataType()) {
					case DOUBLE:
						// Doubles are stored as 4-byte floats, so values such as 0.1 come back
						// only approximately.
						tOutputStream.writeFloat(((Double)tTransformDataType).floatValue());
						break;
					case BOOLEAN:
						boolean tBooleanValue = (Boolean)tTransformDataType;
						// Booleans take a full 4-byte int; the reader turns any nonzero value back
						// into true.
						if (tBooleanValue == true) tOutputStream.writeInt(1);
						else tOutputStream.writeInt(0);
						break;
					case INT:
						tOutputStream.writeInt((Integer)tTransformDataType);
						break;
					// Such columns take no bytes, but their CSV field is still skipped.
					default:
						Logger.WARN("Other than Double, Boolean and Integer are not able to be converted to LittleEndian", LittleEndian.class);
					}
				}
			}
		} catch (NumberFormatException aException) {
			Logger.ERROR("Problems formatting Numbers while writing data to LittleEndian ", aException, LittleEndian.class);
			// Parse failures surface as IOException, and the finally block still closes the
			// stream.
			throw new IOException(aException);
		} finally {
			tOutputStream.close();
		}
	}

	public static Object[][] readFromLittleEndian(File aSourceFile, LinkedHashMap<String, FWSimVariable<?>> aHeaderInformation) throws IOException {

		LittleEndianInputStream tInputStream = new LittleEndianInputStream(IOHelper.getInputStream(aSourceFile));
		ArrayList<Object[]> tObjectArrayList = new ArrayList<Object[]>();
		Object[][] tReturnArray =  null;
		try {
			while (true) { // rows are read until the end of the stream is reached
				Object[] tLineArray = null;

				// A fresh array per record is needed because the list keeps references, not
				// copies.
				tLineArray = new Object[aHeaderInformation.size()];
				int j = 0;
				try {
					for (FWSimVariable<?> aVar : aHeaderInformation.values()) {
						switch (aVar.getDataType()) {
						case DOUBLE:
							tLineArray[j] = new Double(tInputStream.readFloat());
							j++;
							break;
						case BOOLEAN:
							int tIntValue = tInputStream.readInt();
							if (tIntValue == 0) tLineArray[j] = false;
							else tLineArray[j] = true;
							j++;
							break;
						case INT:
							tLineArray[j] = tInputStream.readInt();
							j++;
							break;
						default:
							Logger.WARN("Other than Double, Boolean and Integer are not able to be converted to LittleEndian", LittleEndian.class);
							// Unsupported types read no bytes, matching the writer, and leave a
							// null in that slot.
							j++;
						}
					}
					tObjectArrayList.add(tLineArray);
				} catch (EOFException e) {
					break;
				}
			}
			tReturnArray = new Object[tObjectArrayList.size()][aHeaderInformation.size()];
			tReturnArray = tObjectArrayList.toArray(tReturnArray);
		} catch (NumberFormatException aException) {
			Logger.ERROR("Problems formatting Numbers while writing data to LittleEndian ", aException, LittleEndian.class);
		} finally {
			tInputStream.close();
		}
		// Stays null if a NumberFormatException was caught.
		return tReturnArray;
	}
}
