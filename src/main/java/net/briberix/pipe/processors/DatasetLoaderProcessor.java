/*
 * Loads a chart dataset from an ASCII file and publishes it under destParamKey.
 * checkInParameterMap checks the required keys and the type, checks that the source file exists,
 * parses an optional tablen, and takes the "data" child of the processor configuration. process
 * passes these to JFreeChartAsciiReader for the category type. For the XY type nothing is read,
 * and null is published.
 */
package net.briberix.pipe.processors;

import java.io.File;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.core.ui.jfreechart.JFreeChartAsciiReader;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;

import org.jdom2.Element;

/**
 * Requires the following parameters:
 * IN -> { 'destParamKey', 'type' (TYPE_VALUE_FILE_ASCII_XY or TYPE_VALUE_FILE_ASCII_CAT), 'source' }
 * {IN} -> [TYPE_VALUE_FILE_ASCII_CAT -> 'tablen'], 
 * OUT -> { 'destParamKey' }
 */
public class DatasetLoaderProcessor extends FWProcessor {

	public static final String	DESTKEY_KEY				= "destParamKey";
	public static final String TYPE_KEY = "type";
	public static final String SOURCE_KEY = "source";
	public static final String TYPE_VALUE_FILE_ASCII_XY = "File.Ascii.XY";
	public static final String TYPE_VALUE_FILE_ASCII_CAT = "File.Ascii.Cat";


	private String iType = null;
	private String iSource = null;
	/**
	 * Stays null when tablen is absent; process concatenates it as "" + iTabLen, so the reader
	 * then receives the text "null".
	 */
	private Integer iTabLen = null;
	private File iSourceFile = null;
	private String iDestParamKey = null;
	/**
	 * The "data" child of the processor configuration; checkInParameterMap fails when it is
	 * missing, and process hands it to the reader.
	 */
	private Element iData = null;

	@Override
	protected boolean process() throws PipeLineException {
            Object loadedData = null;
            try {
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Loading " + iSourceFile.getName(), this);
				}
                // The XY branch leaves loadedData null, and that null is still stored under the
                // destination key.
                if (TYPE_VALUE_FILE_ASCII_XY.equalsIgnoreCase(iType)) {
                    // XY datasets are not loaded here
                } else if (TYPE_VALUE_FILE_ASCII_CAT.equalsIgnoreCase(iType)) {
                    loadedData = new JFreeChartAsciiReader(iSourceFile, iData, "" + iTabLen, null, null, getInParameters()).readCategoryDatasetFromAsciiFile();
                }
            }
            catch (Exception err) {
                String mess = "Error while loading '" + iType + "' from '" + iSource + "'.";
                Logger.ERROR(mess, err, this);
                // Only the message travels with the new exception; the cause is in the ERROR log
                // entry above.
                throw new PipeLineException(mess + " See log for details...");
            }

            setOutParameter(iDestParamKey, loadedData);

            return true;
	}


	@Override
	public boolean checkInParameterMap() {

		// Only checks that the keys are present; their values are trimmed and validated below.
		if (!containsRequiredParameters(getInParameters().getParameterMap())) {
			return false;
		}

		iDestParamKey = getStringInParameter(DESTKEY_KEY).trim();
		iType = getStringInParameter(TYPE_KEY).trim();
		// The comparison ignores case, so "file.ascii.cat" is accepted as the category type.
		final boolean tIsSupportedFileType = TYPE_VALUE_FILE_ASCII_XY.equalsIgnoreCase(iType) || TYPE_VALUE_FILE_ASCII_CAT.equalsIgnoreCase(iType);
		if (!tIsSupportedFileType) {
			if (Logger.isWARN()) {
				Logger.WARN("Unsupported value for parameter '" + TYPE_KEY + "': " + iType, this);
			}
			return false;
		}


		iSource = getStringInParameter(SOURCE_KEY).trim();
		// A relative path is resolved against the working directory, as java.io.File does.
		iSourceFile = new File(iSource);
		if (!iSourceFile.exists()) {
			if (Logger.isWARN()) {
				Logger.WARN("Parameter '" + SOURCE_KEY + "' must contain an existing file path: " + iSource, this);
			}
			return false;
		}

		Object tVal = getInParameter("tablen");
		if (tVal != null) {
			try {
				// toString lets both an Integer and a String value through: "4" gives 4, and a
				// value such as "four" fails the check.
				iTabLen = Integer.parseInt(tVal.toString());
			} catch (NumberFormatException aException) {
				Logger.ERROR("Wrong value ("+tVal+" in 'tablen' parameter", aException, this);
				return false;
			}
		}

		iData = getConfiguration().getChild("data");
		if (iData == null) {
			// A missing data element fails the check without a log message.
			return false;
		}

		return true;
	}

	/**
	 * Checks all three keys before deciding, so every missing key gets its own warning; being
	 * static, it passes the key name to the logger instead of this.
	 */
	private static boolean containsRequiredParameters(final Map<String, Object> aParameters) {

		final boolean tContainsDestination = aParameters.containsKey(DESTKEY_KEY);
		final boolean tContainsType = aParameters.containsKey(TYPE_KEY);
		final boolean tContainsSource = aParameters.containsKey(SOURCE_KEY);

		if (!tContainsDestination) {
			if (Logger.isWARN())                 	Logger.WARN("Parameter '" + DESTKEY_KEY + "' must be set.", DESTKEY_KEY);
		}

		if (!tContainsType) {
			if (Logger.isWARN())                 	Logger.WARN("Parameter '" + TYPE_KEY + "' must be set.", TYPE_KEY);
		}

		if (!tContainsSource) {
			if (Logger.isWARN())                 	Logger.WARN("Parameter '" + SOURCE_KEY + "' must be set.", SOURCE_KEY);
		}

		if (tContainsDestination && tContainsType && tContainsSource) {
			return true;
		}

		return false;
	}
}
