package net.briberix.sim.util;

import java.util.Collection;
import java.util.HashMap;

import net.briberix.sim.exceptions.SimFieldMissingException;
import net.briberix.sim.io.FWSimIOAdapter;

import org.jdom2.Element;

/**
 * All classes that build the SIM-Data structur must implement this interface.<br>
 * Each class holds a Map with their variables.
 */
public interface FWSimFieldContainer {

    /**
     * Method to create a Map with all variables of this class.
     * @return the map
     */
    public HashMap<String, FWSimVariable<?>> createVariables();


    /**
     * Method to add a FWSimVariable to the FieldMap
     * @param aVariable
     */
    public void addVariable(FWSimVariable<?> aVariable);


    /**
     * Method to receive the order number
     * @return int
     */
    public int getOrderNumber();


    /**
     * Method to return the referenced vaiable map.
     * @return FWSimVarMap
     */
    public FWSimVarMap getVarMap();


    /**
     * Method to return the CONTENT_TYPE
     * @return the CONTENT_TYPE
     */
    public FWSimVariable.CONTENT_TYPE getContentType();


    /**
     * Method to return a SimVariable
     * @param aName of the variable
     * @return the SimVariable
     * @throws SimFieldMissingException
     */
    public FWSimVariable<?> getVariable(String aName) throws SimFieldMissingException;


    /**
     * Method to remove a simvariable with the given name from iFieldMap map
     * @param aName The name of the variable to delete
     */
    public void removeVariable(String aName);


    /**
     * Method to return the name of this field container.
     * @return the name
     */
    public String getName();
    
    
     /**
     * Method to return all output variables defined in this field container.
     * @return collection of SimVariables
     */
    public Collection<FWSimVariable<?>> getOutputVariables();
    
    
    /**
     * Method to get all input variables.
     * @return Collection<FWSimVariable<?>>
     */
    public Collection<FWSimVariable<?>> getInputVariables();
    

    /**
     * Method to return the field map
     * @return HashMap<String, FWSimVariable<?>>
     */
    public HashMap<String, FWSimVariable<?>> getFieldMap();


    /**
     * Method to return this field container as XML-element
     * @return Element
     */
    public Element toXML();



    /**
     * Method to return the create form xml of this field container.
     * @return the form xml
     */
    public Element getCreateFormXML();


    /**
     * Method to return the edit form xml of this field container.
     * @return the edit form xml
     */
    public Element getEditFormXML(boolean aSavePasswordValues);

    
    /**
     * Method to provide the Frequence Enum for this FieldContainer
     * @return net.briberix.sim.io.FWSimIOAdapter.FREQUENCE
     */
    public FWSimIOAdapter.FREQUENCE getFrequence();

    
    /**
     * Method to check a condition of a module/interface/... to define if current component can run.
     * @param aResult - true if condition is set like expected, false otherwise
     */
    public void checkCondition(Boolean aResult, String aMessage);


    /**
     * Method to return if this field container has a condition.
     * @return boolean
     */
    public boolean isConditionCheck();
}
