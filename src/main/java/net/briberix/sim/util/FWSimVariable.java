package net.briberix.sim.util;

import java.io.File;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import net.briberix.core.jexl.JexlHelper;
import net.briberix.core.jexl.JexlRuleScript;
import net.briberix.core.jexl.JexlRuleScript.COMPLEXITY;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.check.FWCheckHelper;
import net.briberix.sim.check.FWCheckHelper.CHECK_LEVEL;
import net.briberix.sim.exceptions.SimFieldMissingException;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;

import org.jdom2.Element;

/**
 * A typed simulation variable. Its metadata (name, types, unit, limits, default, rule, source) is
 * held in a {@link MetaData} object that clones share; the value and the variable map belong to the
 * instance. Writes go through {@link #setValue(Object, FWSimFieldContainer)}, which runs the checks
 * of the session checker (write protection, source ownership, limits) when there is one.
 *
 * @param <T> the Java type of the value
 */
public class FWSimVariable<T> {

    /**
     * The role of a variable inside the simulation.
     */
    public static enum CONTENT_TYPE {
        var, dyn, constant, input, privat, sys, mgm, cal, out, rate, res, sim, state;
    }

    /**
     * The data type of a variable. The Java value types are String, String[], LocalDateTime,
     * LocalDateTime[], Integer, Integer[], Double, Double[], Double[][], Boolean and String/File.
     */
    public static enum DATA_TYPE {
        CHAR, CHARARRAY, DATE, DATEARRAY, INT, INTARRAY, DOUBLE, DOUBLEARRAY, DOUBLEMATRIX, BOOLEAN, FILE;
    }

    /**
     * The aggregation of an output column over the steps between two writes of an output that is
     * not written daily: FIRST and LAST keep the first/last value, SUM, AVG, MIN and MAX aggregate
     * numbers, IGNORE takes the current value without aggregation.
     */
    public static enum MODE_TYPE {
        FIRST, LAST, SUM, AVG, MIN, MAX, IGNORE;
    }

    /**
     * The metadata of a variable, shared by the variable and its clones.
     */
    protected static class MetaData {
        private String iName;
        private String iFieldName;
        private String iDescription;
        private DATA_TYPE iDataType;
        private CONTENT_TYPE iContentType;
        private String iUnit;
        private Number iMin;
        private Number iMax;
        private Object iDefault;
        private FWSimFieldContainer iSource;
        private String[] iOptions;
        private String iOrder;
        private MODE_TYPE iModeType;
        private String iRule;
        private JexlRuleScript iRuleScript;
        private COMPLEXITY iRuleComplexity = COMPLEXITY.VALUE;
        private Set<String> iOutputLinks = new HashSet<String>();
        private Integer[] iCount;
        private boolean iMeasData = false;
    }

    // ---------------------------MEMBERVARIABLES---------------------------
    /**
     * the metadata, shared with clones of this variable
     */
    protected final MetaData iMetaData;
    /**
     * the current value
     */
    private T iValue;
    /**
     * the variable map this variable belongs to (may be null for templates)
     */
    private FWSimVarMap iVarMap;

    /**
     * Constructor used by subclasses and clones: takes the shared metadata, a value and a map.
     *
     * @param aMetaData the metadata of the variable to copy (a {@link MetaData})
     * @param aValue the value
     * @param aVarMap the variable map this variable belongs to
     */
    protected FWSimVariable(Object aMetaData, T aValue, FWSimVarMap aVarMap) {
        iMetaData = (MetaData) aMetaData;
        iValue = aValue;
        iVarMap = aVarMap;
    }

    private FWSimVariable(String aName, String aFieldName, String aDescription, DATA_TYPE aDataType, CONTENT_TYPE aContentType, String aUnit, Number aMin, Number aMax, Object aDefault,
            FWSimFieldContainer aSource) {
        iMetaData = new MetaData();
        iMetaData.iName = aName;
        iMetaData.iFieldName = aFieldName;
        iMetaData.iDescription = aDescription;
        iMetaData.iDataType = aDataType;
        iMetaData.iContentType = aContentType;
        iMetaData.iUnit = aUnit;
        iMetaData.iMin = aMin;
        iMetaData.iMax = aMax;
        iMetaData.iSource = aSource;
        iMetaData.iDefault = convertValue(aDefault, aDataType);
        iVarMap = aSource != null ? aSource.getVarMap() : null;
        setDefaultValue();
    }

    // ---------------------------FACTORIES---------------------------

    /**
     * Creates a variable. For a container other than the solution the key of the variable
     * ({@link #getName()}) is "&lt;container&gt;.&lt;name&gt;", otherwise the name itself;
     * {@link #getFieldName()} is always the short name.
     *
     * @param aName the (short) name
     * @param aDescription the description
     * @param aDataType the data type
     * @param aContentType the content type
     * @param aUnit the unit (URI)
     * @param aMin the minimum or null
     * @param aMax the maximum or null
     * @param aDefaultValue the default value (converted to the data type) or null
     * @param aSource the owning field container or null
     * @return the new variable
     */
    public static FWSimVariable<?> createSimVariable(String aName, String aDescription, DATA_TYPE aDataType, CONTENT_TYPE aContentType, String aUnit, Number aMin, Number aMax, Object aDefaultValue,
            FWSimFieldContainer aSource) {
        String tName = aName;
        String tFieldName = aName;
        if (aSource != null && !(aSource instanceof FWSimSolution) && aSource.getName() != null) {
            String tPrefix = aSource.getName() + ".";
            if (aName.startsWith(tPrefix)) {
                tFieldName = aName.substring(tPrefix.length());
            } else {
                tName = tPrefix + aName;
            }
        }
        return new FWSimVariable<Object>(tName, tFieldName, aDescription, aDataType, aContentType, aUnit, aMin, aMax, aDefaultValue, aSource);
    }

    /**
     * Creates a variable from a &lt;var&gt;, &lt;dyn&gt;, &lt;cal&gt;, &lt;res&gt;, &lt;out&gt; or
     * similar element. Attributes: id, datatype (default DOUBLE), description, unit, min, max,
     * default, rule, order, mode, options, count; the text of the element (or the default
     * attribute) is the value. The element name gives the content type (var when unknown).
     *
     * @param aVarElement the element
     * @param aSource the owning container
     * @return the new variable
     */
    public static FWSimVariable<?> createSimVariable(Element aVarElement, FWSimFieldContainer aSource) {
        CONTENT_TYPE tContentType = CONTENT_TYPE.var;
        for (CONTENT_TYPE tType : CONTENT_TYPE.values()) {
            if (tType.name().equals(aVarElement.getName())) {
                tContentType = tType;
            }
        }
        String tDataTypeString = aVarElement.getAttributeValue("datatype");
        DATA_TYPE tDataType = StringHelper.isEmpty(tDataTypeString) ? DATA_TYPE.DOUBLE : DATA_TYPE.valueOf(tDataTypeString.trim());

        String tMinString = aVarElement.getAttributeValue("min");
        String tMaxString = aVarElement.getAttributeValue("max");
        Number tMin = StringHelper.isEmpty(tMinString) ? null : parseNumber(tMinString);
        Number tMax = StringHelper.isEmpty(tMaxString) ? null : parseNumber(tMaxString);

        String tValueText = readValueText(aVarElement);
        Object tValue = StringHelper.isEmpty(tValueText) ? null : transformDataType(tValueText, tDataType);

        FWSimVariable<?> tVariable = createSimVariable(aVarElement.getAttributeValue("id"), aVarElement.getAttributeValue("description"), tDataType, tContentType,
                aVarElement.getAttributeValue("unit"), tMin, tMax, tValue, aSource);
        tVariable.readOptionalAttributes(aVarElement);
        return tVariable;
    }

    /**
     * Creates a variable of an output header: its key is aName, its short name aFieldName, and its
     * rule names the source (a variable key or a JEXL expression).
     *
     * @param aName the key
     * @param aDescription the description
     * @param aFieldName the column name
     * @param aDataType the data type
     * @param aUnit the unit
     * @param aDefaultValue the default value or null
     * @param aRule the rule
     * @param aModeType the aggregation mode
     * @param aSource the output adapter or null
     * @return the new variable with content type out
     */
    public static FWSimVariable<?> createOutputSimVariable(String aName, String aDescription, String aFieldName, DATA_TYPE aDataType, String aUnit, Object aDefaultValue, String aRule,
            MODE_TYPE aModeType, FWSimFieldContainer aSource) {
        FWSimVariable<?> tVariable = new FWSimVariable<Object>(aName, aFieldName, aDescription, aDataType, CONTENT_TYPE.out, aUnit, null, null, aDefaultValue, aSource);
        tVariable.setRule(aRule);
        tVariable.setModeType(aModeType);
        return tVariable;
    }

    private void readOptionalAttributes(Element aVarElement) {
        String tRule = aVarElement.getAttributeValue("rule");
        if (!StringHelper.isEmpty(tRule)) {
            setRule(tRule);
        }
        iMetaData.iOrder = aVarElement.getAttributeValue("order");
        String tMode = aVarElement.getAttributeValue("mode");
        if (!StringHelper.isEmpty(tMode)) {
            iMetaData.iModeType = MODE_TYPE.valueOf(tMode.trim());
        }
        String tOptions = aVarElement.getAttributeValue("options");
        if (!StringHelper.isEmpty(tOptions)) {
            iMetaData.iOptions = StringHelper.toStringArray(tOptions);
        }
        String tCount = aVarElement.getAttributeValue("count");
        if (!StringHelper.isEmpty(tCount)) {
            iMetaData.iCount = StringHelper.toIntArray(tCount.trim().startsWith("{") ? tCount.trim() : "{" + tCount.trim() + "}");
        }
    }

    /**
     * The value of a variable element: its text, else its default attribute.
     */
    private static String readValueText(Element aVarElement) {
        String tValueText = aVarElement.getTextTrim();
        return StringHelper.isEmpty(tValueText) ? aVarElement.getAttributeValue("default") : tValueText;
    }

    private static Number parseNumber(String aString) {
        String tString = aString.trim();
        if (tString.matches("[-+]?\\d+")) {
            return Integer.valueOf(tString);
        }
        return Double.valueOf(tString);
    }

    // ---------------------------STATIC CONVERSION---------------------------

    /**
     * Sets a value of any type (a String is parsed) on the given variable, with the checks.
     *
     * @param aValue the value
     * @param aVariable the variable
     * @param aWriter the writing container
     */
    public static void setValue(Object aValue, FWSimVariable<?> aVariable, FWSimFieldContainer aWriter) {
        aVariable.setObjectValue(aValue, aWriter);
    }

    /**
     * Parses the text, sets it as value and as default of the variable.
     *
     * @param aValueText the text of the value
     * @param aVariable the variable
     * @param aWriter the writing container
     */
    public static void setValueAndDefault(String aValueText, FWSimVariable<?> aVariable, FWSimFieldContainer aWriter) {
        aVariable.setObjectValue(aValueText, aWriter);
        aVariable.iMetaData.iDefault = copyValue(aVariable.getValue());
    }

    /**
     * Parses a text to the Java type of the given data type. An empty text gives null.
     *
     * @param aString the text
     * @param aDataType the data type
     * @return the value
     * @throws NumberFormatException if a number cannot be parsed
     */
    public static Object transformDataType(String aString, DATA_TYPE aDataType) {
        if (aString == null || aString.trim().isEmpty()) {
            return null;
        }
        String tString = aString.trim();
        switch (aDataType) {
            case CHARARRAY:
                return StringHelper.toStringArray(tString);
            case DATE:
                return StringHelper.parseDate(tString, null);
            case DATEARRAY:
                return StringHelper.toDateArray(tString.replace("{", "").replace("}", ""));
            case INT:
                return parseInteger(tString);
            case DOUBLE:
                return Double.valueOf(tString);
            case BOOLEAN:
                return StringHelper.parseBoolean(tString);
            case DOUBLEARRAY:
                return StringHelper.toDoubleArray(tString);
            case INTARRAY:
                return StringHelper.toIntArray(tString);
            case DOUBLEMATRIX:
                return StringHelper.toDoubleMatrix(tString);
            default:
                return aString;
        }
    }

    /**
     * Parses a text to the Java type of the given variable.
     *
     * @param aString the text
     * @param aVariable the variable
     * @return the value
     */
    public static Object transformDataType(String aString, FWSimVariable<?> aVariable) {
        if (aString == null || aString.trim().isEmpty()) {
            return null;
        }
        if (aVariable.getDataType() == DATA_TYPE.DATE) {
            return StringHelper.parseDate(aString.trim(), (LocalDateTime) aVariable.getDefault());
        }
        return transformDataType(aString, aVariable.getDataType());
    }

    private static Integer parseInteger(String aString) {
        try {
            return Integer.valueOf(aString);
        } catch (NumberFormatException aException) {
            double tValue = Double.parseDouble(aString);
            if (tValue != Math.rint(tValue)) {
                throw aException;
            }
            return (int) tValue;
        }
    }

    /**
     * Maps the name of a column type (an SQL type or a data type name) to a data type.
     *
     * @param aSQLType the type name
     * @return the data type (CHAR if unknown)
     */
    public static DATA_TYPE transformDBDataType(String aSQLType) {
        if (aSQLType == null) {
            return DATA_TYPE.CHAR;
        }
        String tType = aSQLType.trim().toUpperCase();
        if (tType.startsWith("INT") || tType.equals("SMALLINT") || tType.equals("TINYINT") || tType.equals("BIGINT")) {
            return DATA_TYPE.INT;
        }
        if (tType.startsWith("DOUBLE") || tType.startsWith("FLOAT") || tType.startsWith("REAL") || tType.startsWith("DECIMAL") || tType.startsWith("NUMERIC")) {
            return DATA_TYPE.DOUBLE;
        }
        if (tType.startsWith("DATE") || tType.startsWith("TIMESTAMP")) {
            return DATA_TYPE.DATE;
        }
        if (tType.startsWith("BOOL") || tType.equals("BIT")) {
            return DATA_TYPE.BOOLEAN;
        }
        return DATA_TYPE.CHAR;
    }

    /**
     * Returns a readable label of a content type.
     *
     * @param aContentType the content type
     * @return the label
     */
    public static String transformContentType(CONTENT_TYPE aContentType) {
        if (aContentType == null) {
            return "";
        }
        switch (aContentType) {
            case var:
                return "Variable";
            case dyn:
                return "Dynamic Variable";
            case constant:
                return "Constant";
            case input:
                return "Input";
            case privat:
                return "Private";
            case sys:
                return "System";
            case mgm:
                return "Management";
            case cal:
                return "Calibration";
            case out:
                return "Output";
            case rate:
                return "Rate";
            case res:
                return "Resource";
            case sim:
                return "SimComponent";
            case state:
                return "State";
            default:
                return aContentType.toString();
        }
    }

    /**
     * Converts a value to the Java type of a data type: Strings are parsed, numbers are converted
     * between Integer and Double, dates to LocalDateTime.
     */
    private static Object convertValue(Object aValue, DATA_TYPE aDataType) {
        if (aValue == null || aDataType == null) {
            return aValue;
        }
        if (aValue instanceof String && aDataType != DATA_TYPE.CHAR && aDataType != DATA_TYPE.FILE) {
            return transformDataType((String) aValue, aDataType);
        }
        switch (aDataType) {
            case INT:
                if (aValue instanceof Number && !(aValue instanceof Integer)) {
                    return ((Number) aValue).intValue();
                }
                break;
            case DOUBLE:
                if (aValue instanceof Number && !(aValue instanceof Double)) {
                    return ((Number) aValue).doubleValue();
                }
                break;
            case DOUBLEARRAY:
                if (aValue instanceof Number[] && !(aValue instanceof Double[])) {
                    Number[] tArray = (Number[]) aValue;
                    Double[] tResult = new Double[tArray.length];
                    for (int tI = 0; tI < tArray.length; tI++) {
                        tResult[tI] = tArray[tI] == null ? null : tArray[tI].doubleValue();
                    }
                    return tResult;
                } else if (aValue instanceof double[]) {
                    return StringHelper.toDoubleArray((double[]) aValue);
                }
                break;
            case INTARRAY:
                if (aValue instanceof Number[] && !(aValue instanceof Integer[])) {
                    Number[] tArray = (Number[]) aValue;
                    Integer[] tResult = new Integer[tArray.length];
                    for (int tI = 0; tI < tArray.length; tI++) {
                        tResult[tI] = tArray[tI] == null ? null : tArray[tI].intValue();
                    }
                    return tResult;
                } else if (aValue instanceof int[]) {
                    return StringHelper.toIntArray((int[]) aValue);
                }
                break;
            case DATE:
                if (aValue instanceof java.sql.Date) {
                    return LocalDateTime.of(((java.sql.Date) aValue).toLocalDate(), LocalTime.MIDNIGHT);
                } else if (aValue instanceof Date) {
                    return StringHelper.parseDate(new java.sql.Timestamp(((Date) aValue).getTime()), null);
                }
                break;
            case BOOLEAN:
                if (!(aValue instanceof Boolean)) {
                    return StringHelper.parseBoolean(aValue);
                }
                break;
            case CHAR:
                if (!(aValue instanceof String)) {
                    return aValue.toString();
                }
                break;
            default:
                break;
        }
        return aValue;
    }

    // ---------------------------VALUE---------------------------

    /**
     * Returns the live value (arrays are not copied).
     *
     * @return the value
     */
    public T getValue() {
        return iValue;
    }

    /**
     * Sets the value after the checks of the session checker (write protection by content type,
     * ownership and limits). Never throws a checked exception; at check level STRICT a violation
     * ends in an unchecked exception.
     *
     * @param aValue the new value
     * @param aWriter the container that writes
     */
    @SuppressWarnings("unchecked")
    public void setValue(T aValue, FWSimFieldContainer aWriter) {
        FWCheckHelper tChecker = getChecker();
        T tValue = aValue;
        if (tChecker != null && tChecker.getCheckLevel() != CHECK_LEVEL.OFF) {
            tChecker.checkWriteProtectionOnContentType(this, getContentType(), aWriter);
            if (getSource() != null && aWriter != null) {
                tChecker.checkSource(this, getSource(), aWriter);
            }
            if (tValue != null && (getMin() != null || getMax() != null)) {
                tValue = (T) checkLimits(tChecker, tValue);
            }
        }
        iValue = tValue;
    }

    private Object checkLimits(FWCheckHelper aChecker, Object aValue) {
        try {
            if (aValue instanceof Number) {
                Number tChecked = aChecker.checkLimits(this, (Number) aValue, getMin(), getMax());
                return tChecked == aValue ? aValue : convertValue(tChecked, getDataType());
            } else if (aValue instanceof Double[]) {
                Double[] tArray = (Double[]) aValue;
                for (int tI = 0; tI < tArray.length; tI++) {
                    if (tArray[tI] != null) {
                        Number tChecked = aChecker.checkLimits(this, tArray[tI], getMin(), getMax());
                        if (tChecked != tArray[tI]) {
                            tArray[tI] = tChecked.doubleValue();
                        }
                    }
                }
            } else if (aValue instanceof Integer[]) {
                Integer[] tArray = (Integer[]) aValue;
                for (int tI = 0; tI < tArray.length; tI++) {
                    if (tArray[tI] != null) {
                        Number tChecked = aChecker.checkLimits(this, tArray[tI], getMin(), getMax());
                        if (tChecked != tArray[tI]) {
                            tArray[tI] = tChecked.intValue();
                        }
                    }
                }
            }
        } catch (SimValueOutOfRangeException aException) {
            if (Logger.isERROR()) {
                Logger.ERROR("Value out of range in " + getName(), aException, getSource());
            }
            throw new RuntimeException(aException);
        }
        return aValue;
    }

    /**
     * Returns the checker of the session of this variable's map, or null.
     */
    private FWCheckHelper getChecker() {
        if (iVarMap == null) {
            return null;
        }
        FWSimSession tSession = iVarMap.getCurrentSession();
        return tSession != null ? tSession.getChecker() : null;
    }

    /**
     * Sets a value of any type: Strings are parsed, numbers converted to the data type.
     *
     * @param aValue the value
     * @param aWriter the writing container
     */
    @SuppressWarnings("unchecked")
    void setObjectValue(Object aValue, FWSimFieldContainer aWriter) {
        Object tValue = aValue;
        if (tValue instanceof String) {
            tValue = transformDataType((String) tValue, this);
        } else if (tValue instanceof File && getDataType() != DATA_TYPE.FILE) {
            tValue = tValue.toString();
        } else {
            tValue = convertValue(tValue, getDataType());
        }
        setValue((T) tValue, aWriter);
    }

    /**
     * Sets one element of an array value (the array is created or enlarged when needed).
     *
     * @param aIndex the index
     * @param aValue the element value
     * @param aWriter the writing container
     */
    @SuppressWarnings("unchecked")
    public void setArrayValue(int aIndex, Double aValue, FWSimFieldContainer aWriter) {
        Object tValue = getValue();
        if (getDataType() == DATA_TYPE.INTARRAY) {
            Integer[] tArray = (Integer[]) tValue;
            if (tArray == null || tArray.length <= aIndex) {
                tArray = tArray == null ? new Integer[aIndex + 1] : Arrays.copyOf(tArray, aIndex + 1);
            }
            tArray[aIndex] = aValue == null ? null : aValue.intValue();
            setValue((T) tArray, aWriter);
        } else {
            Double[] tArray = (Double[]) tValue;
            if (tArray == null || tArray.length <= aIndex) {
                tArray = tArray == null ? new Double[aIndex + 1] : Arrays.copyOf(tArray, aIndex + 1);
            }
            tArray[aIndex] = aValue;
            setValue((T) tArray, aWriter);
        }
    }

    /**
     * Sets the value to null (with the write checks).
     *
     * @param aWriter the writing container
     */
    public void setNull(FWSimFieldContainer aWriter) {
        setValue(null, aWriter);
    }

    /**
     * Sets the value back to the default (overridable).
     */
    public void reset() {
        setDefaultValue();
    }

    /**
     * Sets the value to (a copy of) the default, without checks.
     */
    @SuppressWarnings("unchecked")
    public void setDefaultValue() {
        iValue = (T) copyValue(iMetaData.iDefault);
    }

    private static Object copyValue(Object aValue) {
        if (aValue instanceof Double[][]) {
            Double[][] tMatrix = (Double[][]) aValue;
            Double[][] tCopy = new Double[tMatrix.length][];
            for (int tI = 0; tI < tMatrix.length; tI++) {
                tCopy[tI] = tMatrix[tI] == null ? null : tMatrix[tI].clone();
            }
            return tCopy;
        } else if (aValue instanceof Object[]) {
            return ((Object[]) aValue).clone();
        }
        return aValue;
    }

    /**
     * @return the default value
     */
    public Object getDefault() {
        return iMetaData.iDefault;
    }

    // ---------------------------METADATA---------------------------

    /**
     * @return the key of the variable in the variable map
     */
    public String getName() {
        return iMetaData.iName;
    }

    /**
     * @return the short name of the variable (without the container prefix)
     */
    public String getFieldName() {
        return iMetaData.iFieldName;
    }

    /**
     * @return the name as used inside JEXL rules ("." replaced by "__")
     */
    public String getInternalName() {
        return getName() == null ? null : getName().replace(".", "__");
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return iMetaData.iDescription;
    }

    /**
     * @return the data type
     */
    public DATA_TYPE getDataType() {
        return iMetaData.iDataType;
    }

    /**
     * @return the content type
     */
    public CONTENT_TYPE getContentType() {
        return iMetaData.iContentType;
    }

    /**
     * @param aContentType the new content type
     */
    public void setContentType(CONTENT_TYPE aContentType) {
        iMetaData.iContentType = aContentType;
    }

    /**
     * @return the owning container
     */
    public FWSimFieldContainer getSource() {
        return iMetaData.iSource;
    }

    /**
     * @return the variable map this variable belongs to
     */
    public FWSimVarMap getVarMap() {
        return iVarMap;
    }

    /**
     * @return the unit (URI)
     */
    public String getUnit() {
        return iMetaData.iUnit;
    }

    /**
     * @return the short label of the unit: the last part of the unit URI
     */
    public String getStringUnit() {
        String tUnit = getUnit();
        if (tUnit == null) {
            return "";
        }
        int tIndex = Math.max(tUnit.lastIndexOf('/'), tUnit.lastIndexOf('#'));
        return tIndex >= 0 ? tUnit.substring(tIndex + 1) : tUnit;
    }

    /**
     * @return the minimum or null
     */
    public Number getMin() {
        return iMetaData.iMin;
    }

    /**
     * @return the maximum or null
     */
    public Number getMax() {
        return iMetaData.iMax;
    }

    /**
     * @return the allowed values or null
     */
    public String[] getOptions() {
        return iMetaData.iOptions;
    }

    /**
     * @return the order string of a dyn variable (e.g. "|000|") or null
     */
    public String getOrder() {
        return iMetaData.iOrder;
    }

    /**
     * @return the aggregation mode of an output column
     */
    public MODE_TYPE getModeType() {
        return iMetaData.iModeType;
    }

    /**
     * @param aModeType the aggregation mode of an output column
     */
    public void setModeType(MODE_TYPE aModeType) {
        iMetaData.iModeType = aModeType;
    }

    // ---------------------------ARRAYS---------------------------

    /**
     * @return the indices of the array elements (derived from the value when not set)
     */
    public Integer[] getCount() {
        if (iMetaData.iCount == null && iValue instanceof Object[]) {
            return createIndices(((Object[]) iValue).length);
        }
        return iMetaData.iCount;
    }

    /**
     * @param aCount the indices of the array elements
     */
    public void setCount(Integer[] aCount) {
        iMetaData.iCount = aCount;
    }

    /**
     * Sets the indices 0..n-1.
     *
     * @param aCount the number of elements
     */
    public void setCount(Integer aCount) {
        iMetaData.iCount = aCount == null ? null : createIndices(aCount);
    }

    /**
     * Sets the indices 0..n-1 and returns them.
     *
     * @param aCount the number of elements
     * @return the indices
     */
    public Integer[] setCount(int aCount) {
        iMetaData.iCount = createIndices(aCount);
        return iMetaData.iCount;
    }

    private static Integer[] createIndices(int aCount) {
        Integer[] tIndices = new Integer[aCount];
        for (int tI = 0; tI < aCount; tI++) {
            tIndices[tI] = tI;
        }
        return tIndices;
    }

    // ---------------------------RULES---------------------------

    /**
     * @return the rule (JEXL expression or variable key) or null
     */
    public String getRule() {
        return iMetaData.iRule;
    }

    /**
     * @return true if a rule is set
     */
    public boolean hasRule() {
        return !StringHelper.isEmpty(iMetaData.iRule);
    }

    /**
     * Sets the rule; its complexity is analysed, the script is compiled on first evaluation.
     *
     * @param aRule the rule or null
     */
    public void setRule(String aRule) {
        iMetaData.iRule = StringHelper.isEmpty(aRule) ? null : aRule.trim();
        iMetaData.iRuleScript = null;
        iMetaData.iRuleComplexity = iMetaData.iRule == null ? COMPLEXITY.VALUE : JexlRuleScript.analyseComplexity(iMetaData.iRule);
    }

    /**
     * @return the complexity of the rule, VALUE when there is no rule
     */
    public COMPLEXITY getRuleComplexity() {
        return iMetaData.iRuleComplexity;
    }

    /**
     * Evaluates the rule against this variable's map and stores the result as value. Without a
     * rule the value is returned.
     *
     * @return the value
     */
    @SuppressWarnings("unchecked")
    public Object evaluate() {
        if (!hasRule() || iVarMap == null) {
            return getValue();
        }
        Object tResult = evaluate(iVarMap);
        iValue = (T) tResult;
        return tResult;
    }

    /**
     * Evaluates the rule against the given map, converted to the data type. Without a rule the
     * value is returned.
     *
     * @param aVarMap the map that resolves the names of the rule
     * @return the result
     */
    public Object evaluate(FWSimVarMap aVarMap) {
        if (!hasRule()) {
            return getValue();
        }
        if (iMetaData.iRuleScript == null) {
            iMetaData.iRuleScript = JexlHelper.create(iMetaData.iRule);
        }
        Object tResult = iMetaData.iRuleScript.evaluate(aVarMap);
        try {
            return convertValue(tResult, getDataType());
        } catch (RuntimeException aException) {
            return tResult;
        }
    }

    // ---------------------------LINKS---------------------------

    /**
     * Registers a key under which this variable is linked in a variable map.
     *
     * @param aKey the key
     */
    public void addOutputLink(String aKey) {
        iMetaData.iOutputLinks.add(aKey);
    }

    /**
     * Removes a registered link key.
     *
     * @param aKey the key
     */
    public void removeLink(String aKey) {
        iMetaData.iOutputLinks.remove(aKey);
    }

    // ---------------------------PREDICATES---------------------------

    /**
     * @return true for array and matrix data types
     */
    public boolean isArray() {
        DATA_TYPE tType = getDataType();
        return tType == DATA_TYPE.CHARARRAY || tType == DATA_TYPE.DATEARRAY || tType == DATA_TYPE.INTARRAY || tType == DATA_TYPE.DOUBLEARRAY || tType == DATA_TYPE.DOUBLEMATRIX;
    }

    /**
     * @return true for DOUBLE, DOUBLEARRAY and DOUBLEMATRIX
     */
    public boolean isDouble() {
        DATA_TYPE tType = getDataType();
        return tType == DATA_TYPE.DOUBLE || tType == DATA_TYPE.DOUBLEARRAY || tType == DATA_TYPE.DOUBLEMATRIX;
    }

    /**
     * @return true for INT and INTARRAY
     */
    public boolean isInt() {
        return getDataType() == DATA_TYPE.INT || getDataType() == DATA_TYPE.INTARRAY;
    }

    /**
     * @return true for CHAR, CHARARRAY and FILE
     */
    public boolean isString() {
        return getDataType() == DATA_TYPE.CHAR || getDataType() == DATA_TYPE.CHARARRAY || getDataType() == DATA_TYPE.FILE;
    }

    /**
     * @return true for INT and DOUBLE (and their arrays)
     */
    public boolean isNumber() {
        return isInt() || isDouble();
    }

    /**
     * @return true if the value comes from measured data (a resource)
     */
    public boolean isMeasData() {
        return iMetaData.iMeasData || getContentType() == CONTENT_TYPE.res;
    }

    /**
     * @return true for content types that are read by their container (input, constant, var, dyn,
     *         cal)
     */
    public boolean isInputContent() {
        switch (getContentType()) {
            case input:
            case constant:
            case var:
            case dyn:
            case cal:
                return true;
            default:
                return false;
        }
    }

    /**
     * @return true for content types that are produced by their container (out, state, rate, res,
     *         mgm, sys)
     */
    public boolean isOutputContent() {
        switch (getContentType()) {
            case out:
            case state:
            case rate:
            case res:
            case mgm:
            case sys:
                return true;
            default:
                return false;
        }
    }

    // ---------------------------COERCION---------------------------

    /**
     * @return the value as Double, or null if it is not a number
     */
    public Double forceDoubleValue() {
        Object tValue = getValue();
        if (tValue == null) {
            return null;
        }
        if (tValue instanceof Number) {
            return ((Number) tValue).doubleValue();
        }
        if (tValue instanceof Boolean) {
            return ((Boolean) tValue) ? 1.0 : 0.0;
        }
        try {
            return Double.valueOf(tValue.toString().trim());
        } catch (NumberFormatException aException) {
            return null;
        }
    }

    /**
     * @return the value as Integer, or null if it is not a number
     */
    public Integer forceIntValue() {
        Double tValue = forceDoubleValue();
        return tValue == null ? null : tValue.intValue();
    }

    /**
     * @param aDefault the result when the value cannot be read as boolean
     * @return the value as Boolean
     */
    public Boolean forceBooleanValue(boolean aDefault) {
        return StringHelper.parseBoolean(getValue(), aDefault);
    }

    /**
     * @return the value as String (arrays in the form "{a,b}"), or null
     */
    public String forceStringValue() {
        return getStringValue();
    }

    /**
     * @return the value as String (arrays in the form "{a,b}"), or null
     */
    public String getStringValue() {
        return valueToString(getValue());
    }

    private static String valueToString(Object aValue) {
        if (aValue == null) {
            return null;
        }
        if (aValue instanceof Double[][]) {
            return StringHelper.toStringForm((Double[][]) aValue);
        }
        if (aValue instanceof Object[]) {
            Object[] tArray = (Object[]) aValue;
            if (tArray.length == 0) {
                return "{}";
            }
            StringBuilder tBuilder = new StringBuilder("{");
            for (int tI = 0; tI < tArray.length; tI++) {
                if (tI > 0) {
                    tBuilder.append(',');
                }
                tBuilder.append(tArray[tI] instanceof LocalDateTime ? FWSimVarMap.DATE_FORMAT.format((LocalDateTime) tArray[tI]) : tArray[tI]);
            }
            return tBuilder.append('}').toString();
        }
        if (aValue instanceof LocalDateTime) {
            return FWSimVarMap.DATE_FORMAT.format((LocalDateTime) aValue);
        }
        return aValue.toString();
    }

    // ---------------------------OTHER---------------------------

    /**
     * Takes data type, unit, description (when missing) and the measured-data flag from the
     * variable that the rule of this (output) variable names. A rule that is an expression and not
     * a key leaves the metadata as it is.
     *
     * @param aVarMap the map to find the source in
     * @throws SimFieldMissingException if the rule is a key that is missing in the map
     */
    public void fillMetaDataFromSource(FWSimVarMap aVarMap) throws SimFieldMissingException {
        if (!hasRule()) {
            return;
        }
        String tRule = getRule();
        FWSimVariable<?> tSource;
        if (aVarMap.hasSimVariable(tRule)) {
            tSource = aVarMap.getSimVariable(tRule.replace("__", "."));
        } else if (tRule.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z0-9_]+)+")) {
            tSource = aVarMap.getSimVariable(tRule);
        } else {
            return;
        }
        if (tSource == this) {
            return;
        }
        iMetaData.iDataType = tSource.getDataType();
        if (StringHelper.isEmpty(iMetaData.iUnit)) {
            iMetaData.iUnit = tSource.getUnit();
        }
        if (StringHelper.isEmpty(iMetaData.iDescription)) {
            iMetaData.iDescription = tSource.getDescription();
        }
        if (iMetaData.iCount == null && tSource.iMetaData.iCount != null) {
            iMetaData.iCount = tSource.iMetaData.iCount;
        }
        iMetaData.iMeasData = tSource.isMeasData();
    }

    /**
     * Updates description, unit, limits, rule, order and value/default of this variable from an
     * element (see {@link #createSimVariable(Element, FWSimFieldContainer)}).
     *
     * @param aVarElement the element
     */
    public void updateFields(Element aVarElement) {
        if (aVarElement.getAttributeValue("description") != null) {
            iMetaData.iDescription = aVarElement.getAttributeValue("description");
        }
        if (aVarElement.getAttributeValue("unit") != null) {
            iMetaData.iUnit = aVarElement.getAttributeValue("unit");
        }
        if (!StringHelper.isEmpty(aVarElement.getAttributeValue("min"))) {
            iMetaData.iMin = parseNumber(aVarElement.getAttributeValue("min"));
        }
        if (!StringHelper.isEmpty(aVarElement.getAttributeValue("max"))) {
            iMetaData.iMax = parseNumber(aVarElement.getAttributeValue("max"));
        }
        readOptionalAttributes(aVarElement);
        String tValueText = readValueText(aVarElement);
        if (!StringHelper.isEmpty(tValueText)) {
            iMetaData.iDefault = transformDataType(tValueText, this);
            setDefaultValue();
        }
    }

    /**
     * Creates a copy for another variable map: the metadata is shared, the value is copied.
     *
     * @param aVarMap the map of the copy
     * @return the copy
     */
    @SuppressWarnings("unchecked")
    public FWSimVariable<T> clone(FWSimVarMap aVarMap) {
        return new FWSimVariable<T>(iMetaData, (T) copyValue(iValue), aVarMap);
    }

    /**
     * Writes the variable as element named after its content type (var, dyn, ...), with id,
     * datatype, description, unit, min, max, rule, order, mode and the value as text.
     *
     * @return the element
     */
    public Element toXML() {
        Element tElement = new Element(getContentType() == null ? "var" : getContentType().toString());
        tElement.setAttribute("id", getFieldName());
        tElement.setAttribute("datatype", getDataType().toString());
        setOptionalAttribute(tElement, "description", getDescription());
        setOptionalAttribute(tElement, "unit", getUnit());
        setOptionalAttribute(tElement, "min", getMin() == null ? null : getMin().toString());
        setOptionalAttribute(tElement, "max", getMax() == null ? null : getMax().toString());
        setOptionalAttribute(tElement, "rule", getRule());
        setOptionalAttribute(tElement, "order", getOrder());
        setOptionalAttribute(tElement, "mode", getModeType() == null ? null : getModeType().toString());
        String tValue = getStringValue();
        if (tValue == null) {
            tValue = valueToString(getDefault());
        }
        if (tValue != null) {
            tElement.setText(tValue);
        }
        return tElement;
    }

    /**
     * Writes the variable as &lt;out&gt; element of an output header whose rule is this variable.
     *
     * @param aModeType the aggregation mode (a MODE_TYPE or its name) or null
     * @return the element
     */
    public Element toOutVarXML(Object aModeType) {
        Element tElement = new Element("out");
        tElement.setAttribute("id", getFieldName());
        tElement.setAttribute("datatype", getDataType().toString());
        setOptionalAttribute(tElement, "description", getDescription());
        setOptionalAttribute(tElement, "unit", getUnit());
        tElement.setAttribute("rule", getName());
        setOptionalAttribute(tElement, "mode", aModeType == null ? null : aModeType.toString());
        return tElement;
    }

    private static void setOptionalAttribute(Element aElement, String aName, String aValue) {
        if (!StringHelper.isEmpty(aValue)) {
            aElement.setAttribute(aName, aValue);
        }
    }

    /**
     * @return a table row with 8 cells: content type, name, description, datatype, unit, min,
     *         max, default
     */
    public String toHTMLTablestring() {
        return "<tr><td>" + getContentType() + "</td><td>" + getName() + "</td><td>" + (getDescription() == null ? "" : getDescription()) + "</td><td>" + getDataType() + "</td><td>"
                + (getUnit() == null ? "" : getUnit()) + "</td><td>" + (getMin() == null ? "" : getMin()) + "</td><td>" + (getMax() == null ? "" : getMax()) + "</td><td>"
                + (getDefault() == null ? "" : valueToString(getDefault())) + "</td></tr>\n";
    }

    /**
     * @return a text form field for the value of this variable (id = key, default = value)
     */
    public Element getFormComponentXML() {
        String tTitle = StringHelper.isEmpty(getDescription()) ? getName() : getDescription();
        if (!StringHelper.isEmpty(getUnit())) {
            tTitle = tTitle + " [" + getStringUnit() + "]";
        }
        if (getOptions() != null && getOptions().length > 0) {
            LinkedHashMap<String, String> tOptions = new LinkedHashMap<String, String>();
            for (String tOption : getOptions()) {
                tOptions.put(tOption, tOption);
            }
            return XMLHelper.createChoiceElement(getName(), tTitle, "true", "true", null, "false", "false", getStringValue(), tOptions);
        }
        return XMLHelper.createTextElement(getName(), tTitle, "false", "true", getStringValue());
    }

    /**
     * Creates the form fields to define a new variable with default texts.
     *
     * @param aID the name preset
     * @param aTitle the title of the form group
     * @param aContentType the content type preset
     * @param aRequired "true" if the fields are required
     * @param aEnabled "true" if the fields are enabled
     * @param aContentTypeEnum the content type (decides which fields are shown)
     * @return the form group
     */
    public static Element createFormFields(String aID, String aTitle, String aContentType, String aRequired, String aEnabled, CONTENT_TYPE aContentTypeEnum) {
        return createFormElement(aTitle, null, aID, aRequired, aEnabled, aContentType, null, aContentTypeEnum == CONTENT_TYPE.out, DATA_TYPE.DOUBLE.toString(), null, null, null, null, null, null,
                aContentTypeEnum);
    }

    /**
     * Creates the form to define a variable. The parameters of the result are "SimVariable.Name",
     * ".Description", ".CONTENT_TYPE", ".MODE_TYPE", ".DATA_TYPE", ".Unit", ".Min", ".Max",
     * ".Rule", ".Default".
     *
     * @param aTitle the title of the group (may be null)
     * @param aDescription the description preset
     * @param aName the name preset
     * @param aRequired "true" if the fields are required
     * @param aEnabled "true" if the fields are enabled
     * @param aContentType the content type preset
     * @param aModeType the aggregation mode preset
     * @param aShowModeType true to show the aggregation mode field
     * @param aDataType the data type preset
     * @param aUnit the unit preset
     * @param aMin the minimum preset
     * @param aMax the maximum preset
     * @param aRule the rule preset
     * @param aRuleTitle the title of the rule field (may be null)
     * @param aDefault the default value preset
     * @param aContentTypeEnum the content type (out shows no limits and default)
     * @return the form group
     */
    public static Element createFormElement(String aTitle, String aDescription, String aName, String aRequired, String aEnabled, String aContentType, String aModeType, boolean aShowModeType,
            String aDataType, String aUnit, String aMin, String aMax, String aRule, String aRuleTitle, String aDefault, CONTENT_TYPE aContentTypeEnum) {
        Element tGroup = new Element("group");
        tGroup.setAttribute("id", "SimVariable");
        tGroup.setAttribute("title", aTitle == null ? "Variable" : aTitle);
        tGroup.addContent(XMLHelper.createTextElement("SimVariable.Name", "Name", aRequired, aEnabled, aName));
        tGroup.addContent(XMLHelper.createTextElement("SimVariable.Description", "Description", "false", aEnabled, aDescription));

        LinkedHashMap<String, String> tContentTypes = new LinkedHashMap<String, String>();
        for (CONTENT_TYPE tType : CONTENT_TYPE.values()) {
            tContentTypes.put(tType.toString(), tType.toString());
        }
        tGroup.addContent(XMLHelper.createChoiceElement("SimVariable.CONTENT_TYPE", "Content type", aRequired, "false", null, "false", "false", aContentType, tContentTypes));

        LinkedHashMap<String, String> tDataTypes = new LinkedHashMap<String, String>();
        for (DATA_TYPE tType : DATA_TYPE.values()) {
            tDataTypes.put(tType.toString(), tType.toString());
        }
        tGroup.addContent(XMLHelper.createChoiceElement("SimVariable.DATA_TYPE", "Data type", aRequired, aEnabled, null, "false", "false", aDataType, tDataTypes));

        if (aShowModeType) {
            LinkedHashMap<String, String> tModeTypes = new LinkedHashMap<String, String>();
            for (MODE_TYPE tType : MODE_TYPE.values()) {
                tModeTypes.put(tType.toString(), tType.toString());
            }
            tGroup.addContent(XMLHelper.createChoiceElement("SimVariable.MODE_TYPE", "Aggregation", "false", aEnabled, null, "false", "false", aModeType, tModeTypes));
        }
        tGroup.addContent(XMLHelper.createTextElement("SimVariable.Unit", "Unit", "false", aEnabled, aUnit));
        if (aContentTypeEnum != CONTENT_TYPE.out) {
            tGroup.addContent(XMLHelper.createTextElement("SimVariable.Min", "Min", "false", aEnabled, aMin));
            tGroup.addContent(XMLHelper.createTextElement("SimVariable.Max", "Max", "false", aEnabled, aMax));
            tGroup.addContent(XMLHelper.createTextElement("SimVariable.Default", "Default", "false", aEnabled, aDefault));
        }
        tGroup.addContent(XMLHelper.createTextElement("SimVariable.Rule", aRuleTitle == null ? "Rule" : aRuleTitle, "false", aEnabled, aRule));
        return tGroup;
    }

    @Override
    public String toString() {
        return getName() + " = " + getStringValue();
    }
}
