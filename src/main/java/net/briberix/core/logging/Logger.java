package net.briberix.core.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Static logging facade of the framework. Messages below the current level (at the start the system
 * property briberix.loglevel, else INFO) are dropped; the others
 * are written to the console and appended to <code>${java.io.tmpdir}/BRIBERIX/log/BRIBERIX.log</code>
 * (the file that FilePathHelper.getLogFile() names).
 */
public final class Logger
{
	/** The log levels, from the most to the least verbose. */
	public enum LOGLEVEL
	{
		TRACE, DEBUG, INFO, WARN, ERROR
	}

	/** the starting level, e.g. -Dbriberix.loglevel=DEBUG; INFO without it */
	private static LOGLEVEL cLevel = LOGLEVEL.valueOf(System.getProperty("briberix.loglevel", "INFO").toUpperCase());
	private static Writer cFileWriter;
	/** true while a line is printed to the console (write is synchronized) */
	private static boolean cPrinting;
	private static final DateTimeFormatter TIMEFORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss,SSS");

	private Logger()
	{
	}

	/**
	 * Sets the level below which messages are dropped.
	 * @param aLevel the new level
	 */
	public static void setLogLevel(LOGLEVEL aLevel)
	{
		cLevel = aLevel;
	}

	/** @return true if TRACE messages are written */
	public static boolean isTRACE()
	{
		return cLevel.compareTo(LOGLEVEL.TRACE) <= 0;
	}

	/** @return true if DEBUG messages are written */
	public static boolean isDEBUG()
	{
		return cLevel.compareTo(LOGLEVEL.DEBUG) <= 0;
	}

	/** @return true if INFO messages are written */
	public static boolean isINFO()
	{
		return cLevel.compareTo(LOGLEVEL.INFO) <= 0;
	}

	/** @return true if WARN messages are written */
	public static boolean isWARN()
	{
		return cLevel.compareTo(LOGLEVEL.WARN) <= 0;
	}

	/** @return true if ERROR messages are written */
	public static boolean isERROR()
	{
		return true;
	}

	/**
	 * Writes a TRACE message.
	 * @param aMessage the message
	 * @param aSource the calling object, class or name (may be null)
	 */
	public static void TRACE(String aMessage, Object aSource)
	{
		if (isTRACE()) write(LOGLEVEL.TRACE, aMessage, null, aSource);
	}

	/**
	 * Writes a DEBUG message.
	 * @param aMessage the message
	 * @param aSource the calling object, class or name (may be null)
	 */
	public static void DEBUG(String aMessage, Object aSource)
	{
		if (isDEBUG()) write(LOGLEVEL.DEBUG, aMessage, null, aSource);
	}

	/**
	 * Writes a DEBUG message with a stack trace.
	 * @param aMessage the message
	 * @param aThrowable the cause (may be null)
	 * @param aSource the calling object, class or name (may be null)
	 */
	public static void DEBUG(String aMessage, Throwable aThrowable, Object aSource)
	{
		if (isDEBUG()) write(LOGLEVEL.DEBUG, aMessage, aThrowable, aSource);
	}

	/**
	 * Writes an INFO message.
	 * @param aMessage the message
	 * @param aSource the calling object, class or name (may be null)
	 */
	public static void INFO(String aMessage, Object aSource)
	{
		if (isINFO()) write(LOGLEVEL.INFO, aMessage, null, aSource);
	}

	/**
	 * Writes a WARN message.
	 * @param aMessage the message
	 * @param aSource the calling object, class or name (may be null)
	 */
	public static void WARN(String aMessage, Object aSource)
	{
		if (isWARN()) write(LOGLEVEL.WARN, aMessage, null, aSource);
	}

	/**
	 * Writes a WARN message with a stack trace.
	 * @param aMessage the message
	 * @param aThrowable the cause (may be null)
	 * @param aSource the calling object, class or name (may be null)
	 */
	public static void WARN(String aMessage, Throwable aThrowable, Object aSource)
	{
		if (isWARN()) write(LOGLEVEL.WARN, aMessage, aThrowable, aSource);
	}

	/**
	 * Writes an ERROR message with a stack trace.
	 * @param aMessage the message
	 * @param aThrowable the cause (may be null)
	 * @param aSource the calling object, class or name (may be null)
	 */
	public static void ERROR(String aMessage, Throwable aThrowable, Object aSource)
	{
		write(LOGLEVEL.ERROR, aMessage, aThrowable, aSource);
	}

	private static synchronized void write(LOGLEVEL aLevel, String aMessage, Throwable aThrowable, Object aSource)
	{
		if (aThrowable == null && aSource instanceof Throwable)
		{
			aThrowable = (Throwable) aSource;
			aSource = null;
		}
		StringBuilder tLine = new StringBuilder(LocalDateTime.now().format(TIMEFORMAT)).append(' ').append(aLevel)
				.append(" [").append(Thread.currentThread().getName()).append("] ").append(sourceName(aSource))
				.append(" - ").append(aMessage);
		if (aThrowable != null)
		{
			StringWriter tTrace = new StringWriter();
			aThrowable.printStackTrace(new PrintWriter(tTrace));
			tLine.append(System.lineSeparator()).append(tTrace.toString().trim());
		}
		String tText = tLine.toString();
		// the client's System.out logs each line printed at DEBUG (FWApplication): not this one again
		if (cPrinting) return;
		cPrinting = true;
		try
		{
			if (aLevel.compareTo(LOGLEVEL.WARN) >= 0) System.err.println(tText);
			else System.out.println(tText);
		}
		finally
		{
			cPrinting = false;
		}
		try
		{
			if (cFileWriter == null)
			{
				File tFile = new File(System.getProperty("java.io.tmpdir"), "BRIBERIX/log/BRIBERIX.log");
				tFile.getParentFile().mkdirs();
				cFileWriter = new FileWriter(tFile, true);
			}
			cFileWriter.write(tText);
			cFileWriter.write(System.lineSeparator());
			cFileWriter.flush();
		}
		catch (Exception e)
		{
			try
			{
				if (cFileWriter != null) cFileWriter.close();
			}
			catch (Exception e2)
			{
				// nothing more can be done with the log file
			}
			cFileWriter = null;
		}
	}

	private static String sourceName(Object aSource)
	{
		if (aSource == null) return "-";
		if (aSource instanceof Class) return ((Class<?>) aSource).getName();
		if (aSource instanceof String) return (String) aSource;
		return aSource.getClass().getName();
	}
}
