package net.briberix.sim.event;

import net.briberix.sim.FWSimProject;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.model.FWSimModel;

/**
 * Event of a simulation run about a model, a project or a project iteration (control cache).
 *
 * @param <T> the type of the source
 */
public class FWSimulationEvent<T> {

    private final T iSource;
    private final int iPercentage;

    /**
     * @param aSource the model, project or control cache the event is about
     * @param aPercentage the part of the session finished (0..100)
     */
    public FWSimulationEvent(T aSource, int aPercentage) {
        iSource = aSource;
        iPercentage = aPercentage;
    }

    /**
     * @return the part of the session finished (0..100)
     */
    public int getPercentage() {
        return iPercentage;
    }

    /**
     * @return the model, or null if the event is not about a model
     */
    public FWSimModel getModel() {
        return iSource instanceof FWSimModel ? (FWSimModel) iSource : null;
    }

    /**
     * @return the project, or null if the event is not about a project
     */
    public FWSimProject getProject() {
        return iSource instanceof FWSimProject ? (FWSimProject) iSource : null;
    }

    /**
     * @return the control cache, or null if the event is not about an iteration
     */
    public FWSimulationControlCache getControlCache() {
        return iSource instanceof FWSimulationControlCache ? (FWSimulationControlCache) iSource : null;
    }
}
