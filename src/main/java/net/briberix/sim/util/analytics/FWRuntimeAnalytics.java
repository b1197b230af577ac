package net.briberix.sim.util.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of named process timers shared by the whole program.
 */
public final class FWRuntimeAnalytics {

    private static final Map<String, ProcessTime> cProcessTimes = new ConcurrentHashMap<String, ProcessTime>();

    private FWRuntimeAnalytics() {
    }

    /**
     * Returns the timer of a key, created on first use.
     *
     * @param aKey the key
     * @return the timer
     */
    public static ProcessTime getProcessTime(String aKey) {
        String tKey = aKey == null ? "null" : aKey;
        return cProcessTimes.computeIfAbsent(tKey, ProcessTime::new);
    }
}
