package net.briberix.sim.event;

/**
 * Listener of the output steps of the simulations of a session.
 */
public interface FWSimOutputListener {

    /**
     * Called at each output step (not during spin-up).
     *
     * @param aEvent the event with the variable map
     */
    public void update(FWSimOutputEvent aEvent);
}
