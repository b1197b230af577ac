/*
 * Produces a list of dates that starts at a parsed start date, in one of two modes: stepping
 * stepSize days up to an exclusive end date, or taking dayCount consecutive days. Each element is
 * stored as a LocalDateTime or as a formatted String. checkInParameterMap resets all fields,
 * parses every parameter, collects the failures in one flag, and resets the fields again when any
 * check fails. process reads those fields, so it depends on a successful check before it.
 */
package net.briberix.pipe.processors;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Vector;

import net.briberix.core.logging.Logger;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.util.exceptions.PipeLineException;

/**
 *  throws {@link PipeLineException}
 *  OUT::resultParamKey {@link java.util.Collection java.util.Collection<java.time.LocalDateTime> or java.util.Collection<java.lang.String>}
 */
public class DateListCreatorProcessor extends FWProcessor {

	/**
	 * 24 * 60 * 60 * 1000 is 86,400,000, which fits in int arithmetic before it widens to long.
	 */
	public static final long DAY_IN_MILLIES = 24 * 60 * 60 * 1000;

	// Input Keys
	public static final String INKEY_START_DATE				= "startDate";
	public static final String INKEY_START_DATE_FORMAT		= "startDateFormat";
	public static final String INKEY_END_DATE				= "endDate";
	public static final String INKEY_DAY_COUNT				= "dayCount";
	public static final String INKEY_STEP_SIZE				= "stepSize";
	public static final String INKEY_RESULT_FORMAT			= "resultElementFormat";
	public static final String OUTKEY_RESULT_PARAM_KEY		= "resultParamKey";

	private DateTimeFormatter	iStartDateFormat	= null;
	/**
	 * -1 means "not given"; with no end date and no day count, the loop in process runs zero times
	 * and publishes an empty list.
	 */
	private int					iDayCount			= -1;
	/**
	 * Only the end-date mode uses the step; the dayCount mode always advances one day.
	 */
	private int					iStepSize			= 1;
	private Class<?>			iResultClass		= null;
	private DateTimeFormatter	iResultDateFormat	= null;
	private String				iResultParamKey		= null;

	private LocalDateTime		iStartDate			= null;
	private LocalDateTime		iEndDate			= null;

	/**
	 * Called at the start of each check and again on failure, so values from an earlier run do not
	 * carry over.
	 */
	private void resetInternalVariables() {
		iStartDate = null;
		iEndDate = null;
		iStartDateFormat = null;
		iDayCount = -1;
		iStepSize = 1;
		iResultClass = null;
		iResultDateFormat = null;
		iResultParamKey = null;
	}

	@Override
	public boolean checkInParameterMap() {

		boolean tSuccess = true;

		resetInternalVariables();
		if (getInParameters() == null) {
			// With no in-parameters at all, the check succeeds with every field reset.
			return true;
		}

		String tStartDateFormatStr = getStringInParameter(INKEY_START_DATE_FORMAT);
		if (tStartDateFormatStr == null) {
			// The default includes hours and minutes, because LocalDateTime.parse needs time
			// fields; a date-only pattern such as "yyyy-MM-dd" cannot produce a LocalDateTime.
			tStartDateFormatStr = "yyyy-MM-dd HH:mm";
		}
		try {
			iStartDateFormat = DateTimeFormatter.ofPattern(tStartDateFormatStr);
		}
		catch (Exception err) {
			Logger.ERROR("Invalid date format specified in '" + INKEY_START_DATE_FORMAT + "': " + tStartDateFormatStr, err, this);
			tSuccess = false;
		}

		String tStartDateStr = getStringInParameter(INKEY_START_DATE);
		if (tStartDateStr == null) {
			if (Logger.isWARN()) {
				Logger.WARN("Parameter '" + INKEY_START_DATE + "' must be set.", this);
			}
			tSuccess = false;
		}

		// Parsing is attempted only when a valid format exists; otherwise the format error above
		// already marks the check as failed.
		if (iStartDateFormat != null) {
			try {
				iStartDate = LocalDateTime.parse(tStartDateStr, iStartDateFormat);
			}
			catch (Exception err) {
				if (Logger.isWARN()) {
					Logger.WARN("Start date not valid for format '" + INKEY_START_DATE_FORMAT + "': " + tStartDateStr, this);
				}
				tSuccess = false;
			}
		}

		String tEndDateStr = getStringInParameter(INKEY_END_DATE);
		if (tEndDateStr != null && iStartDateFormat != null) {
			try {
				iEndDate = LocalDateTime.parse(tEndDateStr, iStartDateFormat);
			}
			catch (Exception err) {
				Logger.ERROR("End date not valid for format '" + INKEY_START_DATE_FORMAT + "': " + tEndDateStr, err, this);
				tSuccess = false;
			}
		}

		String tDayCountStr = getStringInParameter(INKEY_DAY_COUNT);
		if (tDayCountStr != null) {
			// endDate takes precedence: when both are given, dayCount is logged as ignored.
			if (iEndDate != null) {
				if (Logger.isWARN()) {
					Logger.WARN("End date already set by '" + INKEY_END_DATE + "'. Parameter '" + INKEY_DAY_COUNT + "' ignored.", this);
				}
			}
			else {
				// A non-numeric dayCount throws NumberFormatException out of the method instead of
				// being recorded in tSuccess; stepSize below behaves the same way.
				iDayCount = Integer.parseInt(tDayCountStr);
			}
		}

		String tStepSizeStr = getStringInParameter(INKEY_STEP_SIZE);
		if (tStepSizeStr == null) {
			iStepSize = 1;
		}
		else {
			iStepSize = Integer.parseInt(tStepSizeStr);
		}

		String tResultFormatStr = getStringInParameter(INKEY_RESULT_FORMAT);
		if (tResultFormatStr == null) {
			// With no result format, the elements are Strings written with the same pattern used
			// to parse the start date.
			iResultClass = String.class;
			iResultDateFormat = iStartDateFormat;
		}
		else if (tResultFormatStr.equals("java.time.LocalDateTime")) {
			iResultClass = LocalDateTime.class;
		}
		else {
			iResultClass = String.class;
			try {
				iResultDateFormat = DateTimeFormatter.ofPattern(tResultFormatStr);
			}
			catch (Exception err) {
				Logger.ERROR("Invalid date format specified in '" + INKEY_RESULT_FORMAT + "': " + tResultFormatStr, err, this);
				tSuccess = false;
			}
		}

		iResultParamKey = getStringInParameter(OUTKEY_RESULT_PARAM_KEY);
		if (iResultParamKey == null) {
			if (Logger.isWARN()) {
				Logger.WARN("Parameter '" + OUTKEY_RESULT_PARAM_KEY + "' must be set.", this);
			}
			tSuccess = false;
		}

		if (!tSuccess) {
			// Clears partial results so a failed check leaves no half-set state for process.
			resetInternalVariables();
		}

		return tSuccess;
	}

	@Override
	protected boolean process() throws PipeLineException {

		@SuppressWarnings("unchecked")
		Collection<Object> tDestCol = new Vector();

		if (iEndDate != null) {
			// The end is exclusive: an end six days after the start with step 2 gives offsets 0, 2
			// and 4, three elements.
			for (LocalDateTime tDate = iStartDate; tDate.isBefore(iEndDate); tDate = tDate.plusDays(iStepSize)) {
				putFormatedDateCollection(tDate, tDestCol);
			}
		}
		else {
			// Always steps one day: a dayCount of 3 gives offsets 0, 1 and 2 from the start.
			for (int i = 0; i < iDayCount; i++) {
				putFormatedDateCollection(iStartDate.plusDays(i), tDestCol);
			}
		}

		setOutParameter(iResultParamKey, tDestCol);

		return true;
	}

	@SuppressWarnings("unchecked")
	protected void putFormatedDateCollection(LocalDateTime aDate, @SuppressWarnings("rawtypes") Collection aDestCol) throws PipeLineException {
		LocalDateTime tLocalDateTime = LocalDateTime.from(aDate);
		// The element type follows iResultClass as set by the check; when it is null, as after a
		// reset, the else branch throws.
		if (LocalDateTime.class.equals(iResultClass)) {
			aDestCol.add(tLocalDateTime);
		}
		else if (String.class.equals(iResultClass)) {
			// Formats with iResultDateFormat, which is either the start pattern or the
			// resultElementFormat pattern.
			aDestCol.add(tLocalDateTime.format(iResultDateFormat).toString());
		}
		else {
			throw new PipeLineException("Unknown result format: " + iResultClass);
		}
	}
}
