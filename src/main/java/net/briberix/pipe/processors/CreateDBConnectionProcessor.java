/*
 * Creates a named connection pool through the ConnectionPoolManager singleton and publishes one
 * connection from it as an out parameter under the result key. checkInParameterMap requires driver
 * and url and defaults the result key to "db"; process then uses that key as the pool name and as
 * the out-parameter key.
 */
package net.briberix.pipe.processors;

import java.sql.SQLException;

import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.logging.Logger;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;

/**
 * Requires the following parameters:
 * IN -> 'driver', 'url'
 * optional IN -> 'resultParamKey' (default "db"), 'user', 'pw'
 * OUT -> connection stored under the result key
 */
public class CreateDBConnectionProcessor extends FWProcessor {

	public static final String	DRIVER_KEY		= "driver";
	public static final String	URL_KEY			= "url";
	public static final String	USER_KEY		= "user";
	public static final String	PW_KEY			= "pw";
	public static final String	RESULTKEY_KEY	= "resultParamKey";

	/**
	 * Used as the pool name and the output key; it stays "db" when resultParamKey is not given.
	 */
	private String				iResultKey		= "db";

	@Override
	public boolean checkInParameterMap() {
		// Errors are collected instead of returned at once, so a missing driver and a missing url
		// are both logged in one pass.
		boolean tSuccess = true;

		String tValue = getStringInParameter(DRIVER_KEY);
		if (tValue == null) {
			if (Logger.isWARN())
				Logger.WARN("Parameter '" + DRIVER_KEY + "' must be set and be a String", this);
			tSuccess = false;
		}

		tValue = getStringInParameter(URL_KEY);
		if (tValue == null) {
			if (Logger.isWARN())
				Logger.WARN("Parameter '" + URL_KEY + "' must be set and be a String", this);
			tSuccess = false;
		}

		tValue = getStringInParameter(RESULTKEY_KEY);
		if (tValue == null) {
			if (Logger.isWARN())
				Logger.WARN("Parameter '" + RESULTKEY_KEY + "' not set. ", this);
		}
		else
			iResultKey = tValue;

		return tSuccess;
	}

	@Override
	protected boolean process() throws PipeLineException {
		ConnectionPoolManager tConnManager = ConnectionPoolManager.getInstance();

		// user and pw are optional and are passed as whatever getStringInParameter returns for
		// them, possibly null.
		tConnManager.createPool(iResultKey, getStringInParameter(DRIVER_KEY), getStringInParameter(URL_KEY), getSystemID(), getStringInParameter(USER_KEY), getStringInParameter(PW_KEY), 5);
		try {
			setOutParameter(iResultKey, tConnManager.getConnection(iResultKey));
		}
		catch (SQLException aException) {
			// A connection failure stops the pipeline with the SQLException kept as the cause.
			throw new PipeLineException(aException.getMessage(), aException);
		}
		return true;
	}
}
