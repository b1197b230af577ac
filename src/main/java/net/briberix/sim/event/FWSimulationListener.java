package net.briberix.sim.event;

import net.briberix.sim.FWSimProject;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.model.FWSimModel;

/**
 * Listener of the progress of a session.
 */
public interface FWSimulationListener {

    /**
     * A simulation has started.
     *
     * @param aEvent the event with the model
     */
    public void simulationStarted(FWSimulationEvent<FWSimModel> aEvent);

    /**
     * A simulation has ended.
     *
     * @param aEvent the event with the model
     */
    public void simulationEnded(FWSimulationEvent<FWSimModel> aEvent);

    /**
     * A simulation has failed.
     *
     * @param aEvent the event with the model and the cause
     */
    public void simulationErrored(FWSimulationErrorEvent aEvent);

    /**
     * A project has ended.
     *
     * @param aEvent the event with the project
     */
    public void projectEnded(FWSimulationEvent<FWSimProject> aEvent);

    /**
     * An iteration of a project has ended.
     *
     * @param aEvent the event with the control cache
     */
    public void iterationEnded(FWSimulationEvent<FWSimulationControlCache> aEvent);
}
