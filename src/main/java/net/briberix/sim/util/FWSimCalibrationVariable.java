/*
 * Wraps a variable built from an XML element and attaches the element's "input" children as named
 * properties. Each input either links to an existing variable in the variable map, named by its
 * "source" attribute, or is created from its text with the given datatype as calibration content.
 * Properties are looked up by this variable's name plus "." plus the property id. An input with a
 * rule takes its value from the map variable named by that rule on first read and keeps it until
 * reset clears it.
 */
package net.briberix.sim.util;

import java.util.HashMap;
import java.util.List;

import net.briberix.core.logging.Logger;

import org.jdom2.Element;

public class FWSimCalibrationVariable<T> extends FWSimVariable<T> {

    private HashMap<String, FWSimVariable<?>> iInputs = new HashMap<String, FWSimVariable<?>>();


    /**
     * Every listed data type, and any other, reaches the same constructor. A ClassCastException
     * raised during construction is logged with the project, owning component, field name and
     * value, then rethrown unchecked.
     */
    public static FWSimCalibrationVariable<?> createSimVariable(Element aVarElement, FWSimFieldContainer aFWSimFieldContainer, FWSimVarMap aVarMap){

        FWSimVariable<?> tCreateSimVariable = FWSimVariable.createSimVariable(aVarElement, aFWSimFieldContainer);
        try {
            switch (tCreateSimVariable.getDataType()) {
                case CHARARRAY:
                    return new FWSimCalibrationVariable<>(tCreateSimVariable, aVarElement, aVarMap);
                case DATE:
                    return new FWSimCalibrationVariable<>(tCreateSimVariable, aVarElement, aVarMap);
                case INT:
                    return new FWSimCalibrationVariable<>(tCreateSimVariable, aVarElement, aVarMap);
                case DOUBLE:
                    return new FWSimCalibrationVariable<>(tCreateSimVariable, aVarElement, aVarMap);
                case BOOLEAN:
                    return new FWSimCalibrationVariable<>(tCreateSimVariable, aVarElement, aVarMap);
                case DOUBLEARRAY:
                    return new FWSimCalibrationVariable<>(tCreateSimVariable, aVarElement, aVarMap);
                case INTARRAY:
                    return new FWSimCalibrationVariable<>(tCreateSimVariable, aVarElement, aVarMap);            
            }
            return new FWSimCalibrationVariable<>(tCreateSimVariable, aVarElement, aVarMap);
        } catch (ClassCastException aException) {

            String tComponent = "null";
            if(tCreateSimVariable.getSource() != null) tComponent = tCreateSimVariable.getSource().getName();

            if (Logger.isERROR())
                Logger.ERROR("Wrong field data type "+ tCreateSimVariable.getDataType() + (aVarMap != null ? " in Project " + aVarMap.getProjectID() : "") + " in Class: " + tComponent+ " and field: "+tCreateSimVariable.getName()+" for Value: "+tCreateSimVariable.getValue(), aException, tCreateSimVariable.getSource());

            throw new RuntimeException(aException);
        }
    }


    @SuppressWarnings("unchecked")
    public FWSimCalibrationVariable(FWSimVariable<T> aCreateSimVariable, Element aVarElement, FWSimVarMap aVarMap) {

        // Takes over the metadata and current value of the variable built from the element, so
        // this instance replaces it.
        super(aCreateSimVariable.iMetaData, aCreateSimVariable.getValue(), aVarMap);

        List<Element> tChildren = aVarElement.getChildren("input");

        for(Element tInputElement : tChildren) {

            String tID = tInputElement.getAttributeValue("id");
            String tValueText = tInputElement.getTextTrim();
            String tSource = (tInputElement.getAttributeValue("source"));

            // A "source" input reuses the map's variable and needs no datatype; continue skips the
            // datatype parsing, which would otherwise fail on a missing attribute.
            if(tSource != null) {
                iInputs.put(getName() + "." + tID, aVarMap.getSimVariable(tSource));
                continue;
            }

            // A missing or unknown datatype attribute makes valueOf throw, which aborts
            // construction.
            DATA_TYPE tDataType = DATA_TYPE.valueOf(tInputElement.getAttributeValue("datatype"));

            FWSimVariable<?> tInputVariable = FWSimVariable.createSimVariable(getFieldName() + "." + tID , tInputElement.getAttributeValue("description"), tDataType, CONTENT_TYPE.cal, null, null, null, null, aCreateSimVariable.getSource());
            FWSimVariable.setValueAndDefault(tValueText, tInputVariable, aCreateSimVariable.getSource());

            iInputs.put(tInputVariable.getName(), tInputVariable);

            // The id "count" must hold an Integer, because its value is cast directly; it and
            // "values" set the count on the wrapped element variable, not on this instance.
            if("count".equals(tID)) aCreateSimVariable.setCount((Integer)tInputVariable.getValue());
            if("values".equals(tID)) aCreateSimVariable.setCount(tInputVariable.getCount());
        }
    }

    /**
     * Returns a new map holding every input under its key plus this variable under its own name,
     * so all of them can be registered together.
     */
    public HashMap<String, FWSimVariable<?>> createVariables() {
        HashMap<String, FWSimVariable<?>> tVariables = new HashMap<String, FWSimVariable<?>>();
        tVariables.putAll(iInputs);
        tVariables.put(getName(), this);
        return tVariables;
    }
    

    @Override
    public void reset() {
        // Only rule-driven inputs are cleared, so the next getProperty reads them again from the
        // map; inputs with a fixed value keep it.
        for(FWSimVariable<?> tFwSimVariable : iInputs.values()) {
            if(tFwSimVariable.hasRule()) tFwSimVariable.setNull(getSource());
        }
    }


    public boolean containsProperty(String aPropertyName) {
        return iInputs.containsKey(getName() + "." + aPropertyName);
    }

    
    /**
     * For the variable "speed", the property "factor" is looked up under "speed.factor"; an id
     * with no input returns null from the map lookup, so the rule check then fails on it.
     */
    public FWSimVariable<?> getProperty(String aPropertyName, FWSimVarMap aCurrentMap) {

        FWSimVariable<?> tFwSimVariable = iInputs.get(getName() + "." + aPropertyName);

        // The rule is treated as the name of another map variable, and its value is copied only
        // while this input is still null.
        if(tFwSimVariable.hasRule() && tFwSimVariable.getValue() == null) {
            FWSimVariable.setValue(aCurrentMap.getSimVariable(tFwSimVariable.getRule()).getValue(), tFwSimVariable, tFwSimVariable.getSource());
        }

        return tFwSimVariable;
    }


    public Object getPropertyValue(String aPropertyName, FWSimVarMap aCurrentMap) {
        return getProperty(aPropertyName, aCurrentMap).getValue();
    }


    public Double getDoublePropertyValue(String aPropertyName, FWSimVarMap aCurrentMap) {
        return getProperty(aPropertyName, aCurrentMap).forceDoubleValue();
    }



    public Integer getIntegerPropertyValue(String aPropertyName, FWSimVarMap aCurrentMap) {
        return getProperty(aPropertyName, aCurrentMap).forceIntValue();
    }


    public Boolean getBooleanPropertyValue(String aPropertyName, FWSimVarMap aCurrentMap) {
        return getProperty(aPropertyName, aCurrentMap).forceBooleanValue(false);
    }


    public String getStringPropertyValue(String aPropertyName, FWSimVarMap aCurrentMap) {
        return getProperty(aPropertyName, aCurrentMap).forceStringValue();
    }

}
