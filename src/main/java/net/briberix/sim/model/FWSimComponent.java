package net.briberix.sim.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.sim.exceptions.SimFieldMissingException;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimFieldContainerGroup;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Base class of the components of a simulation model. A component declares its variables in
 * {@link #createVariables()} (keys "&lt;component&gt;.&lt;field&gt;"), is initialised once with
 * {@link #init()} and computes one step with {@link #process()}. The FWSimVariable fields of a
 * component are filled from the variable map by their field name (links of inputs resolved), so
 * components never assign them.
 */
public abstract class FWSimComponent implements FWSimFieldContainer {

    /**
     * Whether test variables are defined or checked by {@link #fillTestVariables(int, TEST_STATE)}.
     */
    public static enum TEST_STATE {
        DEFINE, CHECK;
    }

    /**
     * the variables of this component, by key
     */
    protected HashMap<String, FWSimVariable<?>> iFieldMap = new HashMap<String, FWSimVariable<?>>();
    /**
     * the linked inputs: destination key ("component.field") → source key
     */
    protected HashMap<String, String> iInputMap = new HashMap<String, String>();
    /**
     * the name (id) of this component
     */
    protected String iName;
    /**
     * the position of this component in the model
     */
    protected int iOrderNumber;
    /**
     * the &lt;simcomponent&gt; element this component was read from
     */
    protected Element iSimComponentElement;
    /**
     * the variable map of the simulation of this component
     */
    protected FWSimVarMap iVarMap;

    private boolean iInitialized = false;

    /**
     * Template constructor; the model sets name, order, element and map before calling
     * {@link #createVariables()}.
     */
    public FWSimComponent() {
    }

    /**
     * Constructor of the copy for a simulation (used by {@link #clone(FWSimVarMap)}): takes the
     * variables of the given map for the keys of the template's field map and fills the
     * FWSimVariable fields.
     *
     * @param aName the name
     * @param aFieldMap the field map of the template
     * @param aInputMap the linked inputs
     * @param aSimComponentElement the element
     * @param aVarMap the variable map of the simulation
     * @param aOrderNumber the order number
     */
    protected FWSimComponent(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
        iName = aName;
        iInputMap = aInputMap != null ? new HashMap<String, String>(aInputMap) : new HashMap<String, String>();
        iSimComponentElement = aSimComponentElement;
        iVarMap = aVarMap;
        iOrderNumber = aOrderNumber;
        if (aFieldMap != null) {
            for (Map.Entry<String, FWSimVariable<?>> tEntry : aFieldMap.entrySet()) {
                FWSimVariable<?> tVariable = aVarMap != null ? aVarMap.getVarMap().get(tEntry.getKey()) : null;
                // a linked input is held in the map under the source variable; the component keeps
                // its own copy
                if (tVariable == null || !tEntry.getKey().equals(tVariable.getName())) {
                    tVariable = tEntry.getValue().clone(aVarMap);
                }
                iFieldMap.put(tEntry.getKey(), tVariable);
            }
        }
        injectVariables();
    }

    /**
     * Sets every FWSimVariable field of the component classes to the variable of the map (or of
     * the field map) with the key "&lt;name&gt;.&lt;field name&gt;".
     */
    void injectVariables() {
        Class<?> tClass = getClass();
        while (tClass != null && tClass != FWSimComponent.class) {
            for (Field tField : tClass.getDeclaredFields()) {
                if (Modifier.isStatic(tField.getModifiers()) || !FWSimVariable.class.isAssignableFrom(tField.getType())) {
                    continue;
                }
                String tKey = iName + "." + tField.getName();
                FWSimVariable<?> tVariable = iVarMap != null ? iVarMap.getVarMap().get(tKey) : null;
                if (tVariable == null) {
                    tVariable = iFieldMap.get(tKey);
                }
                if (tVariable == null) {
                    continue;
                }
                try {
                    tField.setAccessible(true);
                    tField.set(this, tVariable);
                } catch (Exception aException) {
                    Logger.ERROR("Could not set field " + tField.getName() + " of " + iName, aException, this);
                }
            }
            tClass = tClass.getSuperclass();
        }
    }

    /**
     * Runs {@link #init()} on the first call, then {@link #process()}.
     */
    void step() {
        if (!iInitialized) {
            init();
            iInitialized = true;
        }
        process();
    }

    /**
     * Declares the variables of the component with {@link #addVariable(FWSimVariable)}.
     *
     * @return the field map
     */
    @Override
    public abstract HashMap<String, FWSimVariable<?>> createVariables();

    /**
     * Called once before the first step.
     */
    protected abstract void init();

    /**
     * Called at each step.
     */
    protected abstract void process();

    /**
     * Creates the copy of this component for another simulation.
     *
     * @param aVarMap the variable map of the simulation
     * @return the copy
     */
    protected abstract FWSimComponent clone(FWSimVarMap aVarMap);

    /**
     * Fills or checks test values of the variables.
     *
     * @param aParamIndex the index of the test parameter set
     * @param aDefineOrCheck define or check
     * @return the field map
     */
    public abstract HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck);

    /**
     * @return the linked inputs: destination key → source key
     */
    public Map<String, String> getInputs() {
        return iInputMap;
    }

    /**
     * @return the description (attribute description of the element), or null
     */
    public String getDescription() {
        return iSimComponentElement != null ? iSimComponentElement.getAttributeValue("description") : null;
    }

    /**
     * @return the group this component is shown in, or null
     */
    public FWSimFieldContainerGroup getMasterComponentGroup() {
        return null;
    }

    @Override
    public void addVariable(FWSimVariable<?> aVariable) {
        iFieldMap.put(aVariable.getName(), aVariable);
    }

    @Override
    public int getOrderNumber() {
        return iOrderNumber;
    }

    /**
     * @param aOrderNumber the order number of a component added after the model was built
     */
    public void setOrderNumber(int aOrderNumber) {
        iOrderNumber = aOrderNumber;
    }

    @Override
    public FWSimVarMap getVarMap() {
        return iVarMap;
    }

    @Override
    public FWSimVariable.CONTENT_TYPE getContentType() {
        return FWSimVariable.CONTENT_TYPE.sim;
    }

    /**
     * Returns a variable by its field name or key; names not of this component (e.g.
     * "CURRENT.DOY") are looked up in the variable map.
     */
    @Override
    public FWSimVariable<?> getVariable(String aName) throws SimFieldMissingException {
        String tKey = iName + "." + aName;
        if (iVarMap != null && iVarMap.getVarMap().containsKey(tKey)) {
            return iVarMap.getVarMap().get(tKey);
        }
        if (iFieldMap.containsKey(tKey)) {
            return iFieldMap.get(tKey);
        }
        if (iFieldMap.containsKey(aName)) {
            return iFieldMap.get(aName);
        }
        if (iVarMap != null) {
            return iVarMap.getSimVariable(aName);
        }
        throw new SimFieldMissingException("SimVariable " + aName + " not found in " + iName);
    }

    @Override
    public void removeVariable(String aName) {
        iFieldMap.remove(aName);
    }

    @Override
    public String getName() {
        return iName;
    }

    @Override
    public Collection<FWSimVariable<?>> getOutputVariables() {
        Collection<FWSimVariable<?>> tResult = new ArrayList<FWSimVariable<?>>();
        for (FWSimVariable<?> tVariable : iFieldMap.values()) {
            if (tVariable.isOutputContent()) {
                tResult.add(tVariable);
            }
        }
        return tResult;
    }

    @Override
    public Collection<FWSimVariable<?>> getInputVariables() {
        Collection<FWSimVariable<?>> tResult = new ArrayList<FWSimVariable<?>>();
        for (FWSimVariable<?> tVariable : iFieldMap.values()) {
            if (tVariable.isInputContent()) {
                tResult.add(tVariable);
            }
        }
        return tResult;
    }

    @Override
    public HashMap<String, FWSimVariable<?>> getFieldMap() {
        return iFieldMap;
    }

    /**
     * @return &lt;simcomponent id class&gt; with an &lt;input&gt; per linked input (source) and per
     *         set constant/input (value as text)
     */
    @Override
    public Element toXML() {
        Element tElement = new Element("simcomponent");
        tElement.setAttribute("id", iName);
        tElement.setAttribute("class", getClass().getName());
        String tPrefix = iName + ".";
        for (FWSimVariable<?> tVariable : iFieldMap.values()) {
            if (tVariable.getContentType() != FWSimVariable.CONTENT_TYPE.input && tVariable.getContentType() != FWSimVariable.CONTENT_TYPE.constant) {
                continue;
            }
            String tKey = tVariable.getName();
            Element tInput = new Element("input");
            tInput.setAttribute("id", tKey.startsWith(tPrefix) ? tKey.substring(tPrefix.length()) : tVariable.getFieldName());
            if (iInputMap.containsKey(tKey)) {
                tInput.setAttribute("source", iInputMap.get(tKey));
            } else if (tVariable.getDefault() != null && iSimComponentElement != null && hasInputElement(tInput.getAttributeValue("id"))) {
                String tValue = stringOfDefault(tVariable);
                tInput.setText(tValue == null ? "" : tValue);
            } else {
                continue;
            }
            tElement.addContent(tInput);
        }
        return tElement;
    }

    private boolean hasInputElement(String aID) {
        for (Element tInput : iSimComponentElement.getChildren("input")) {
            if (aID.equals(tInput.getAttributeValue("id"))) {
                return true;
            }
        }
        return false;
    }

    private static String stringOfDefault(FWSimVariable<?> aVariable) {
        FWSimVariable<?> tCopy = aVariable.clone(null);
        tCopy.setDefaultValue();
        return tCopy.getStringValue();
    }

    /**
     * @return &lt;simcomponent&gt; with only the linked inputs
     */
    public Element toComponentLinkingXML() {
        Element tElement = new Element("simcomponent");
        tElement.setAttribute("id", iName);
        tElement.setAttribute("class", getClass().getName());
        String tPrefix = iName + ".";
        for (Map.Entry<String, String> tEntry : iInputMap.entrySet()) {
            Element tInput = new Element("input");
            tInput.setAttribute("id", tEntry.getKey().startsWith(tPrefix) ? tEntry.getKey().substring(tPrefix.length()) : tEntry.getKey());
            tInput.setAttribute("source", tEntry.getValue());
            tElement.addContent(tInput);
        }
        return tElement;
    }

    /**
     * @return a resource data row &lt;row&gt; with a &lt;parameter id&gt; per constant and its value
     */
    public Element toResourcesDataXML() {
        Element tRow = new Element("row");
        for (FWSimVariable<?> tVariable : iFieldMap.values()) {
            if (tVariable.getContentType() == FWSimVariable.CONTENT_TYPE.constant) {
                Element tParameter = new Element("parameter");
                tParameter.setAttribute("id", tVariable.getFieldName());
                String tValue = tVariable.getStringValue();
                tParameter.setText(tValue == null ? "" : tValue);
                tRow.addContent(tParameter);
            }
        }
        return tRow;
    }

    /**
     * @return a resource definition &lt;resource id&gt;&lt;header&gt; with a &lt;res&gt; per
     *         constant
     */
    public Element toResourcesDefinitionXML() {
        Element tResource = new Element("resource");
        tResource.setAttribute("id", iName + "_constants");
        Element tHeader = new Element("header");
        for (FWSimVariable<?> tVariable : iFieldMap.values()) {
            if (tVariable.getContentType() == FWSimVariable.CONTENT_TYPE.constant) {
                Element tRes = new Element("res");
                tRes.setAttribute("id", tVariable.getFieldName());
                tRes.setAttribute("datatype", tVariable.getDataType().toString());
                if (tVariable.getUnit() != null) {
                    tRes.setAttribute("unit", tVariable.getUnit());
                }
                if (tVariable.getDescription() != null) {
                    tRes.setAttribute("description", tVariable.getDescription());
                }
                tHeader.addContent(tRes);
            }
        }
        tResource.addContent(tHeader);
        return tResource;
    }

    @Override
    public Element getCreateFormXML() {
        return null;
    }

    @Override
    public Element getEditFormXML(boolean aSavePasswordValues) {
        Element tForm = new Element("form");
        for (FWSimVariable<?> tVariable : iFieldMap.values()) {
            if (tVariable.getContentType() == FWSimVariable.CONTENT_TYPE.constant || tVariable.getContentType() == FWSimVariable.CONTENT_TYPE.input) {
                tForm.addContent(tVariable.getFormComponentXML());
            }
        }
        return tForm;
    }

    @Override
    public FWSimIOAdapter.FREQUENCE getFrequence() {
        return FWSimIOAdapter.FREQUENCE.DAILY;
    }

    @Override
    public void checkCondition(Boolean aResult, String aMessage) {
        if (iVarMap != null && iVarMap.getCurrentSession() != null && iVarMap.getCurrentSession().getChecker() != null) {
            iVarMap.getCurrentSession().getChecker().checkCondition(aResult, aMessage, this);
        }
    }

    @Override
    public boolean isConditionCheck() {
        return iVarMap != null && iVarMap.getCurrentSession() != null && iVarMap.getCurrentSession().getChecker() != null && iVarMap.getCurrentSession().getChecker().isConditionCheck();
    }

    @Override
    public String toString() {
        return iName;
    }
}
