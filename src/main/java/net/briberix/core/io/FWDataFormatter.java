package net.briberix.core.io;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Holds a point in time and formats it as text.
 */
public final class FWDataFormatter
{
	/** pattern used by {@link #toString()} when none is given */
	private static final String DEFAULT_PATTERN = "dd.MM.yyyy HH:mm:ss";
	/** pattern of dates as stored in data files and XML attributes */
	private static final String DATA_STORE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private final LocalDateTime iDate;
	private final String iPattern;

	/**
	 * Formatter for the current time with the default pattern.
	 */
	public FWDataFormatter()
	{
		this(LocalDateTime.now(), DEFAULT_PATTERN);
	}

	/**
	 * Formatter for a date with the default pattern.
	 * @param aDate the date
	 */
	public FWDataFormatter(LocalDateTime aDate)
	{
		this(aDate, DEFAULT_PATTERN);
	}

	/**
	 * Formatter for a date with a pattern.
	 * @param aDate the date
	 * @param aPattern a DateTimeFormatter pattern, e.g. "dd.MM.yyyy"
	 */
	public FWDataFormatter(LocalDateTime aDate, String aPattern)
	{
		iDate = aDate;
		iPattern = aPattern;
	}

	/**
	 * Formats the date with another pattern.
	 * @param aPattern a DateTimeFormatter pattern, e.g. "yyyyMMddHHmm"
	 * @return the formatted date, or "" if there is no date
	 */
	public String toForeignPatternString(String aPattern)
	{
		if (iDate == null)
		{
			return "";
		}
		return iDate.format(DateTimeFormatter.ofPattern(aPattern));
	}

	/**
	 * Formats the date for storing, as "yyyy-MM-dd HH:mm:ss".
	 * @return the formatted date, or "" if there is no date
	 */
	public String toDataStoreString()
	{
		return toForeignPatternString(DATA_STORE_PATTERN);
	}

	/**
	 * @return the date formatted with the pattern given, or "" if there is no date
	 */
	@Override
	public String toString()
	{
		return toForeignPatternString(iPattern);
	}
}
