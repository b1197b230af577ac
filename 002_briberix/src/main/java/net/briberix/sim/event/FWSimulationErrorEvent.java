package net.briberix.sim.event;

import net.briberix.sim.model.FWSimModel;

/**
 * Event of a simulation that failed.
 */
public class FWSimulationErrorEvent extends FWSimulationEvent<FWSimModel> {

    private final Exception iException;

    /**
     * @param aModel the model of the failed simulation (may be null)
     * @param aException the cause
     */
    public FWSimulationErrorEvent(FWSimModel aModel, Exception aException) {
        super(aModel, 0);
        iException = aException;
    }

    /**
     * @return the cause
     */
    public Exception getException() {
        return iException;
    }
}
