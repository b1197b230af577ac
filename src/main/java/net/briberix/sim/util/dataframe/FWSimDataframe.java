package net.briberix.sim.util.dataframe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.briberix.sim.io.output.FWSimOutput;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVariable;

/**
 * Overview of the parts of the solution of a session: constants, components, resources, outputs
 * and the parameters used in interface definitions (which the project controls).
 */
public class FWSimDataframe {

    private final Set<String> iConstants = new LinkedHashSet<String>();
    private final List<FWSimComponent> iSimComponents = new ArrayList<FWSimComponent>();
    private final List<FWSimInputAdapter> iResources = new ArrayList<FWSimInputAdapter>();
    private final List<FWSimOutput> iOutputs = new ArrayList<FWSimOutput>();
    private final Set<String> iInterfaceParams = new LinkedHashSet<String>();

    /**
     * Registers a solution variable (var/dyn).
     *
     * @param aVariable the variable
     */
    public synchronized void addConstant(FWSimVariable<?> aVariable) {
        iConstants.add(aVariable.getName());
    }

    /**
     * Registers a component of the model.
     *
     * @param aComponent the component
     */
    public synchronized void addSimComponent(FWSimComponent aComponent) {
        iSimComponents.add(aComponent);
    }

    /**
     * Registers a resource adapter (null is ignored).
     *
     * @param aAdapter the adapter or null
     */
    public synchronized void addResource(FWSimInputAdapter aAdapter) {
        if (aAdapter != null) {
            iResources.add(aAdapter);
        }
    }

    /**
     * Registers an output (null is ignored).
     *
     * @param aOutput the output or null
     */
    public synchronized void addOutput(FWSimOutput aOutput) {
        if (aOutput != null) {
            iOutputs.add(aOutput);
        }
    }

    /**
     * Registers a parameter "${param}" used in a child element of an interface definition.
     *
     * @param aInterfaceID the interface id
     * @param aChildName the name of the child element (e.g. filename)
     * @param aParameter the parameter name
     */
    public synchronized void addInterfaceParam(String aInterfaceID, String aChildName, String aParameter) {
        iInterfaceParams.add(aParameter);
    }

    /**
     * @param aSorted true to sort the names
     * @return the names of the registered solution variables
     */
    public synchronized List<String> getConstants(boolean aSorted) {
        List<String> tResult = new ArrayList<String>(iConstants);
        if (aSorted) {
            Collections.sort(tResult);
        }
        return tResult;
    }

    /**
     * @return the names of the variables that control the interfaces (their parameters)
     */
    public synchronized Collection<String> getListOfControlVariables() {
        return new ArrayList<String>(iInterfaceParams);
    }
}
