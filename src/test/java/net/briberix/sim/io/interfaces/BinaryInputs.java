package net.briberix.sim.io.interfaces;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;

/**
 * Writes the binary inputs of examples/parts/inputs.sol.xml: crop.dbf (dBase III) and clim.nc
 * (NetCDF-3). The shipped files were written by these methods.
 */
public final class BinaryInputs {

	private BinaryInputs() {
	}

	/**
	 * crop.dbf: fields SITE (C 10), CROP (C 10), TBASE (N 8.2); rows A wheat 4.50, B maize 8.00.
	 *
	 * @param aFile target file
	 * @throws IOException on write errors
	 */
	public static void writeDbf(File aFile) throws IOException {
		String[] tNames = {"SITE", "CROP", "TBASE"};
		char[] tTypes = {'C', 'C', 'N'};
		int[] tLengths = {10, 10, 8};
		String[][] tRows = {{"A", "wheat", "4.50"}, {"B", "maize", "8.00"}};
		int tHeaderLength = 32 + 32 * tNames.length + 1;
		int tRecordLength = 1 + 10 + 10 + 8;
		try (OutputStream tOut = new FileOutputStream(aFile)) {
			byte[] tHeader = new byte[32];
			tHeader[0] = 0x03;
			tHeader[1] = 120;
			tHeader[2] = 1;
			tHeader[3] = 1;
			tHeader[4] = (byte) tRows.length;
			tHeader[8] = (byte) (tHeaderLength & 0xff);
			tHeader[9] = (byte) (tHeaderLength >> 8);
			tHeader[10] = (byte) tRecordLength;
			tOut.write(tHeader);
			for (int tI = 0; tI < tNames.length; tI++) {
				byte[] tDescriptor = new byte[32];
				byte[] tName = tNames[tI].getBytes(StandardCharsets.ISO_8859_1);
				System.arraycopy(tName, 0, tDescriptor, 0, tName.length);
				tDescriptor[11] = (byte) tTypes[tI];
				tDescriptor[16] = (byte) tLengths[tI];
				tDescriptor[17] = (byte) (tTypes[tI] == 'N' ? 2 : 0);
				tOut.write(tDescriptor);
			}
			tOut.write(0x0D);
			for (String[] tRow : tRows) {
				tOut.write(' ');
				for (int tI = 0; tI < tRow.length; tI++) {
					String tCell = tTypes[tI] == 'N' ? String.format("%" + tLengths[tI] + "s", tRow[tI]) : String.format("%-" + tLengths[tI] + "s", tRow[tI]);
					tOut.write(tCell.getBytes(StandardCharsets.ISO_8859_1));
				}
			}
			tOut.write(0x1A);
		}
	}

	/**
	 * clim.nc: dimension time (35 days from 30.12.2019), variables time (days since 1970-01-01)
	 * and Tmean = day index * 0.5 (0.0 on 30.12.2019, 1.0 on 01.01.2020).
	 *
	 * @param aFile target file
	 * @throws IOException on write errors
	 */
	public static void writeNetCDF(File aFile) throws IOException {
		int tDays = 35;
		long tFirst = LocalDate.of(2019, 12, 30).toEpochDay();
		int[] tTime = new int[tDays];
		double[] tTmean = new double[tDays];
		for (int tI = 0; tI < tDays; tI++) {
			tTime[tI] = (int) (tFirst + tI);
			tTmean[tI] = tI * 0.5;
		}
		NetcdfFileWriter tWriter = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, aFile.getAbsolutePath(), null);
		try {
			tWriter.addDimension(null, "time", tDays);
			Variable tTimeVar = tWriter.addVariable(null, "time", DataType.INT, "time");
			Variable tTmeanVar = tWriter.addVariable(null, "Tmean", DataType.DOUBLE, "time");
			tWriter.create();
			tWriter.write(tTimeVar, Array.factory(tTime));
			tWriter.write(tTmeanVar, Array.factory(tTmean));
		} catch (ucar.ma2.InvalidRangeException aException) {
			throw new IOException(aException);
		} finally {
			tWriter.close();
		}
	}
}
