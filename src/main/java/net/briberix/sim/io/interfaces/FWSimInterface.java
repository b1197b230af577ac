/*
 * Builds and supports the data interfaces a simulation reads from and writes to. The static
 * createInterface factories turn an XML interface element into a concrete subclass chosen by its
 * INTERFACE_TYPE, and they use reflection for types that have no built-in case.
 * createStatisticInterface derives a sibling interface from an existing one, with a prefixed name
 * and file name. The protected helpers form the shared data path: readColArray and
 * checkHeaderForColMode map raw row cells onto header variables, transformArrays folds many rows
 * into one, and writeToDatabase binds a row to a prepared statement. writeToDatabase relies on the
 * three column maps being filled before it is called.
 */
package net.briberix.sim.io.interfaces;

import java.lang.reflect.Constructor;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.io.ColumnData;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;
import net.briberix.sim.util.MultiHashMap;
import net.briberix.sim.util.dataframe.FWSimDataframe;

import org.jdom2.Element;

/**
 * T is the type that getInterface hands out. The name, type and pool size are fixed by the
 * constructors, and the column maps are left to subclasses to fill.
 */
public abstract class FWSimInterface<T> {

  private String iName;
  /**
   * Both constructors overwrite this value, so the initializer of 5 is never observed.
   */
  private int iPoolSize = 5;
  /**
   * This field is null for interfaces built with the pool-size constructor.
   * createStatisticInterface passes it on for MEMORY and custom types.
   */
  private final Element iInterfaceElement;

  private INTERFACE_TYPE iInterfaceType;
  //Values      
  protected LinkedHashMap<String, ColumnData> iColumnMap = new LinkedHashMap<String, ColumnData>(); // 1; fromColName2; TO_COL2; INT 	  
  /**
   * This map takes a column position to a column name and is the inverse of iColumnNamesInt.
   * writeToDatabase looks positions up here, shifted by 3 when iteration data is written.
   */
  protected LinkedHashMap<Integer, String> iIntColumnNames = new LinkedHashMap<Integer, String>();

  /**
   * This map takes a column name to its position in a value row. writeToDatabase reads
   * "projectid", "simulationid" and "simulationname" from it.
   */
  protected HashMap<String, Integer> iColumnNamesInt = new HashMap<String, Integer>();

  /**
   * The factory reads the "id" and "type" attributes. Enum.valueOf throws IllegalArgumentException
   * when the type text matches no constant and NullPointerException when the attribute is absent.
   * Parameters are registered in the session dataframe before the interface is built, and a null
   * session skips that registration.
   */
  public static FWSimInterface<?> createInterface(Element aInterfaceElement, FWSimSession aSession) {
    String tName = aInterfaceElement.getAttributeValue("id");
    INTERFACE_TYPE tInterfaceType = INTERFACE_TYPE.valueOf(aInterfaceElement.getAttributeValue("type"));

    // Add data to DataFrame
    if (aSession != null) {
      FWSimDataframe tDataFrame = aSession.getDataFrame();
      // get all Interface params and parse them into Dataframe
      List<Element> tInterfaceParams = aInterfaceElement.getChildren();
      // Each child element's name is used as the variable name, and its trimmed text is scanned
      // for parameter references, each of which is recorded under this interface's id.
      for (Element tElement : tInterfaceParams) {
        String tStringContent = tElement.getTextTrim();
        String tVarName = tElement.getName();
        Set<String> tParameters = FWFrameworkHelper.getParametersFromString(tStringContent);
        for (String tParam : tParameters) {
          tDataFrame.addInterfaceParam(tName, tVarName, tParam);
        }
      }
    }
    return FWSimInterface.createInterface(tName, tInterfaceType, aInterfaceElement);
  }

  /**
   * Create statistics interface for resources
   *
   * @param aStatisticPrefix prefix for resource
   * @return interface for writing
   */
  public FWSimInterface<?> createStatisticInterface(String aStatisticPrefix) {
    // Prefix the file name
    String tFilename = null;
    Integer tSimulationCount = null;
    if (this instanceof FILEInterface) {
      tFilename = ((FILEInterface) this).getFilename();
      // The prefix is inserted after the last path separator, with backslash checked before slash.
      // For example, "out/data.csv" with prefix "stat_" gives "out" + "/" + "stat_" + "data.csv".
      // With no separator the prefix is simply prepended.
      tFilename = tFilename.contains("\\")
              ? StringHelper.getBeforeLastDivider(tFilename, "\\") + "\\" + aStatisticPrefix + StringHelper.getAfterDivider(tFilename, "\\")
              : tFilename.contains("/")
              ? StringHelper.getBeforeLastDivider(tFilename, "/") + "/" + aStatisticPrefix + StringHelper.getAfterDivider(tFilename, "/")
              : aStatisticPrefix + tFilename;
      // NetCDFInterface is tested inside the FILEInterface branch, and its simulation count is
      // copied over to the new interface.
      if (this instanceof NetCDFInterface) {
        tSimulationCount = ((NetCDFInterface) this).getSimulationCount();
      }
    }
    // For types other than file interfaces, tFilename stays null. SHP has no return, so it falls
    // through to DBF after the extension swap, for example "map.shp" becomes "map.dbf". JSON,
    // CUSTOM and TRANSFORMED all reach the reflective default.
    switch (iInterfaceType) {
      case SHP:
        tFilename = tFilename.toLowerCase().endsWith("shp") ? tFilename.substring(0, tFilename.length() - 3) + "dbf" : tFilename;
      case DBF:
        return new DBFInterface(aStatisticPrefix + iName, tFilename);
      case NetCDF:
        return new NetCDFInterface(aStatisticPrefix + iName, ((FILEInterface) this).getPoolSize(), tFilename, tSimulationCount);
      case CSV:
        // The new CSV interface copies the divider, skip, line-count, header, unit and data-mode
        // settings. It gets the derived file name and null in the fourth argument.
        return new CSVInterface(aStatisticPrefix + iName, ((CSVInterface) this).getPoolSize(), tFilename, null, ((CSVInterface) this).getDivider(), ((CSVInterface) this).getSkipAboveSize(), ((CSVInterface) this).getLinesToRead(), ((CSVInterface) this).getSkipHeaderLines(), ((CSVInterface) this).getAddUnitToFieldName(), ((CSVInterface) this).getDataMode());
      case XML:
        return new XMLInterface(aStatisticPrefix + iName, ((XMLInterface) this).getPoolSize(), tFilename, null);
      case DATABASE:
        return new DatabaseInterface(aStatisticPrefix + iName, ((DatabaseInterface) this).getDriver(), ((DatabaseInterface) this).getURL(), ((DatabaseInterface) this).getPass(), ((DatabaseInterface) this).getUser());
      case MEMORY:
        return new MEMORYInterface(aStatisticPrefix + iName, iInterfaceElement);
      default:
        return createCustomInterface(aStatisticPrefix + iName, iInterfaceElement);
    }
  }

  /**
   * The type comes from the caller, not from the element. CUSTOM and TRANSFORMED have no case and
   * go through reflection.
   */
  public static FWSimInterface<?> createInterface(String aName, INTERFACE_TYPE aInterfaceType, Element aInterfaceElement) {
    switch (aInterfaceType) {
      case SHP:
        // Change extension 
        Element tChild = aInterfaceElement.getChild("filename");
        String tFilename = tChild.getTextTrim();
        tFilename = tFilename.toLowerCase().endsWith("shp") ? tFilename.substring(0, tFilename.length() - 3) + "dbf" : tFilename;
        // Writing the ".dbf" name back into the shared element mutates the caller's XML, so the
        // DBFInterface and any later reader of the element see the renamed file. The case then
        // falls through to DBF.
        tChild.setText(tFilename);
      case DBF:
        return new DBFInterface(aName, aInterfaceElement);
      case NetCDF:
        return new NetCDFInterface(aName, aInterfaceElement);
      case CSV:
        return new CSVInterface(aName, aInterfaceElement);
      case XML:
        return new XMLInterface(aName, aInterfaceElement);

      case JSON:
        return new JSONInterface(aName, aInterfaceElement);

      case DATABASE:
        return new DatabaseInterface(aName, aInterfaceElement);
      case MEMORY:
        return new MEMORYInterface(aName, aInterfaceElement);
      default:
        return createCustomInterface(aName, aInterfaceElement);
    }
  }

  /**
   * Create a custom interface via reflections
   *
   * @param aName name in simulation
   * @param aInterfaceElement element to parse for attributes
   * @return the custom interface
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static FWSimInterface<?> createCustomInterface(String aName, Element aInterfaceElement) {
    // The "class" attribute must hold a class name that Class.forName can load. A missing
    // attribute is only logged: execution still enters the try block, whose failures are logged
    // too, so the caller receives null.
    String tClassName = aInterfaceElement.getAttributeValue("class");
    if (StringHelper.isEmpty(tClassName)) {
      Logger.ERROR("Custom Interface can only be created with attribute 'class' : " + aName, new MissingSimResourceException("Custom Interface can only be created with attribute 'class' : " + aName), FWSimInterface.class);
    }
    // Parsing content to transform
    try {
      Class<FWSimInterface<?>> tTransformClass = (Class) Class.forName(tClassName);
      // getConstructor finds public constructors only. The class therefore needs a public (String,
      // Element) constructor, matching the arguments passed on the next line.
      Constructor<FWSimInterface<?>> tConstructor = tTransformClass.getConstructor(String.class, Element.class);
      return tConstructor.newInstance(aName, aInterfaceElement);
    } catch (Exception aException) {
      Logger.ERROR("Instantiation not possible: " + tClassName, aException, FWSimInterface.class);
    }
    return null;
  }

  /**
   * The pool size defaults to 10 and is replaced by the "poolsize" child when that child is
   * present. Integer.parseInt throws NumberFormatException on non-numeric text, and it is not
   * caught here.
   */
  protected FWSimInterface(String aName, INTERFACE_TYPE aInterfaceType, Element aInterfaceElement) {
    iName = aName;
    iInterfaceElement = aInterfaceElement;
    iPoolSize = 10;
    if (aInterfaceElement.getChildText("poolsize") != null) {
      iPoolSize = Integer.parseInt(aInterfaceElement.getChildText("poolsize"));
    }
    iInterfaceType = aInterfaceType;
  }

  /**
   * This constructor is for interfaces created in code. It holds no XML element, so the pool size
   * must be given directly.
   */
  protected FWSimInterface(String aName, INTERFACE_TYPE aInterfaceType, int aPoolsize) {
    iName = aName;
    iPoolSize = aPoolsize;
    iInterfaceType = aInterfaceType;
    iInterfaceElement = null;
  }

  //INTERFACE METHODS
  abstract public T getInterface(FWSimVarMap aVarMap, FWSimVariable.CONTENT_TYPE aDataType);

  abstract public FWSimResourceCache read(FWSimSession aSession, String aName, Object aKey, LinkedHashMap<String, String> aArrayMap, FWSimInputAdapter aAdapterResult, String aSimulationName, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException;

  /**
   * This method writes one row per call. A null statement makes it return without doing anything.
   * With iteration data, parameters 1 to 5 are filled first: 0, the project id, the simulation id
   * or name, a null integer, and an id generated from those values.
   */
  protected void writeToDatabase(Object[] aValues, PreparedStatement aTargetStatement, boolean aAddIterationData) throws SQLException {
    if (aTargetStatement == null) {
      return;
    }
    // Simulation data columns are only set if iteration data is added
    Integer tSimulationNameIndex = null;
    Integer tProjectIDIndex = null;
    if (aAddIterationData) {
      aTargetStatement.setInt(1, 0); //:= iterationId

      tProjectIDIndex = iColumnNamesInt.get("projectid");
      aTargetStatement.setString(2, (String) aValues[tProjectIDIndex]); //:= projectId      

      // When the row has a "simulationid" column it is preferred over "simulationname". If neither
      // is present, the index stays null.
      tSimulationNameIndex = iColumnNamesInt.get("simulationid");
      if (tSimulationNameIndex == null) {
        tSimulationNameIndex = iColumnNamesInt.get("simulationname");
      }
      aTargetStatement.setString(3, (String) aValues[tSimulationNameIndex]);

      aTargetStatement.setNull(4, Types.INTEGER);
      aTargetStatement.setString(5, FWSimHelper.generateSimulationID(0, (String) aValues[tProjectIDIndex], (String) aValues[tSimulationNameIndex], null));
    }
    for (int tI = 0; tI < aValues.length; tI++) {
      // The project and simulation cells are skipped because they were already bound to parameters
      // 2 and 3. When iteration data is off, the && short-circuits, so the null Integer indexes
      // are never unboxed.
      if (aAddIterationData && (tI == tProjectIDIndex || tI == tSimulationNameIndex)) {
        continue;
      }
      // The column is found by shifting the position 3 when iteration data is written; for
      // example, value index 2 looks up the name stored under 5. The parameter index then comes
      // from ColumnData, not from tI.
      ColumnData tColumnData = iColumnMap.get(iIntColumnNames.get(aAddIterationData ? tI + 3 : tI));
      Object tValue = aValues[tI];
      boolean tValueNull = tValue == null;
      // A value whose type does not fit its column is logged and written as null, so the row is still
      // executed. A data type matching no branch leaves its parameter unbound.
      try {
        if ("DOUBLE".equalsIgnoreCase(tColumnData.getDataType())) {
          if (!tValueNull) {
            aTargetStatement.setDouble(tColumnData.getColumnIndex(), (Double) tValue);
          } else {
            aTargetStatement.setNull(tColumnData.getColumnIndex(), Types.DOUBLE);
          }
        } else if ("DOUBLEARRAY".equalsIgnoreCase(tColumnData.getDataType())) {
          // Array columns accept either an already formatted String or a typed array. An array is
          // rendered through StringHelper.toStringForm, and anything else is bound as a CHAR null.
          if (!tValueNull && tValue instanceof String) {
            aTargetStatement.setString(tColumnData.getColumnIndex(), (String) tValue);
          } else if (!tValueNull && tValue instanceof Double[]) {
            aTargetStatement.setString(tColumnData.getColumnIndex(), StringHelper.toStringForm((Double[]) tValue));
          } else {
            aTargetStatement.setNull(tColumnData.getColumnIndex(), Types.CHAR);
          }
        } else if ("INT".equalsIgnoreCase(tColumnData.getDataType())) {
          if (!tValueNull) {
            aTargetStatement.setInt(tColumnData.getColumnIndex(), (Integer) tValue);
          } else {
            aTargetStatement.setNull(tColumnData.getColumnIndex(), Types.INTEGER);
          }
        } else if ("INTARRAY".equalsIgnoreCase(tColumnData.getDataType())) {
          if (!tValueNull && tValue instanceof String) {
            aTargetStatement.setString(tColumnData.getColumnIndex(), (String) tValue);
          } else if (!tValueNull && tValue instanceof Integer[]) {
            aTargetStatement.setString(tColumnData.getColumnIndex(), StringHelper.toStringForm((Integer[]) tValue));
          } else {
            aTargetStatement.setNull(tColumnData.getColumnIndex(), Types.CHAR);
          }
        } else if ("BOOLEAN".equalsIgnoreCase(tColumnData.getDataType())) {
          if (!tValueNull) {
            aTargetStatement.setBoolean(tColumnData.getColumnIndex(), (Boolean) tValue);
          } else {
            aTargetStatement.setNull(tColumnData.getColumnIndex(), Types.BOOLEAN);
          }
        } else if (tColumnData.isCharType()) {
          if (!tValueNull) {
            aTargetStatement.setString(tColumnData.getColumnIndex(), tValue.toString());
          } else {
            aTargetStatement.setNull(tColumnData.getColumnIndex(), Types.CHAR);
          }
        } else if ("DATE".equalsIgnoreCase(tColumnData.getDataType())) {
          if (!tValueNull) {
            // A DATE cell must be a LocalDateTime. Only its date part is stored, and a different
            // type is cast-failed into the catch below.
            aTargetStatement.setDate(tColumnData.getColumnIndex(), java.sql.Date.valueOf(((LocalDateTime) tValue).toLocalDate()));
          } else {
            aTargetStatement.setNull(tColumnData.getColumnIndex(), Types.DATE);
          }
        }
      } catch (Exception e) {
        Logger.ERROR("Wrong data type in resource ", e, this);
        // When the column lookup found nothing, the NullPointerException from getDataType lands
        // here and no parameter is bound for that cell.
        if (tColumnData != null) {
          aTargetStatement.setNull(tColumnData.getColumnIndex(), Types.NULL);
        }
      }
    }
    // The statement executes even if some cells fell back to null, which produces one row per
    // call.
    aTargetStatement.execute();
  }

  /**
   * Collects data from list of array and transforms data to one Array (collects the same columns)
   *
   * @param arrays rows to collect
   * @param aVariables variables describing each column
   * @return one row with array columns filled from all rows
   */
  protected static Object[] transformArrays(List<Object[]> arrays, FWSimVariable<?>[] aVariables) {
    // The result width comes from the first row, so an empty list throws. Non-array columns keep
    // the first row's value. Each array column gets one slot per row: for example, three rows
    // yield a Double[3].
    Object[] tResultArray = new Object[arrays.get(0).length];
    boolean tFirst = true;
    for (int i = 0; i < arrays.size(); i++) {
      Object[] tArray = arrays.get(i);
      for (int j = 0; j < tResultArray.length; j++) {
        // The typed arrays are allocated only while processing the first row, and later rows only
        // fill in their slot.
        if (tFirst && aVariables[j].isArray()) {
          if (aVariables[j].isDouble()) {
            tResultArray[j] = new Double[arrays.size()];
          } else if (aVariables[j].isInt()) {
            tResultArray[j] = new Integer[arrays.size()];
          } else {
            tResultArray[j] = new String[arrays.size()];
          }
        } else if (tFirst) {
          tResultArray[j] = tArray[j];
        }
        // Row i writes slot i. If the row's cell is already an array, only its first element is
        // taken.
        if (DATA_TYPE.DOUBLEARRAY == aVariables[j].getDataType() && tArray[j] instanceof Double[]) {
          ((Double[]) tResultArray[j])[i] = ((Double[])tArray[j])[0];
        } else if (DATA_TYPE.DOUBLEARRAY == aVariables[j].getDataType()) {
          ((Double[]) tResultArray[j])[i] = ((Double) tArray[j]);
        } else if (DATA_TYPE.INTARRAY == aVariables[j].getDataType() && tArray[j] instanceof Integer[]) {
          ((Integer[]) tResultArray[j])[i] = ((Integer[])tArray[j])[0];
        } else if (DATA_TYPE.INTARRAY == aVariables[j].getDataType()) {
          ((Integer[]) tResultArray[j])[i] = ((Integer) tArray[j]);
        } else if (DATA_TYPE.CHARARRAY == aVariables[j].getDataType() && tArray[j] instanceof String[]) {
          ((String[]) tResultArray[j])[i] = ((String[])tArray[j])[0];
        } else if (DATA_TYPE.CHARARRAY == aVariables[j].getDataType()) {
          ((String[]) tResultArray[j])[i] = ((String) tArray[j]);
        }
      }
      tFirst = false;
    }
    return tResultArray;
  }

  /**
   * This method fills aT from the raw cells in aObjects, in header-map order, so aT[k] belongs to
   * the k-th header variable. It returns the key value: one object for a single key, a list in
   * header order for several keys, or null when no header variable is named in aKeyMap.
   */
  protected static Object readColArray(String aProjectID, LinkedHashMap<String, FWSimVariable<?>> iHeaderMap, MultiHashMap<Integer, Integer> iHeaderMatch, List<?> aObjects, LinkedHashMap<String, String> aKeyMap, Object[] aT) {
    //TODO Use Parameter as table search!
    //Get Key Value
    Object tKeyValue = null;
    if (aKeyMap.size() > 1) {
      tKeyValue = new ArrayList<Object>();
    }
    int tArrayIndex = 0;
    for (Map.Entry<String, FWSimVariable<?>> tEntry : iHeaderMap.entrySet()) {
      try {
        //check position of value
        List<Integer> tPlaces = Arrays.asList(new Integer[]{tArrayIndex});
        if (iHeaderMatch.containsKey(tArrayIndex)) {
          tPlaces = iHeaderMatch.get(tArrayIndex);
        }
        if (!tEntry.getValue().isArray()) {
          // A scalar reads only the first matched column, converted from its string form by
          // transformDataType.
          aT[tArrayIndex] = FWSimVariable.transformDataType(aObjects.get(tPlaces.get(0)) == null ? null : aObjects.get(tPlaces.get(0)).toString(), tEntry.getValue());

        } else {
          // setCount is given the number of matched columns, and the length of the array it
          // returns sizes the typed array. For example, "temp" matched to columns 4, 5 and 6
          // yields a Double[3] parsed from those cells.
          Integer[] tColumns = tEntry.getValue().setCount(tPlaces.size());
          if (tEntry.getValue().isDouble()) {
            Double[] tArray = new Double[tColumns.length];
            for (int tI = 0; tI < tArray.length; tI++) {
              int tPlace = tPlaces.get(tI);
              if (aObjects.get(tPlace) != null) {
                // A parse failure jumps to the catch before the array is stored, so aT keeps its
                // previous value for this variable. Null cells stay null in the array.
                tArray[tI] = Double.parseDouble(aObjects.get(tPlace).toString());
              }
            }
            aT[tArrayIndex] = tArray;
          } else if (tEntry.getValue().isInt()) {
            Integer[] tArray = new Integer[tColumns.length];
            for (int tI = 0; tI < tArray.length; tI++) {
              int tPlace = tPlaces.get(tI);
              if (aObjects.get(tPlace) != null) {
                tArray[tI] = Integer.parseInt(aObjects.get(tPlace).toString());
              }

            }
            aT[tArrayIndex] = tArray;
          } else if (tEntry.getValue().isString()) {
            String[] tArray = new String[tColumns.length];
            for (int tI = 0; tI < tArray.length; tI++) {
              int tPlace = tPlaces.get(tI);
              if (aObjects.get(tPlace) != null) {
                tArray[tI] = aObjects.get(tPlace).toString();
              }

            }
            aT[tArrayIndex] = tArray;
          } else {
            // Array variables that are neither double, int nor string fall back to the cell at
            // their own position.
            aT[tArrayIndex] = FWSimVariable.transformDataType(aObjects.get(tArrayIndex) == null ? null : aObjects.get(tArrayIndex).toString(), tEntry.getValue());
          }
        }
      } catch (NumberFormatException aException) {
        // Only NumberFormatException is caught and logged. The key collection below still runs for
        // this variable.
        Logger.ERROR(("Error in FWSimResourceCache parsing data in variable: " + tEntry.getKey()), aException, tEntry.getValue());
      }
      // Collect key values; several keys are gathered in a list
      if (aKeyMap.containsValue(tEntry.getKey()) && aKeyMap.size() > 1) {
        ((ArrayList<Object>) tKeyValue).add(aT[tArrayIndex]);
      } else if (aKeyMap.containsValue(tEntry.getKey())) {
        tKeyValue = aT[tArrayIndex];
      }
      // The index advances once per header entry, which keeps aT aligned with the header map.
      tArrayIndex++;
    }
    return tKeyValue;

  }

  /**
   * Checks the header field for double column entries
   *
   *
   * @param aStrings column headers
   * @param aHeaderVariables header variables
   * @return null or number each column should be added as one array and several column once direct
   */
  protected static MultiHashMap<Integer, Integer> checkHeaderForColMode(String[] aStrings, LinkedHashMap<String, FWSimVariable<?>> aHeaderVariables) {
    // Case one by one
    if (aStrings.length == aHeaderVariables.size()) {
      // When there are as many columns as variables, they map one to one, and callers fall back to
      // positional reading.
      return null;
    }
    MultiHashMap<Integer, Integer> tReturnHash = new MultiHashMap<>();
    int i = 0;
    boolean tHasArrayMatch = false;

    for (FWSimVariable tHeaderVariable : aHeaderVariables.values()) {
      for (int tJ = 0; tJ < aStrings.length; tJ++) {
        String tColHeaderString = aStrings[tJ];
        // Retreive only name of field_name
        String tHeaderName = StringHelper.getAfterDivider(tHeaderVariable.getFieldName(), ".");
        // The matching is case-insensitive: a name followed by an optional underscore and digits,
        // such as "temp_1", "temp2" or "TEMP_3", collects every such column under variable i. An
        // exact name match records one column and stops scanning for that variable.
        if (tColHeaderString.toLowerCase().matches(tHeaderName.toLowerCase() + "[_]?\\d+")) {
          tReturnHash.putEntry(i, tJ);
          tHasArrayMatch = true;
        } else if (tColHeaderString.equalsIgnoreCase(tHeaderName)) {
          tReturnHash.putEntry(i, tJ);
          break;
        }
      }
      i++;
    }
    // The map is returned only if at least one numbered column matched. Exact-only matches return
    // null, so plain positional reading is used.
    return tReturnHash.isEmpty() || !tHasArrayMatch ? null : tReturnHash;
  }

  /**
   * Retrieves name of the interface
   *
   * @return name
   */
  public String getName() {
    return iName;
  }

  /**
   * Retrieves poolsize of interface The interface can pool up to poolsize items to be returned quicker the more memory this pool takes up!
   *
   * @return poolsize
   */
  public int getPoolSize() {
    return iPoolSize;
  }

  /**
   * Return interfacetype
   *
   * @return interfacetype
   */
  public INTERFACE_TYPE getInterfaceType() {
    return iInterfaceType;
  }

  /**
   * Every subclass must implement this. Because it is declared to throw Exception, implementations
   * may propagate failures to the caller.
   */
  @Override
  public abstract void finalize() throws Exception;

  /**
   * Serializes/ writes xml content from interface
   *
   * @return xml content
   */
  public Element toXML() {
    // interface
    Element tInterfaceElement = new Element("interface");
    // Only the base fields are written, using the same "id", "type" and "poolsize" names that
    // createInterface and the element constructor read.
    tInterfaceElement.setAttribute("id", this.getName());
    tInterfaceElement.setAttribute("type", this.getInterfaceType().toString());
    // poolsize
    Element tPoolsizeElement = new Element("poolsize");
    tPoolsizeElement.setText(iPoolSize + "");
    tInterfaceElement.addContent(tPoolsizeElement);
    return tInterfaceElement;
  }

  @Override
  public String toString() {
    return "Interface: " + iInterfaceType.toString() + "; " + iName;
  }

  /**
   * The XML "type" attribute must spell a constant exactly, because Enum.valueOf is
   * case-sensitive; for example, "NetCDF" works but "NETCDF" does not.
   */
  public enum INTERFACE_TYPE {
    SHP,
    DBF,
    NetCDF,
    CSV,
    XML,
    JSON,
    DATABASE,
    CUSTOM,
    MEMORY,
    TRANSFORMED
  }
}
