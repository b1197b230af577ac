package net.briberix.sim.io.interfaces;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.io.FilePoolManager;
import net.briberix.sim.io.FileData;
import net.briberix.sim.io.FilePool;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.MultiHashMap;

import org.jdom2.Element;

/**
 * Base of all interfaces reading or writing files. The file name (child "filename") may contain
 * parameters; getInterface returns the file pool that resolves it per simulation.
 */
public abstract class FILEInterface extends FWSimInterface<FilePool> {

	private final String iFilename;

	protected FILEInterface(String aName, INTERFACE_TYPE aInterfaceType, Element aInterfaceElement) {
		super(aName, aInterfaceType, aInterfaceElement);
		iFilename = aInterfaceElement.getChildTextTrim("filename");
	}

	/**
	 * @param aContent not used: every caller passes null, the data is read from the file
	 */
	protected FILEInterface(String aName, int aPoolSize, INTERFACE_TYPE aInterfaceType, String aFileName, String aContent) {
		super(aName, aInterfaceType, aPoolSize);
		iFilename = aFileName;
	}

	/**
	 * Returns the file name as given, parameters not resolved.
	 *
	 * @return file name
	 */
	public String getFilename() {
		return iFilename;
	}

	/**
	 * Returns the file pool of this interface in the session of the variable map.
	 */
	@Override
	public FilePool getInterface(FWSimVarMap aVarMap, FWSimVariable.CONTENT_TYPE aDataType) {
		return FilePoolManager.getFilePool(aVarMap == null ? null : aVarMap.getCurrentSession(), this);
	}

	/**
	 * Returns the file of a read's source, the FileData the resource adapter resolved.
	 *
	 * @param aSource source of a read
	 * @return the file
	 */
	protected static File toFile(Object aSource) {
		return ((FileData) aSource).getFile();
	}

	/**
	 * Converts a read value to the data type of the variable.
	 *
	 * @param aValue value as read
	 * @param aVariable target variable
	 * @return the converted value
	 */
	private static Object toVariableValue(Object aValue, FWSimVariable<?> aVariable) {
		if (aValue == null) {
			return null;
		}
		switch (aVariable.getDataType()) {
			case DOUBLE:
				if (aValue instanceof Number) {
					return ((Number) aValue).doubleValue();
				}
				break;
			case INT:
				if (aValue instanceof Number) {
					return ((Number) aValue).intValue();
				}
				break;
			case BOOLEAN:
				if (aValue instanceof Boolean) {
					return aValue;
				}
				break;
			case DATE:
				if (aValue instanceof LocalDateTime) {
					return aValue;
				} else if (aValue instanceof java.sql.Date) {
					return ((java.sql.Date) aValue).toLocalDate().atStartOfDay();
				} else if (aValue instanceof java.util.Date) {
					return LocalDateTime.ofInstant(((java.util.Date) aValue).toInstant(), ZoneId.systemDefault());
				}
				break;
			default:
				break;
		}
		String tText = aValue.toString().trim();
		if (tText.isEmpty()) {
			return null;
		}
		return FWSimVariable.transformDataType(tText, aVariable);
	}

	/**
	 * Converts one cell of an array column: a whole array as read, or one element per row.
	 */
	private static Object toArrayElement(Object aValue, FWSimVariable<?> aVariable) {
		if (aValue == null || aValue instanceof Object[]) {
			return aValue;
		}
		String tText = aValue.toString().trim();
		if (tText.isEmpty()) {
			return null;
		}
		if (aVariable.isDouble()) {
			return aValue instanceof Number ? ((Number) aValue).doubleValue() : Double.valueOf(tText);
		} else if (aVariable.isInt()) {
			return aValue instanceof Number ? ((Number) aValue).intValue() : Integer.valueOf(tText);
		}
		return tText;
	}

	/**
	 * Puts rows read from a table into the cache. Header variables are matched to columns by field
	 * name, ignoring case; a variable with a key attribute that no column names is matched to the
	 * column named as its key (project data: var simulationname, key simulationid). Columns
	 * "name_1", "name_2", ... of an array variable become one array (column mode). Otherwise array
	 * variables collect one element per row, and all rows with the same key become one cached row
	 * (row mode).
	 *
	 * @param aResult cache to fill
	 * @param aColumnNames names of the table columns
	 * @param aRows table rows, one value per column
	 * @param aKeyMap var map key to header variable name
	 * @param aProjectID current project
	 */
	static void putRows(FWSimResourceCache aResult, String[] aColumnNames, List<Object[]> aRows, LinkedHashMap<String, String> aKeyMap, String aProjectID) {
		LinkedHashMap<String, FWSimVariable<?>> tHeader = aResult.getResourceAdapter().getHeaderVariables();
		FWSimVariable<?>[] tVars = tHeader.values().toArray(new FWSimVariable<?>[tHeader.size()]);
		MultiHashMap<Integer, Integer> tColMode = checkHeaderForColMode(aColumnNames, tHeader);
		if (tColMode != null) {
			for (Object[] tRow : aRows) {
				Object[] tValues = new Object[tVars.length];
				Object tKey = readColArray(aProjectID, tHeader, tColMode, Arrays.asList(tRow), aKeyMap, tValues);
				putRow(aResult, tKey, tValues, aKeyMap);
			}
			return;
		}
		// column of each header variable
		int[] tColumns = new int[tVars.length];
		boolean tHasArray = false;
		for (int tI = 0; tI < tVars.length; tI++) {
			tColumns[tI] = -1;
			String tFieldName = StringHelper.getAfterDivider(tVars[tI].getFieldName(), ".");
			for (int tJ = 0; tJ < aColumnNames.length; tJ++) {
				if (aColumnNames[tJ] != null && (aColumnNames[tJ].equalsIgnoreCase(tFieldName) || aColumnNames[tJ].equalsIgnoreCase(tVars[tI].getFieldName()))) {
					tColumns[tI] = tJ;
					break;
				}
			}
			// without a column of its id, a var with a key is found by its key: simulationname by "simulationid"
			for (Map.Entry<String, String> tKey : aKeyMap.entrySet()) {
				for (int tJ = 0; tColumns[tI] < 0 && tKey.getValue().equals(tVars[tI].getName()) && tJ < aColumnNames.length; tJ++) {
					if (tKey.getKey().equalsIgnoreCase(aColumnNames[tJ])) {
						tColumns[tI] = tJ;
					}
				}
			}
			if (tColumns[tI] < 0 && Logger.isWARN()) {
				Logger.WARN("Column " + tFieldName + " not found in resource " + aResult.getName(), aResult);
			}
			tHasArray |= tVars[tI].isArray();
		}
		LinkedHashMap<Object, List<Object[]>> tGroupedRows = new LinkedHashMap<Object, List<Object[]>>();
		for (Object[] tRow : aRows) {
			Object[] tValues = new Object[tVars.length];
			Object tKey = aKeyMap.size() > 1 ? new ArrayList<Object>() : null;
			for (int tI = 0; tI < tVars.length; tI++) {
				Object tRaw = tColumns[tI] >= 0 && tColumns[tI] < tRow.length ? tRow[tColumns[tI]] : null;
				try {
					tValues[tI] = tVars[tI].isArray() ? toArrayElement(tRaw, tVars[tI]) : toVariableValue(tRaw, tVars[tI]);
				} catch (NumberFormatException aException) {
					Logger.ERROR("Wrong data type " + tVars[tI].getDataType() + " in resource " + aResult.getName() + " for value: " + tRaw, aException, aResult);
				}
				if (aKeyMap.containsValue(tVars[tI].getName())) {
					if (aKeyMap.size() > 1) {
						((ArrayList<Object>) tKey).add(tValues[tI]);
					} else {
						tKey = tValues[tI];
					}
				}
			}
			if (tHasArray) {
				List<Object[]> tGroup = tGroupedRows.get(tKey);
				if (tGroup == null) {
					tGroup = new ArrayList<Object[]>();
					tGroupedRows.put(tKey, tGroup);
				}
				tGroup.add(tValues);
			} else {
				putRow(aResult, tKey, tValues, aKeyMap);
			}
		}
		for (Map.Entry<Object, List<Object[]>> tEntry : tGroupedRows.entrySet()) {
			if (tEntry.getValue().size() == 1 && hasArrayValues(tEntry.getValue().get(0), tVars)) {
				// the only row already holds whole arrays
				putRow(aResult, tEntry.getKey(), tEntry.getValue().get(0), aKeyMap);
			} else {
				putRow(aResult, tEntry.getKey(), transformArrays(tEntry.getValue(), tVars), aKeyMap);
			}
		}
	}

	private static boolean hasArrayValues(Object[] aRow, FWSimVariable<?>[] aVars) {
		for (int tI = 0; tI < aVars.length; tI++) {
			if (aVars[tI].isArray() && !(aRow[tI] instanceof Object[])) {
				return false;
			}
		}
		return true;
	}

	private static void putRow(FWSimResourceCache aResult, Object aKey, Object[] aValues, LinkedHashMap<String, String> aKeyMap) {
		if (aKey == null) {
			if (Logger.isWARN()) {
				Logger.WARN("Key Identifier set wrong in Resource " + aResult.getName() + " deklaration: " + aKeyMap, aResult);
			}
			return;
		}
		aResult.getCache().put(aKey, aValues);
	}

	/**
	 * File pools are closed by the FilePoolManager per session.
	 */
	@Override
	public void finalize() throws Exception {
		// nothing to release
	}

	@Override
	public Element toXML() {
		Element tElement = super.toXML();
		Element tFilename = new Element("filename");
		tFilename.setText(iFilename);
		tElement.addContent(tFilename);
		return tElement;
	}
}
