package net.briberix.sim.model;

import java.util.HashMap;

import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * A group of variables that a component declares and reads through a value object.
 */
public interface FWSimValueObject {

    /**
     * Declares the variables of the value object for a component (keys
     * "&lt;component&gt;.&lt;name&gt;").
     *
     * @param aFieldMap the field map to put the variables in
     * @param aComponent the component
     */
    public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent);

    /**
     * Takes the variables of the component from the variable map into the value object.
     *
     * @param aVarMap the variable map of the simulation
     * @param aComponent the component
     */
    public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent);
}
