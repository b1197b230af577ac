/*
 * Reads a JSON file into a resource cache. The parsed container is turned into a list of objects:
 * the object elements of a top-level array, or the single top-level object. Column names are taken
 * from the header variables themselves, the part of each field name after the '.' divider, so
 * column i belongs to variable i. Each object gives one row holding the member of each name,
 * converted by toValue, and putRows keys the rows into the cache. Only reading and parsing
 * failures are wrapped in MissingSimResourceException.
 */
package net.briberix.sim.io.interfaces;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.json.JSONDataContainer;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Interface to JSON files: an array of objects (one row per object, members named like the header
 * fields) or one single object (one row).
 */
public class JSONInterface extends FILEInterface {

	/**
	 * @param aName interface id
	 * @param aInterfaceElement interface element
	 */
	public JSONInterface(String aName, Element aInterfaceElement) {
		super(aName, INTERFACE_TYPE.JSON, aInterfaceElement);
	}

	@Override
	public FWSimResourceCache read(FWSimSession aSession, String aProjectID, Object aSource, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException {
		FWSimResourceCache tResult = new FWSimResourceCache(aSession, aKeyMap, aResourceAdapter, aUniqueID, aInterfaceType);
		JSONDataContainer tData;
		try (InputStream tStream = new FileInputStream(toFile(aSource))) {
			tData = JSONDataContainer.parse(IOHelper.stringFromInputStream(tStream));
		} catch (Exception aException) {
			throw new MissingSimResourceException("Error reading JSON resource " + aResourceAdapter.getName() + " from " + aSource + ": " + aException.getMessage(), aException);
		}
		List<JSONObject> tObjects = new ArrayList<JSONObject>();
		// Data that is neither an array nor an object leaves the list empty, so the cache stays
		// empty.
		if (tData.isJSONArray()) {
			JSONArray tArray = tData.getArray();
			for (int tI = 0; tI < tArray.length(); tI++) {
				// Array elements that are not objects, such as numbers or nested arrays, are
				// skipped without a warning.
				if (tArray.get(tI) instanceof JSONObject) {
					tObjects.add(tArray.getJSONObject(tI));
				}
			}
		} else if (tData.isJSONObject()) {
			tObjects.add(tData.getObject());
		}
		List<FWSimVariable<?>> tVars = new ArrayList<FWSimVariable<?>>(aResourceAdapter.getHeaderVariables().values());
		String[] tColumnNames = new String[tVars.size()];
		for (int tI = 0; tI < tVars.size(); tI++) {
			tColumnNames[tI] = StringHelper.getAfterDivider(tVars.get(tI).getFieldName(), ".");
		}
		List<Object[]> tRows = new ArrayList<Object[]>();
		for (JSONObject tObject : tObjects) {
			Object[] tRow = new Object[tVars.size()];
			for (int tI = 0; tI < tVars.size(); tI++) {
				// opt gives null for a missing member, so an absent field becomes a null cell.
				tRow[tI] = toValue(tObject.opt(tColumnNames[tI]), tVars.get(tI));
			}
			tRows.add(tRow);
		}
		putRows(tResult, tColumnNames, tRows, aKeyMap, aProjectID);
		return tResult;
	}

	/**
	 * JSON null gives null, a JSON array gives a Java array of the variable's element type.
	 */
	private static Object toValue(Object aValue, FWSimVariable<?> aVariable) {
		// An explicit JSON null is the JSONObject.NULL sentinel, not Java null, so both are
		// checked.
		if (aValue == null || JSONObject.NULL.equals(aValue)) {
			return null;
		}
		if (aValue instanceof JSONArray) {
			JSONArray tArray = (JSONArray) aValue;
			// The element type follows the variable: Double for double, Integer for int, String
			// otherwise.
			Object[] tValues = aVariable.isDouble() ? new Double[tArray.length()] : aVariable.isInt() ? new Integer[tArray.length()] : new String[tArray.length()];
			for (int tI = 0; tI < tArray.length(); tI++) {
				// Null elements stay null: [1.5, null, 3] for a double variable gives {1.5, null,
				// 3.0}.
				if (tArray.isNull(tI)) {
					continue;
				}
				tValues[tI] = aVariable.isDouble() ? (Object) tArray.getDouble(tI) : aVariable.isInt() ? (Object) tArray.getInt(tI) : tArray.get(tI).toString();
			}
			return tValues;
		}
		// Scalars are returned as parsed; putRows converts them to the variable's data type.
		return aValue;
	}
}
