package net.briberix.sim.event;

import net.briberix.sim.model.FWSimModel;

/**
 * Event of a simulation that failed.
 */
public class FWSimulationErrorEvent extends FWSimulationEvent<FWSimModel> {

    /**
     * @param aModel the model of the failed simulation (may be null)
     * @param aException the cause (logged where it is caught)
     */
    public FWSimulationErrorEvent(FWSimModel aModel, Exception aException) {
        super(aModel, 0);
    }
}
