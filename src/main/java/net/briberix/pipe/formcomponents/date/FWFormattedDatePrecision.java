/*
 * Each instance pairs a date display pattern with the set of date fields that pattern carries.
 * Because the constructor is private, the six constants are the only instances, so they can be
 * compared with ==.
 */
package net.briberix.pipe.formcomponents.date;

import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

public final class FWFormattedDatePrecision {
	/** "dd-MM-yyyy" */
	public static final FWFormattedDatePrecision DATABASE_DAY_MONTH_YEAR = new FWFormattedDatePrecision("dd-MM-yyyy",
	        ChronoUnit.YEARS, ChronoUnit.MONTHS, ChronoUnit.DAYS);
	/** "yyyy-MM-dd" */
	public static final FWFormattedDatePrecision YEAR_MONTH_DAY = new FWFormattedDatePrecision("yyyy-MM-dd",
	        ChronoUnit.DAYS, ChronoUnit.MONTHS, ChronoUnit.YEARS);
	/** "dd.MM.yyyy" */
	public static final FWFormattedDatePrecision DAY_MONTH_YEAR = new FWFormattedDatePrecision("dd.MM.yyyy",
	        ChronoUnit.YEARS, ChronoUnit.MONTHS, ChronoUnit.DAYS);
	/** "MM.yyyy" */
	public static final FWFormattedDatePrecision MONTH_YEAR = new FWFormattedDatePrecision("MM.yyyy", ChronoUnit.YEARS,
	        ChronoUnit.MONTHS);
	/** "yyyy" */
	public static final FWFormattedDatePrecision YEAR = new FWFormattedDatePrecision("yyyy", ChronoUnit.YEARS);
	/** "yyyyMMdd" */
	public static final FWFormattedDatePrecision DAYS_SINCE_1970 = new FWFormattedDatePrecision("yyyyMMdd",
	        ChronoUnit.DAYS);

	private String iPattern;
	/**
	 * The order of the units has no effect, because contains only tests whether a unit is present.
	 */
	private List<ChronoUnit> iElements;

	private FWFormattedDatePrecision(final String aPattern, final ChronoUnit... aElements) {
		iPattern = aPattern;
		iElements = Arrays.asList(aElements);
	}

	/**
	 * The string is returned as given, in the pattern syntax used by DateTimeFormatter.
	 */
	public final String getPattern() {
		return iPattern;
	}

	/**
	 * Example: MONTH_YEAR.contains(ChronoUnit.DAYS) is false, and any unit not passed to the
	 * constructor, such as HOURS, is never contained.
	 */
	public final boolean contains(final ChronoUnit aField) {
		return iElements.contains(aField);
	}
}
