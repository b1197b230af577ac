package net.briberix.sim.io;

import java.util.HashMap;
import java.util.Map;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.io.interfaces.FILEInterface;

/**
 * Keeps the file pools of each session, one pool per file interface.
 */
public final class FilePoolManager {

	private static final Map<FWSimSession, Map<FILEInterface, FilePool>> cPools = new HashMap<FWSimSession, Map<FILEInterface, FilePool>>();

	private FilePoolManager() {
	}

	/**
	 * Returns the pool of the interface in the session, creating it on first use.
	 *
	 * @param aSession the session (may be null)
	 * @param aInterface the file interface
	 * @return the pool
	 */
	public static synchronized FilePool getFilePool(FWSimSession aSession, FILEInterface aInterface) {
		Map<FILEInterface, FilePool> tPools = cPools.get(aSession);
		if (tPools == null) {
			tPools = new HashMap<FILEInterface, FilePool>();
			cPools.put(aSession, tPools);
		}
		FilePool tPool = tPools.get(aInterface);
		if (tPool == null) {
			tPool = new FilePool(aInterface.getFilename(), aInterface.getPoolSize());
			tPools.put(aInterface, tPool);
		}
		return tPool;
	}

	/**
	 * Closes and drops all pools of the session.
	 *
	 * @param aSession the session
	 */
	public static synchronized void finalize(FWSimSession aSession) {
		Map<FILEInterface, FilePool> tPools = cPools.remove(aSession);
		if (tPools != null) {
			for (FilePool tPool : tPools.values()) {
				tPool.finalize();
			}
		}
	}
}
