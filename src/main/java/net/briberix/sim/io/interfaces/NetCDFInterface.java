/*
 * Reads NetCDF variables into a resource cache and keeps the length of the simulationid dimension
 * that outputs write. read loads one NetCDF variable per header variable fully into memory and
 * closes the file, then builds rows along the first dimension. getValue picks each cell: a scalar
 * or single string repeated on every row, one value of a one-dimensional variable, or the row's
 * block of a higher-rank variable as an array or its first element. Rows go to putRows, and toXML
 * writes the simulation count back into the interface element.
 */
package net.briberix.sim.io.interfaces;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

import ucar.ma2.Array;
import ucar.ma2.ArrayChar;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * Interface to NetCDF files. Outputs write a time × simulationid grid; the number of simulations
 * (child "simulationcount", default 1) is the length of the simulationid dimension.
 */
public class NetCDFInterface extends FILEInterface {

	/**
	 * Length of the simulationid dimension; 1 unless configured.
	 */
	private Integer iSimulationCount = 1;

	/**
	 * @param aName interface id
	 * @param aInterfaceElement interface element
	 */
	public NetCDFInterface(String aName, Element aInterfaceElement) {
		super(aName, INTERFACE_TYPE.NetCDF, aInterfaceElement);
		if (aInterfaceElement.getChildTextTrim("simulationcount") != null) {
			// The text is parsed as given; a non-numeric value throws NumberFormatException from
			// the constructor.
			iSimulationCount = Integer.valueOf(aInterfaceElement.getChildTextTrim("simulationcount"));
		}
	}

	/**
	 * @param aName interface id
	 * @param aPoolSize pool size
	 * @param aFileName file name
	 * @param aSimulationCount length of the simulationid dimension; null or below 1 means 1
	 */
	public NetCDFInterface(String aName, int aPoolSize, String aFileName, Integer aSimulationCount) {
		super(aName, aPoolSize, INTERFACE_TYPE.NetCDF, aFileName, null);
		// Null, zero or a negative count keeps the default of 1.
		if (aSimulationCount != null && aSimulationCount > 0) {
			iSimulationCount = aSimulationCount;
		}
	}

	/**
	 * @return the length of the simulationid dimension
	 */
	public Integer getSimulationCount() {
		return iSimulationCount;
	}

	/**
	 * Reads one NetCDF variable per header variable (by field name; a DATE variable without own
	 * variable takes "time"). Rows run along the first dimension; further dimensions of numeric
	 * variables give the array of the row. Dates are days since 1970-01-01.
	 */
	@Override
	public FWSimResourceCache read(FWSimSession aSession, String aProjectID, Object aSource, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException {
		FWSimResourceCache tResult = new FWSimResourceCache(aSession, aKeyMap, aResourceAdapter, aUniqueID, aInterfaceType);
		List<FWSimVariable<?>> tVars = new ArrayList<FWSimVariable<?>>(aResourceAdapter.getHeaderVariables().values());
		String[] tColumnNames = new String[tVars.size()];
		Array[] tArrays = new Array[tVars.size()];
		// Stays -1 if no variable is found, so the row loop does not run and the cache stays
		// empty.
		int tRowCount = -1;
		NetcdfFile tFile = null;
		try {
			tFile = NetcdfFile.open(toFile(aSource).getAbsolutePath());
			for (int tI = 0; tI < tVars.size(); tI++) {
				tColumnNames[tI] = StringHelper.getAfterDivider(tVars.get(tI).getFieldName(), ".");
				Variable tVariable = tFile.findVariable(tColumnNames[tI]);
				if (tVariable == null && tVars.get(tI).getDataType() == FWSimVariable.DATA_TYPE.DATE) {
					tVariable = tFile.findVariable("time");
				}
				if (tVariable == null) {
					if (Logger.isWARN()) {
						Logger.WARN("Variable " + tColumnNames[tI] + " not found in NetCDF resource " + aResourceAdapter.getName(), this);
					}
					// The array stays null, so every row gets null in this column.
					continue;
				}
				tArrays[tI] = tVariable.read();
				// A scalar counts as one row; the row count is the longest first dimension, so
				// shorter variables yield null past their end.
				int tLength = tArrays[tI].getRank() == 0 ? 1 : tArrays[tI].getShape()[0];
				tRowCount = Math.max(tRowCount, tLength);
			}
		} catch (Exception aException) {
			throw new MissingSimResourceException("Error reading NetCDF resource " + aResourceAdapter.getName() + " from " + aSource + ": " + aException.getMessage(), aException);
		} finally {
			if (tFile != null) {
				try {
					tFile.close();
				} catch (Exception aException) {
					Logger.ERROR("Problems closing NetCDF file " + aSource, aException, this);
				}
			}
		}
		List<Object[]> tRows = new ArrayList<Object[]>();
		for (int tR = 0; tR < tRowCount; tR++) {
			Object[] tRow = new Object[tVars.size()];
			for (int tI = 0; tI < tVars.size(); tI++) {
				tRow[tI] = tArrays[tI] == null ? null : getValue(tArrays[tI], tR, tVars.get(tI));
			}
			tRows.add(tRow);
		}
		putRows(tResult, tColumnNames, tRows, aKeyMap, aProjectID);
		return tResult;
	}

	private static Object getValue(Array aArray, int aRow, FWSimVariable<?> aVariable) {
		// For char arrays the last dimension holds the characters, so rows exist only from rank 2;
		// shape [10] at row 12 gives null.
		if (aArray.getRank() > (aArray instanceof ArrayChar ? 1 : 0) && aRow >= aArray.getShape()[0]) {
			return null;
		}
		if (aArray instanceof ArrayChar) {
			// A char array of rank 1 or less is one string, repeated on every row.
			return aArray.getRank() <= 1 ? ((ArrayChar) aArray).getString() : ((ArrayChar) aArray).getString(aRow);
		}
		if (aArray.getRank() <= 1) {
			Object tValue = aArray.getObject(aArray.getRank() == 0 ? 0 : aRow);
			if (aVariable.getDataType() == FWSimVariable.DATA_TYPE.DATE && tValue instanceof Number) {
				// A numeric date counts days since the epoch: 0 gives its first day at midnight, 1
				// the next day.
				return LocalDate.ofEpochDay(((Number) tValue).longValue()).atStartOfDay();
			}
			return tValue;
		}
		// Values of one row are contiguous: shape [10, 4, 3] has 120 values, stride 12, and row 2
		// covers flat indices 24 to 35.
		int tStride = (int) (aArray.getSize() / aArray.getShape()[0]);
		if (aVariable.isArray()) {
			if (aVariable.isInt()) {
				Integer[] tValues = new Integer[tStride];
				for (int tI = 0; tI < tStride; tI++) {
					// The cast to int truncates toward zero, so 2.9 becomes 2.
					tValues[tI] = (int) aArray.getDouble(aRow * tStride + tI);
				}
				return tValues;
			}
			Double[] tValues = new Double[tStride];
			for (int tI = 0; tI < tStride; tI++) {
				tValues[tI] = aArray.getDouble(aRow * tStride + tI);
			}
			return tValues;
		}
		// A variable that is not an array takes the first value of its row's block.
		return aArray.getObject(aRow * tStride);
	}

	@Override
	public Element toXML() {
		Element tElement = super.toXML();
		// Stored so that an interface rebuilt from this element gets the same simulation count.
		tElement.addContent(new Element("simulationcount").setText(String.valueOf(iSimulationCount)));
		return tElement;
	}
}
