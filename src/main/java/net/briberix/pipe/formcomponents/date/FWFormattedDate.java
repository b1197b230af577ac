package net.briberix.pipe.formcomponents.date;

import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.logging.Logger;

/**
 * 
 * This class implements a date object which can be formatted as intervals of
 * year, month, and days. This is useful for representing dates which have
 * inaccuracies in them such as 'around the year 2012'.
 * 
 */
public class FWFormattedDate implements Cloneable {
	/**
	 * Decides which fields set and add may change, and which pattern toString prints with.
	 */
	FWFormattedDatePrecision iPrecision;
	/** the internal LocalDateTime field */
	private LocalDateTime iLocalDateTime;
	/** Vector containing all listeners interested in state changes */
	private Vector<ChangeListener> iListeners;

	/** Regular expression which is used when parsing the date string */
	private final String DATESEP = "[./-]";
	/** 01.01.1970, The epoch date of {@link #iLocalDateTime} */
	public static final LocalDateTime cEpochDate = LocalDateTime.of(1970, 1, 1, 0, 0, 0);

	/**
	 * Creates a new FormattedDate object from another LocalDateTime instance
	 * 
	 * @param aDate
	 *            the date which the new FormattedDate object is representing
	 * @param aPrecision
	 *            the date precision to be used by the VFormattedDate object
	 */
	public FWFormattedDate(LocalDateTime aDate, FWFormattedDatePrecision aPrecision) {
		iPrecision = aPrecision;
		// LocalDateTime is immutable, so keeping the caller's value cannot let later changes on
		// their side reach this object.
		iLocalDateTime = LocalDateTime.from(aDate);
		iListeners = new Vector<ChangeListener>();
	}

	/**
	 * Creates a new FormattedDate object from a long value which is interpreted
	 * to be milliseconds from epoch (01.01.1970)
	 * 
	 * @param aDateMillies
	 * @param aPrecision
	 */
	public FWFormattedDate(Long aDateMillies, FWFormattedDatePrecision aPrecision) {
		iPrecision = aPrecision;
		// The milliseconds are counted from cEpochDate with no zone, the same way
		// getTimeInMillisSince1970 counts them, so the two agree on every machine.
		iLocalDateTime = cEpochDate.plus(aDateMillies, ChronoUnit.MILLIS);
		iListeners = new Vector<ChangeListener>();
	}

	/**
	 * Creates a new VFormattedDate object from a Strimg with a certain
	 * precision
	 * 
	 * @param aValue
	 *            String containing the date
	 * @param aPrecision
	 *            date precision
	 * @throws ParseException
	 */
	public FWFormattedDate(final String aValue, FWFormattedDatePrecision aPrecision) throws ParseException {
		// A null precision means it is inferred from how many components the string has.
		if (aPrecision == null) {
			iPrecision = determinePrecision(aValue);
		} else {
			iPrecision = aPrecision;
		}
		iLocalDateTime = parse(aValue, iPrecision);
		iListeners = new Vector<ChangeListener>();
	}

	/**
	 * Creates a new VFormattedDate object from a String with inferred precision
	 * 
	 * @param aValue
	 *            String containing the date
	 * @throws ParseException
	 */
	public FWFormattedDate(final String aValue) throws ParseException {
		this(aValue, null);
	}

	public String toString() {
		// Fields outside the precision are not printed, e.g. a MONTH_YEAR date on 2012-03-15
		// prints as "03.2012".
		DateTimeFormatter tFormatter = DateTimeFormatter.ofPattern(iPrecision.getPattern());
		return tFormatter.format(iLocalDateTime);
	}

	/**
	 * Returns the precision of the date object
	 * (DATABASE_DAY_MONTH_YEAR/YEAR_MONTH_DAY/DAY_MONTH_YEAR/MONTH_YEAR/YEAR/DAYS_SINCE_1970)
	 * 
	 * @return the precision of this object
	 * @see {@link FWFormattedDatePrecision}
	 */
	public FWFormattedDatePrecision getPrecision() {
		return iPrecision;
	}

	/**
	 * Returns true if this date is before the given date
	 * 
	 * @param aFormattedDate
	 *            the date to compare to
	 * @return true if this date is before the given date, otherwise false
	 */
	public boolean before(FWFormattedDate aFormattedDate) {
		// Compares the full stored value and ignores precision. A YEAR date 2012 is stored as
		// 2012-01-01, so it is before a day-precise 2012-06-01.
		return iLocalDateTime.isBefore(aFormattedDate.iLocalDateTime);
	}

	/**
	 * Returns true if this date is after the given date
	 * 
	 * @param aFormattedDate
	 *            the date to compare to
	 * @return true if this date is after the given date, otherwise false
	 */
	public boolean after(FWFormattedDate aFormattedDate) {
		return iLocalDateTime.isAfter(aFormattedDate.iLocalDateTime);
	}

	/**
	 * Gets the value of the given calendar field. In case of any other field
	 * -1 is returned.
	 * <p>
	 * 
	 * @param aField
	 *            one of the ChronoUnit.<YEARS,MONTHS,DAYS> fields
	 * @return the value of the given calendar field.
	 */
	public int get(ChronoUnit aField) {
		// Any unit other than DAYS, MONTHS or YEARS gives -1 rather than an exception.
		if (aField == ChronoUnit.DAYS) {
			return iLocalDateTime.getDayOfMonth();
		} else if (aField == ChronoUnit.MONTHS) {
			return iLocalDateTime.getMonthValue();
		} else if (aField == ChronoUnit.YEARS) {
			return iLocalDateTime.getYear();
		}
		return -1;
	}

	/**
	 * Sets the given calendar field to the given value.
	 * 
	 * @param aField
	 *            the date field to be set
	 * @param aValue
	 *            the value to set
	 */
	public void set(ChronoUnit aField, int aValue) {
		// A field outside the precision, or a value equal to the current one, falls through to the
		// early return and no listener is notified. An invalid day such as 31 in April throws
		// DateTimeException from withDayOfMonth.
		if (iPrecision.contains(aField) && aField == ChronoUnit.DAYS && aValue != iLocalDateTime.getDayOfMonth()) {
			iLocalDateTime = iLocalDateTime.withDayOfMonth(aValue);
		} else if (iPrecision.contains(aField) && aField == ChronoUnit.MONTHS
		        && aValue != iLocalDateTime.getMonthValue()) {
			// Builds the first of the target month only to read its longest length. The day is
			// clamped before the month changes, e.g. 31 March set to month 4 becomes 30 April.
			// maxLength ignores the year, so February allows 29, and withMonth then moves 29 to 28
			// in a non-leap year.
			LocalDateTime tDummyCal = LocalDateTime.of(iLocalDateTime.getYear(), aValue, 1, 0, 0, 0);
			final int tNrOfDays = tDummyCal.getMonth().maxLength();
			if (iLocalDateTime.getDayOfMonth() > tNrOfDays) {
				iLocalDateTime = iLocalDateTime.withDayOfMonth(tNrOfDays);
			}
			iLocalDateTime = iLocalDateTime.withMonth(aValue);
		} else if (iPrecision.contains(aField) && aField == ChronoUnit.YEARS && aValue != iLocalDateTime.getYear()) {
			// withYear on 29 February into a non-leap year gives 28 February.
			iLocalDateTime = iLocalDateTime.withYear(aValue);
		} else {
			// We return here in order not to call #fireStateChanged()
			return;
		}
		fireStateChanged();
	}

	/**
	 * Adds the given amount to the given calendar field.
	 * 
	 * @param aField
	 *            {@link ChronoUnit#DAYS}, {@link ChronoUnit#MONTHS} or
	 *            {@link ChronoUnit#YEARS}
	 * @param aValue
	 *            the value to be set
	 */
	public void add(ChronoUnit aField, int aValue) {
		// Each branch offsets the field by aValue. Unlike set,
		// listeners are notified even when the value is unchanged. Fields outside the precision
		// are ignored silently.
		if (iPrecision.contains(aField)) {
			if (aField == ChronoUnit.DAYS) {
				iLocalDateTime = iLocalDateTime.plusDays(aValue);
			} else if (aField == ChronoUnit.MONTHS) {
				iLocalDateTime = iLocalDateTime.plusMonths(aValue);
			} else if (aField == ChronoUnit.YEARS) {
				iLocalDateTime = iLocalDateTime.plusYears(aValue);
			}
			fireStateChanged();
		}
	}

	/**
	 * Returns the current date as milliseconds since epoch.
	 * 
	 * @return the current date as milliseconds since epoch.
	 */
	public long getTimeInMillisSince1970() {
		// Example: 1970-01-02T00:00 gives 86400000. Dates before the epoch give negative values.
		return ChronoUnit.MILLIS.between(cEpochDate, iLocalDateTime);
	}

	/**
	 * Returns the current date as days since epoch.
	 * 
	 * @return the current date as days since epoch.
	 */
	public int getTimeInDaysSince1970() {
		// Counts whole days only, e.g. 1970-01-11T00:00 gives 10. The long is narrowed to int.
		return Long.valueOf(ChronoUnit.DAYS.between(cEpochDate, iLocalDateTime)).intValue();
	}

	/**
	 * Returns the local date time of this date
	 * 
	 * @return the local date time of this date
	 */
	public LocalDateTime getDate() {
		// The returned value is immutable, so callers cannot change this object through it. Use
		// set or add so that listeners are notified.
		return iLocalDateTime;
	}

	/**
	 * Clones this VFormattedDate object
	 * 
	 * @return clone
	 */
	public FWFormattedDate clone() {
		try {
			// The copy is rebuilt from the formatted string, so the time of day and any field
			// outside the precision are reset, e.g. MONTH_YEAR gets day 1. Listeners are not
			// copied. A parse failure yields null.
			return new FWFormattedDate(new String(this.toString()), this.getPrecision());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Adds a ChangeListener which is informed when the value of this class has
	 * changed.
	 * <p>
	 * 
	 * @param aListener
	 *            Listener to be added
	 */
	public void addChangeListener(ChangeListener aListener) {
		// Adding the same listener twice has no effect, so it is notified only once.
		if (!iListeners.contains(aListener)) {
			iListeners.add(aListener);
		}
	}

	/**
	 * Removes a ChangeListener from the VFormattedDate object.
	 * <p>
	 * 
	 * @param aListener
	 *            Listener to be removed
	 */
	public void removeChangeListener(ChangeListener aListener) {
		if (iListeners.contains(aListener)) {
			iListeners.remove(aListener);
		}
	}

	/**
	 * A state change event is created and send to all registered listeners.
	 * <p>
	 */
	protected void fireStateChanged() {
		ChangeEvent tEvent;
		// The iteration is fail-fast. A listener that adds or removes listeners during
		// stateChanged causes a ConcurrentModificationException.
		for (ChangeListener tListener : iListeners) {
			// Each listener gets its own event object.
			tEvent = new ChangeEvent(this);
			tListener.stateChanged(tEvent);
		}
	}

	/**
	 * Returns all ChangeListeners which are currently registered to this class.
	 * <p>
	 * 
	 * @return all ChangeListeners which are currently registered to this class.
	 */
	public ChangeListener[] getChangeListeners() {
		ChangeListener[] tRetVal = new ChangeListener[iListeners.size()];
		// The returned array is a snapshot. Changing it does not affect the registered listeners.
		return iListeners.toArray(tRetVal);
	}

	/**
	 * Parses the given date string which has the given precision. The
	 * corresponding LocalDateTime object is returned
	 * 
	 * @param aValue
	 *            the date string to be parsed
	 * @param aPrecision
	 *            the precision of the string
	 * @return the parsed LocalDateTime object
	 */
	private LocalDateTime parse(final String aValue, FWFormattedDatePrecision aPrecision) throws ParseException {
		try {
			// SimpleDateFormat does not really allow for different number of
			// positions for day or month
			// e.g. "1" or "13" and also has some problems with different
			// delimiters. We need to do that manually.
			if (aPrecision == FWFormattedDatePrecision.DAY_MONTH_YEAR) {
				// Any of '.', '/' or '-' separates components and they may be mixed, e.g.
				// "1/2.2012". Day and month may have one or two digits.
				String[] tDateComponents = aValue.split(DATESEP);
				int tDayOfMonth = Integer.parseInt(tDateComponents[0]);
				int tMonth = Integer.parseInt(tDateComponents[1]);
				int tYear = Integer.parseInt(tDateComponents[2]);
				// If a two digit year is entered, we need its full
				// representation
				// 31-99 -> 19xx
				// 0-30 -> 20xx
				if (tDateComponents[2].length() == 2) {
					if (tYear > 30) {
						tYear = tYear + 1900;
					} else if (tYear >= 0 && tYear <= 30) {
						tYear = tYear + 2000;
					}
				}
				// The time is always midnight. An out-of-range day or month throws, and this
				// becomes a ParseException below.
				return LocalDateTime.of(tYear, tMonth, tDayOfMonth, 0, 0);
			} else if (aPrecision == FWFormattedDatePrecision.DATABASE_DAY_MONTH_YEAR) {
				// Parsed the same way as DAY_MONTH_YEAR. The pattern's '-' separator makes no
				// difference, because any separator is accepted.
				String[] tDateComponents = aValue.split(DATESEP);
				int tDayOfMonth = Integer.parseInt(tDateComponents[0]);
				int tMonth = Integer.parseInt(tDateComponents[1]);
				int tYear = Integer.parseInt(tDateComponents[2]);
				// If a two digit year is entered, we need its full
				// representation
				// 31-99 -> 19xx
				// 0-30 -> 20xx
				if (tDateComponents[2].length() == 2) {
					if (tYear > 30) {
						tYear = tYear + 1900;
					} else if (tYear >= 0 && tYear <= 30) {
						tYear = tYear + 2000;
					}
				}
				return LocalDateTime.of(tYear, tMonth, tDayOfMonth, 0, 0);
			} else if (aPrecision == FWFormattedDatePrecision.YEAR_MONTH_DAY) {
				// The year is taken exactly as written, with no two-digit expansion, e.g. "12-3-4"
				// gives year 12.
				String[] tDateComponents = aValue.split(DATESEP);
				int tDayOfMonth = Integer.parseInt(tDateComponents[2]);
				int tMonth = Integer.parseInt(tDateComponents[1]);
				int tYear = Integer.parseInt(tDateComponents[0]);
				return LocalDateTime.of(tYear, tMonth, tDayOfMonth, 0, 0);
			} else if (aPrecision == FWFormattedDatePrecision.MONTH_YEAR) {
				String[] tDateComponents = aValue.split(DATESEP);
				// Reads the last two components, so "15.03.2012" gives March 2012 and the leading
				// day is ignored. A single component gives offset -1, which fails and becomes a
				// ParseException.
				final int tOffset = tDateComponents.length - 2;
				int tDayOfMonth = 1;
				int tMonth = Integer.parseInt(tDateComponents[0 + tOffset]);
				int tYear = Integer.parseInt(tDateComponents[1 + tOffset]);
				if (tDateComponents[1 + tOffset].length() == 2) {
					if (tYear > 30) {
						tYear = tYear + 1900;
					} else if (tYear >= 0 && tYear <= 30) {
						tYear = tYear + 2000;
					}
				}
				return LocalDateTime.of(tYear, tMonth, tDayOfMonth, 0, 0);
			} else if (aPrecision == FWFormattedDatePrecision.YEAR) {
				String[] tDateComponents = aValue.split(DATESEP);
				int tDayOfMonth = 1;
				int tMonth = 1;
				// Only the last component is read, e.g. "15.03.2012" gives 2012-01-01.
				final int tOffset = tDateComponents.length - 1;
				int tYear = Integer.parseInt(tDateComponents[0 + tOffset]);
				if (tDateComponents[0 + tOffset].length() == 2) {
					if (tYear > 30) {
						tYear = tYear + 1900;
					} else if (tYear >= 0 && tYear <= 30) {
						tYear = tYear + 2000;
					}
				}
				return LocalDateTime.of(tYear, tMonth, tDayOfMonth, 0, 0);
			} else if (aPrecision == FWFormattedDatePrecision.DAYS_SINCE_1970) {
				// The whole string is a signed day count, e.g. "10" gives 1970-01-11 and "-1"
				// gives 1969-12-31.
				return cEpochDate.plusDays(Integer.parseInt(aValue));
			}
		} catch (Exception aException) {
			// Every failure, whether a missing component, a non-number or an invalid date, is
			// logged and reported as a ParseException at offset 0.
			Logger.ERROR("Could not parse date string: " + aException.getLocalizedMessage(), aException, this);
			throw new ParseException("Could not parse date string", 0);
		}
		// Reached only for a precision that matches none of the branches above.
		return null;
	}

	private FWFormattedDatePrecision determinePrecision(final String aValue) throws ParseException {
		FWFormattedDatePrecision tPrecision;
		// String.split drops trailing empty components, so "2012." counts as one component. Only
		// YEAR, MONTH_YEAR, DAY_MONTH_YEAR and YEAR_MONTH_DAY are ever inferred. A plain number is
		// always treated as a year.
		String[] tDateComponents = aValue.split(DATESEP);
		switch (tDateComponents.length) {
		// Year
		case 1:
			tPrecision = FWFormattedDatePrecision.YEAR;
			break;
		// Month.Year
		case 2:
			tPrecision = FWFormattedDatePrecision.MONTH_YEAR;
			break;
		// Year.Month.Day or Day.Month.Year
		case 3:
			tPrecision = FWFormattedDatePrecision.DAY_MONTH_YEAR;
			// Only a first component of exactly four characters means year first, e.g. "2012-3-4".
			// "12-3-4" is read as day 12.
			if (tDateComponents[0].length() == 4) {
				tPrecision = FWFormattedDatePrecision.YEAR_MONTH_DAY;
			}
			break;
		default:
			throw new ParseException("Could not determine precision of date string", 0);
		}
		return tPrecision;
	}
}
