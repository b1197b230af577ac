package net.briberix.sim.event;

import net.briberix.sim.util.FWSimVarMap;

/**
 * Event of an output step of a simulation.
 */
public class FWSimOutputEvent {

    private final FWSimVarMap iVarMap;

    /**
     * @param aVarMap the variable map of the simulation at the output step
     */
    public FWSimOutputEvent(FWSimVarMap aVarMap) {
        iVarMap = aVarMap;
    }

    /**
     * @return the variable map of the simulation
     */
    public FWSimVarMap getVarMap() {
        return iVarMap;
    }
}
