package net.briberix.core.ui.jfreechart;

import java.util.Calendar;
import java.util.Date;

import org.jfree.data.time.RegularTimePeriod;

/**
 * An irregular time period between two dates, used for outputs that are written at changing
 * intervals (BOOLEAN and COMPLEX frequencies): each value spans from the day after the previous
 * output date to the current one. The bounds are fixed milliseconds, so pegging to a calendar
 * changes nothing.
 */
public class TimePeriod extends RegularTimePeriod {

	/**
	 * First millisecond of the period.
	 */
	private final long iStart;

	/**
	 * Last millisecond of the period.
	 */
	private final long iEnd;

	/**
	 * Creates the period from aStart to aEnd (both included).
	 * 
	 * @param aStart
	 *            the start of the period
	 * @param aEnd
	 *            the end of the period, not before aStart
	 */
	public TimePeriod(Date aStart, Date aEnd) {
		iStart = aStart.getTime();
		iEnd = aEnd.getTime();
	}

	/**
	 * Returns the period of the same length that ends just before this one starts.
	 */
	@Override
	public RegularTimePeriod previous() {
		return new TimePeriod(new Date(iStart - 1 - (iEnd - iStart)), new Date(iStart - 1));
	}

	/**
	 * Returns the period of the same length that starts just after this one ends.
	 */
	@Override
	public RegularTimePeriod next() {
		return new TimePeriod(new Date(iEnd + 1), new Date(iEnd + 1 + (iEnd - iStart)));
	}

	/**
	 * The start millisecond serves as serial index.
	 */
	@Override
	public long getSerialIndex() {
		return iStart;
	}

	/**
	 * The bounds do not depend on a calendar, so nothing is recalculated.
	 */
	@Override
	public void peg(Calendar aCalendar) {
	}

	@Override
	public long getFirstMillisecond() {
		return iStart;
	}

	@Override
	public long getFirstMillisecond(Calendar aCalendar) {
		return iStart;
	}

	@Override
	public long getLastMillisecond() {
		return iEnd;
	}

	@Override
	public long getLastMillisecond(Calendar aCalendar) {
		return iEnd;
	}

	/**
	 * Orders periods by their first, then by their last millisecond.
	 */
	@Override
	public int compareTo(Object aObject) {
		RegularTimePeriod tOther = (RegularTimePeriod) aObject;
		int tResult = Long.compare(iStart, tOther.getFirstMillisecond());
		if (tResult == 0) {
			tResult = Long.compare(iEnd, tOther.getLastMillisecond());
		}
		return tResult;
	}
}
