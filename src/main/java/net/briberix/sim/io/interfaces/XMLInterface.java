/*
 * Reads an XML resource element into an FWSimResourceCache, producing one row for each child
 * element. The read method builds the list of header variables, placing an iteration column first
 * for the PROJECT_DATA adapter, and fills iColumnMap and iIntColumnNames from that list. It then
 * parses each child's "parameter" elements into an Object array, placing each value by its column
 * index. Rows are keyed by the values of the key-map variables. When database caching is on, rows
 * are also written through one prepared statement, and its connection is returned to the pool at
 * the end or after a failure.
 */
package net.briberix.sim.io.interfaces;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.io.ColumnData;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class XMLInterface extends FILEInterface {
	protected XMLInterface(String aName, Element aInterfaceElement) {
		super(aName, INTERFACE_TYPE.XML, aInterfaceElement);
	}

	public XMLInterface(String aName,int aPoolSize, String aFileName, String aContent) {
		super(aName, aPoolSize, INTERFACE_TYPE.XML, aFileName, aContent);
	}


	
	@Override
	public FWSimResourceCache read(FWSimSession aFwSimSession, String aProjectID, Object aCache, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException {
		FWSimResourceCache tResult = new FWSimResourceCache(aFwSimSession, aKeyMap, aResourceAdapter, aUniqueID, aInterfaceType);

		// The PROJECT_DATA adapter is always cached to the database and is the only case that gets
		// the extra iteration column.
		boolean tIsProjectData = tResult.getResourceAdapter().getName().equals("PROJECT_DATA");
		PreparedStatement tPreparedStatement = null;
		try {
			boolean tShouldCacheToDB = tResult.getResourceAdapter().shouldCacheToDB() || tIsProjectData;
			LinkedHashMap<String, FWSimVariable<?>> tHeaderVariables = new LinkedHashMap<>();
			if(tIsProjectData) {
				// project data gets an additional iteration column in front of the header variables
				FWSimVariable<Integer> tIterationSimVariable = (FWSimVariable<Integer>) FWSimVariable.createSimVariable("projectiteration", 
						"ProjectIteration", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.res, "-", Integer.valueOf(0), Integer.valueOf(1000000), Integer.valueOf(0), tResult);
				tResult.getCurrentSession().getSolution().getVarMap().getSimVariable("projectiteration");
				tHeaderVariables.put(tIterationSimVariable.getName(), tIterationSimVariable);
				tHeaderVariables.putAll(tResult.getResourceAdapter().getHeaderVariables());
				int i = 0;
				// iColumnNamesInt numbers only the adapter's own header variables, starting at 0,
				// so the iteration column is not counted in these positions.
				for (Map.Entry<String, FWSimVariable<?>> tEntry : aResourceAdapter.getHeaderVariables().entrySet()){
					iColumnNamesInt.put(StringHelper.getAfterDivider(tEntry.getKey(), "."), i++);
				}
			}else {
				tHeaderVariables.putAll(tResult.getResourceAdapter().getHeaderVariables());
			}
			// The statement is prepared only when caching; otherwise it stays null and no row is
			// passed to writeToDatabase.
			if (tShouldCacheToDB)
				tPreparedStatement = FWSimHelper.prepareDatabase(tResult.getResourceAdapter().getName(), tHeaderVariables, aFwSimSession.getSolution().CONNECTION_POOL_DEFAULT, !tIsProjectData, !tIsProjectData);

			// ColumnData indices are 1-based while iIntColumnNames keys are 0-based: the first
			// header becomes column index 1 under key 0, the second becomes index 2 under key 1.
			int i = 0;
			for (Map.Entry<String, FWSimVariable<?>> tEntry : tHeaderVariables.entrySet()){
				String tColName = StringHelper.getAfterDivider(tEntry.getKey(), ".");
				boolean tNullable = false;
				FWSimVariable.DATA_TYPE tColType = tHeaderVariables.get(tEntry.getKey()).getDataType();
				ColumnData tColumnData = new ColumnData(0, 0, tColName, null, tColType.toString(), tNullable, i+1);
				iColumnMap.put(tColName, tColumnData);
				iIntColumnNames.put(i++, tColName);
			}
			Iterator<Element> tIterator = ((Element) aCache).getChildren().iterator();
			Object tElement;
			// The body always ends in a return, so this loop runs exactly once.
			while (true) {
				while (tIterator.hasNext()) {
					tElement = tIterator.next();
					if (tElement instanceof Element) {
						// Slot 0 is set to the project ID before the parameters are placed; a
						// parameter whose column index is 1 lands in slot 0 and replaces it.
						Object[] tArray = new Object[tResult.getFieldcount()];
						tArray[0] = aProjectID;
						List<?> tElementChildren = ((Element) tElement).getChildren("parameter");
						Object tKeyValue = null;
						// With more than one key variable, the key is a list of their values in
						// the order the parameters appear in the XML.
						if (aKeyMap.size() > 1) {
							tKeyValue = new ArrayList<Object>();
						}
						int tColCount = 0;
						for (Object tFieldObj : tElementChildren) {
							Element tField = (Element) tFieldObj;
							String tId =tField.getAttributeValue("id");
							FWSimVariable<?> tVar = tResult.getResourceAdapter().getHeaderVariables().get(tResult.getName() + "." + tId);
							if (tVar == null && Logger.isWARN()) {
								Logger.WARN("Wrong field name in Header "+tResult.getName() + "." + tId, tVar);
							}
							int tPlace = -1;
							try {
								// An id with no column entry makes get return null; the exception
								// is logged here and rethrown to the outer handler, so read
								// returns the rows cached so far.
								tPlace = iColumnMap.get(tId).getColumnIndex()-1;
							}catch(NullPointerException aException) {
								Logger.ERROR("Field "+tId+" not existing in resource "+getName(), aException, this);
								throw aException;
							}
							// Array values come from the "value" children and are parsed as Double
							// or Integer. For example, three int values "1", "2" and "3" give
							// Integer[]{1, 2, 3}.
							if (tVar.isArray()) {
								boolean tFirstUnit = true;

								List<?> tValueList = tField.getChildren("value");

								for (int j = 0; j < tValueList.size(); j++) {
									Element tValue = (Element) tValueList.get(j);
									if (tVar.isDouble()) {
										if (tFirstUnit) {

											tArray[tPlace] = new Double[tValueList.size()];

										}
										((Double[]) tArray[tPlace])[j] = Double.parseDouble(tValue.getTextTrim());
									} else {
										if (tFirstUnit) {
											tArray[tPlace] = new Integer[tValueList.size()];
										}
										((Integer[]) tArray[tPlace])[j] = Integer.parseInt(tValue.getTextTrim());

									}

									// Clearing the flag after the first value means the array is
									// allocated only once; with no value children, the slot is
									// left unset.
									tFirstUnit = false;
								}
							} else {
								try {
									// A NumberFormatException is wrapped in a RuntimeException,
									// which the outer catch handles the same way as other read
									// errors.
									tArray[tPlace] = FWSimVariable.transformDataType(tField.getTextTrim(), tVar);
								} catch (NumberFormatException aException) {
									Logger.ERROR("Wrong field data type " + tVar.getDataType() + " in variable: " + tVar + " and project: " + aProjectID + " parsing value: " + tField.getTextTrim(), aException, FWSimResourceCache.class);
									throw new RuntimeException(aException);
								}
							}
							if (aKeyMap.containsValue(tVar.getName()) && aKeyMap.size() > 1) {
								((ArrayList<Object>) tKeyValue).add(tArray[tPlace]);
							} else if (aKeyMap.containsValue(tVar.getName())) {
								tKeyValue = tArray[tPlace];
							}
							tColCount++;
						}
						// A parameter count that differs from the header count only logs a
						// warning; the row is still written and cached.
						if (tColCount != tResult.getResourceAdapter().getHeaderVariables().size()) {
							if (Logger.isWARN()) {
								Logger.WARN("Missing Value in XML-Resource: " + tResult.getName() + " has " + tColCount + " should have: " + tResult.getResourceAdapter().getHeaderVariables().size() + "Columns", tResult);
							}
						}
						if(tShouldCacheToDB)
							writeToDatabase(tArray, tPreparedStatement, tIsProjectData);
						// This check comes after the database write, so a row without a key is
						// still stored in the database but not in the cache.
						if (tKeyValue == null) {
							if (Logger.isWARN())
								Logger.WARN("Key Identifier set wrong in Resource " + (tResult.getResourceAdapter()).getName() + " deklaration: " + aKeyMap,tResult);

						} else {
							tResult.getCache().put(tKeyValue, tArray);

						}
					}
				}
				// The normal path frees the connection here; the catch block below frees it when
				// reading fails.
				if (tShouldCacheToDB && (tPreparedStatement != null))
					ConnectionPoolManager.getInstance().freeConnection(tPreparedStatement.getConnection());

				return tResult;
			}

		} catch (Exception aException) {
			// Errors are logged and not rethrown, so the caller gets a cache that may be only
			// partly filled.
			Logger.ERROR("Error reading Resource data from XML: " + tResult.getName(), aException, (tResult));
			if (tPreparedStatement != null) {
				try {
					ConnectionPoolManager.getInstance().freeConnection(tPreparedStatement.getConnection());
				} catch (Exception aFreeException) {
					Logger.ERROR("Error freeing connection for resource: " + tResult.getName(), aFreeException, (tResult));
				}
			}
		}
		return tResult;
	}
}
