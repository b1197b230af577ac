package net.briberix.sim.util.analytics;

/**
 * A named timer that sums up process times (thread-safe).
 */
public class ProcessTime {

    private final String iName;
    private long iTime = 0;
    private long iCount = 0;

    /**
     * @param aName the name of the timer
     */
    public ProcessTime(String aName) {
        iName = aName;
    }

    /**
     * Adds a measured time.
     *
     * @param aMillis the time in milliseconds
     */
    public synchronized void add(long aMillis) {
        iTime += aMillis;
        iCount++;
    }

    @Override
    public synchronized String toString() {
        return iName + ": " + iTime + " ms (" + iCount + ")";
    }
}
