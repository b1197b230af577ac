package net.briberix.core.service;

import java.util.UUID;

/**
 * Creates object IDs that are unique, also between programs running at the same time, and
 * usable in file names (singleton).
 */
public final class OIDGenerator
{
	private static final OIDGenerator cInstance = new OIDGenerator();

	private OIDGenerator()
	{
	}

	/**
	 * @return the single instance
	 */
	public static OIDGenerator getInstance()
	{
		return cInstance;
	}

	/**
	 * Creates a new ID: the prefix followed by 32 hex digits of a random UUID, e.g.
	 * "Temp3f2a...".
	 * @param aPrefix text put in front of the ID
	 * @return the ID
	 */
	public String createOID(String aPrefix)
	{
		return aPrefix + UUID.randomUUID().toString().replace("-", "");
	}
}
