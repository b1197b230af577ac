package net.briberix.core.service;

import java.awt.Font;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;

import net.briberix.core.logging.Logger;
import net.briberix.pipe.formcomponents.date.FWFormattedDate;
import net.briberix.sim.util.FWSimVariable;

/**
 * This class provides helper functions for the <code>String</code> class
 */
public final class StringHelper {

	/**
	 * Transforms the given array into a list of the same length. The order of
	 * the elements will be retained.
	 * 
	 * @param aArray array to transform
	 * @return list with the array's elements or {@code null} if the array is {@code null}
	 */
	public static List<Object> arrayToList(final Object[] aArray) {
		if (aArray == null) {
			return null;
		}
		ArrayList<Object> tList = new ArrayList<Object>(aArray.length);
		for (int i = 0; i < aArray.length; i++) {
			tList.add(aArray[i]);
		}
		return tList;
	}

	/**
	 * Converts DOS line breaks (\r\n) into the line break "\n" used in Unix.
	 * The method gets a <code>String</code> as input parameter and returns a
	 * changed <code>String</code>.
	 * 
	 * @param aValue
	 *            <code>String</code> to be checked and changed
	 * @return <code>String</code>
	 */
	public static String convertLineBreak(final String aValue) {
		// Only CRLF pairs are converted; a lone '\r' stays. This is a regex call, but the pattern
		// contains no metacharacters.
		return aValue.replaceAll(new String(new char[]{(char) 13, (char) 10}), new String(new char[]{(char) 10}));
	}

	/**
	 * Converts the given string from the source encoding into the destination
	 * encoding.
	 * 
	 * @param aContent
	 * @param aInputEncoding
	 * @param aOutputEncoding
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String convertEncoding(final String aContent, final String aInputEncoding, final String aOutputEncoding)
			throws UnsupportedEncodingException {
		String tReturnString = aContent;
		if (aInputEncoding != null && !"".equals(aInputEncoding)) {
			// getBytes() encodes with the platform default charset each time, and those bytes are
			// then decoded as the named charset. A blank name skips that step.
			tReturnString = new String(tReturnString.getBytes(), aInputEncoding);
		}
		if (aOutputEncoding != null && !"".equals(aOutputEncoding)) {
			tReturnString = new String(tReturnString.getBytes(), aOutputEncoding);
		}
		return tReturnString;
	}

	/**
	 * Checks if a given string contains any of the given forbidden characters.
	 * This method is used to check some filenames and paths for conflicting
	 * characters.
	 * 
	 * @param aStringToCheck
	 *            source string, which will checked on content
	 * @param aCharactersToLookFor
	 *            forbidden chars
	 * @return <code>true</code> contains any of the forbidden characters.
	 *         <code>false</code> doesn't contain any of the forbidden
	 *         characters or something is wrong with the given parameters
	 */
	public static boolean containsAnyCharacter(final String aStringToCheck, final String aCharactersToLookFor) {
		boolean tReturnBool = false;
		if (aStringToCheck != null && aStringToCheck.length() > 0 && aCharactersToLookFor != null && aCharactersToLookFor.length() > 0) {
			StringTokenizer tTokenizer = new StringTokenizer(aStringToCheck, aCharactersToLookFor);
			StringCharacterIterator tStringIter = new StringCharacterIterator(aStringToCheck);
			// Characters of aCharactersToLookFor act as token delimiters. Two or more tokens mean
			// a forbidden character sits between other characters; with one token or none, one can
			// only be at either end, so the first and last characters are checked too. "a/b" gives
			// 2 tokens; "/ab" gives 1 token but its first character matches.
			tReturnBool = tTokenizer.countTokens() > 1 ||
					aCharactersToLookFor.indexOf(tStringIter.first()) != -1 ||
					aCharactersToLookFor.indexOf(tStringIter.last()) != -1;
		}
		return tReturnBool;
	}

	/**
	 * extracts occurences of digits from a string. If there aren't any digits
	 * an empty string will be returned.
	 * 
	 * @param aString
	 *            string with contains digits
	 * @return String, which is made out of digits
	 */
	public static String extractDigitsFromString(final String aString) {
		if (aString == null || aString.length() == 0) {
			// null or empty input gives null; input without any digit gives "". Only ASCII 0 to 9
			// are kept.
			return null;
		}
		StringBuffer tBuffer = new StringBuffer();
		char[] tCharArray = aString.toCharArray();
		char tCurrChar = 0;
		for (int tIndex = 0; tIndex < tCharArray.length; tIndex++) {
			tCurrChar = tCharArray[tIndex];
			if (tCurrChar >= '0' && tCurrChar <= '9') {
				tBuffer.append(tCurrChar);
			}
		}
		return tBuffer.toString();
	}

	/**
	 * Replaces every occurance of carriage returns and line feeds in a string
	 * by a whitespace. Attention: The line feed has to be converted to a uniform
	 * format before the use of this method.
	 * 
	 * @param aString string with carriage returns and line feeds
	 * @return string with whitespaces instead of line breaks
	 */
	public static String filterLineFeed(final String aString) {
		if (aString == null) {
			return aString;
		}
		String tString = aString.replace('\r', ' ');
		tString = tString.replace('\n', ' ');
		return tString;
	}

	/**
	 * Replaces any occurence of double whitespaces, tabs etc. with single whitespaces.
	 * 
	 * @param aString
	 * @return
	 */
	public static String filterWhiteSpacesAndTabs(final String aString) {
		if (aString == null) {
			return aString;
		}
		// Only runs of two or more whitespace characters collapse, so a single tab stays a tab: "a
		// \tb" becomes "a b", "a\tb" is unchanged.
		return aString.replaceAll("\\s\\s+", " ");
	}

	/**
	 * Returns the part of the given <code>String</code> that is after the last
	 * occurance of the given <code>divider</code> and is used by e.g.
	 * parameters etc.
	 * 
	 * @param aString
	 *            parsed whole string
	 * @param aDivider
	 *            divider of distribution
	 * @return returns <code>String</code> or the whole <code>String</code>, if
	 *         no divider was found
	 */
	public static String getAfterDivider(final String aString, final String aDivider) {
		// Splits at the last divider: "a.b.c" with "." gives "c".
		if (aString.indexOf(aDivider) < 0) {
			return aString;
		}
		return aString.substring(aString.lastIndexOf(aDivider) + aDivider.length());
	}

	/**
	 * Returns the part of the given <code>String</code> that is after the first
	 * occurance of the given <code>divider</code> and is used by e.g.
	 * parameters etc.
	 * 
	 * @param aString
	 *            parsed whole string
	 * @param aDivider
	 *            divider of distribution
	 * @return returns <code>String</code> or the whole <code>String</code>, if
	 *         no divider was found
	 */
	public static String getAfterFirstDivider(final String aString, final String aDivider) {
		if (aString.indexOf(aDivider) < 0) {
			return aString;
		}
		// Splits at the first divider: "a.b.c" with "." gives "b.c".
		return aString.substring(aString.indexOf(aDivider) + aDivider.length());
	}

	/**
	 * Returns the part of the given <code>String</code>, that is before the
	 * first occurance of the given <code>divider</code> and is used by e.g.
	 * parameters etc.
	 * 
	 * @param aString
	 *            parsed whole string
	 * @param aDivider
	 *            divider of distribution
	 * @return returns the part, that is before the
	 *            divider or the whole <code>String</code>, if no divider was
	 *            found
	 */
	public static String getBeforeDivider(final String aString, final String aDivider) {
		if (aString == null) {
			return aString;
		}
		if (aString.indexOf(aDivider) < 0) {
			return aString;
		}
		return aString.substring(0, aString.indexOf(aDivider));
	}

	/**
	 * Returns the part of the given <code>String</code>, that is before the
	 * last occurance of the given <code>divider</code> and is used by e.g.
	 * parameters etc.
	 * 
	 * @param aString
	 *            parsed whole string
	 * @param aDivider
	 *            divider of distribution
	 * @return returns the part, that is before the
	 *            divider or the whole <code>String</code>, if no divider was
	 *            found
	 */
	public static String getBeforeLastDivider(final String aString, final String aDivider) {
		if (aString == null) {
			return aString;
		}
		if (aString.indexOf(aDivider) < 0) {
			return aString;
		}
		// Cuts at the last divider: "a.b.c" with "." gives "a.b".
		return aString.substring(0, aString.lastIndexOf(aDivider));
	}

	/**
	 * Returns just the first part of a string of the given length.
	 * 
	 * @param aString
	 *            string which will be changed
	 * @param aCount
	 *            max. character count of retuned string
	 * @return reduced string or unaltered string (if string length is smaller
	 *         or equal aCount)
	 */
	public static final String getHead(final String aString, final int aCount) {
		// A negative count throws; "abcdef" with 2 gives "ab".
		if (aCount < aString.length()) {
			return aString.substring(0, aCount);
		} else {
			return aString;
		}
	}

	/**
	 * Replaces given strings in a document with any other given string
	 * 
	 * @param aDocument
	 *            the document containing the place holder
	 * @param aPlaceholder
	 *            string, that is to replace
	 * @param aValue
	 *            value that will replace the
	 * @return <code>String</code> placeholder
	 */
	public static final String replacePlaceholder(final String aDocument, final String aPlaceholder, final String aValue) {
		// Literal replacement, not regex, so placeholders may contain any characters.
		return aDocument.replace(aPlaceholder, aValue);
	}

	/**
	 * Replaces given strings in a document with any other given string<br>
	 * WARNING: StringBuffer!!! to make a String out of this, use toString()!
	 * 
	 * @param aDocument
	 * @param aPlaceholder
	 * @param aValue
	 * @return
	 */
	public static final StringBuffer replacePlaceholderAsBuffer(final String aDocument, final String aPlaceholder,
			final String aValue) {
		if (aDocument == null) {
			return null;
		}
		StringBuffer tStringBuffer = new StringBuffer();
		int i = 0;
		int j = 0;
		int len = aPlaceholder.length();
		while (j > -1) {
			// Searching resumes after the inserted value, so the value is never rescanned.
			// Example: "a$b$" with "$" replaced by "xx" gives "axxbxx".
			j = aDocument.indexOf(aPlaceholder, i);
			if (j > -1) {
				tStringBuffer.append(aDocument.substring(i, j));
				tStringBuffer.append(aValue);
				i = j + len;
			}
		}
		// Appends the rest after the last match, or the whole document when nothing matched.
		tStringBuffer.append(aDocument.substring(i, aDocument.length()));
		return tStringBuffer;
	}

	/**
	 * Makes internationalised (German) Strings
	 * 
	 * @param aInputString
	 * @return
	 */
	public static final String getInternationalisedString(final String aInputString) {
		if (aInputString == null) {
			return null;
		}
		// The replaced characters and their ASCII replacements do not overlap, so the order of
		// these calls does not matter.
		String tInputString = replacePlaceholder(aInputString, String.valueOf(UNICODE.auml), "ae");
		tInputString = replacePlaceholder(tInputString, String.valueOf(UNICODE.Auml), "Ae");
		tInputString = replacePlaceholder(tInputString, String.valueOf(UNICODE.uuml), "ue");
		tInputString = replacePlaceholder(tInputString, String.valueOf(UNICODE.Uuml), "Ue");
		tInputString = replacePlaceholder(tInputString, String.valueOf(UNICODE.ouml), "oe");
		tInputString = replacePlaceholder(tInputString, String.valueOf(UNICODE.Ouml), "Oe");
		tInputString = replacePlaceholder(tInputString, String.valueOf(UNICODE.szet), "ss");
		tInputString = replacePlaceholder(tInputString, String.valueOf(UNICODE.EURO), "EUR");
		return tInputString;
	}

	/**
	 * Transform a given string in a Swing JLabel compatible String containing
	 * linebreaks
	 * 
	 * @param aText
	 * @return
	 */
	public static String getLabelText(final String aText) {
		return getLabelText(aText, new JLabel().getFont(), "", false);
	}

	/**
	 * Transform a given string in a Swing JLabel compatible String containing
	 * linebreaks
	 * 
	 * @param aText
	 * @param aAlwaysHTML
	 *            Should always transform the string to html?
	 * @return
	 */
	public static String getLabelText(final String aText, final boolean aAlwaysHTML) {
		return getLabelText(aText, new JLabel().getFont(), "", aAlwaysHTML);
	}

	/**
	 * Transform a given string in a swing component compatible string containing
	 * linebreaks and style informations.
	 * 
	 * @param aText
	 * @param aFont
	 * @param aAdditionalStyle
	 * @param aAlwaysHTML Should always transform the string to html?
	 * @return
	 */
	public static String getLabelText(final String aText, final Font aFont, final String aAdditionalStyle,
			final boolean aAlwaysHTML) {
		if (aText != null) {
			String tText = convertLineBreak(aText);
			// Single-line text is returned as is and unescaped unless aAlwaysHTML is set; aFont is
			// only used on the HTML path.
			if (tText.indexOf("\n") == -1 && !aAlwaysHTML) {
				// no need for html
				return tText;
			}
			// '&' must be escaped first, or the entities produced by the following lines would be
			// escaped again.
			tText = tText.replaceAll("&", "&amp;");
			tText = tText.replaceAll("<", "&lt;");
			tText = tText.replaceAll(">", "&gt;");
			tText = tText.replaceAll("\"", "&quot;");
			tText = tText.replaceAll("\n", "<br>");
			tText = new StringBuilder("<html><body style=\"font-family:'").append(aFont.getFamily()).append("';").append("font-size:")
					.append(aFont.getSize()).append("pt;").append(aAdditionalStyle).append("\">").append(tText).append("</body></html>")
					.toString();
			return tText;
		}
		return null;
	}

	/**
	 * Returns a list of strings got by splitting a string using a delimiter.<br>
	 * For more informations see getListFromString()
	 * 
	 * @param aString
	 *            string to split
	 * @param aDivider
	 *            delimiter
	 * @return list of split strings
	 */
	public static LinkedList<String> getListFromString(final String aString, final String aDivider) {
		return getListFromString(aString, aDivider, false, true);
	}


	/**
	 * Returns a list of strings got by splitting a string using a delimiter. If
	 * the parameter "doLeaveEmptyStringsOut" is true, the array includes only
	 * nonempty strings. Deactivated this part, in order to being able to handle
	 * default values <br>
	 * Uses the regEx directly and eliminates the use of StringTokenizer
	 * 
	 * @param aString
	 *            string to split
	 * @param aDivider
	 *            delimiter
	 * @param doLeaveEmptyStringsOut
	 *            should empty strings be removed from result list
	 * @param doTrim
	 *            should the obtained strings be trimmed upon adding them to the
	 *            result list
	 * @return list of split strings
	 */
	public static LinkedList<String> getListFromString(final String aString, final String aDivider, final boolean doLeaveEmptyStringsOut,
			final boolean doTrim) {
		LinkedList<String> tReturnList = new LinkedList<String>();
		if (aString == null) {
			return tReturnList;
		}
		String[] tSplit;
		// A single-character divider is wrapped in [...] so that regex metacharacters such as '.'
		// or '|' split literally. Longer dividers are used as a regex. String.split drops trailing
		// empty strings.
		if (aDivider.length() == 1) {
			tSplit = aString.split(new StringBuilder("[").append(aDivider).append("]").toString());
		} else if (aDivider.length() > 1) {
			tSplit = aString.split(aDivider);
		} else {
			// An empty divider yields an empty list rather than a split into characters.
			return tReturnList;
		}

		for (int tI = 0; tI < tSplit.length; tI++) {
			String tToken = tSplit[tI];
			if (!doLeaveEmptyStringsOut || !"".equals(tToken)) {
				tReturnList.add(doTrim ? tToken.trim() : tToken);
			}
		}
		return tReturnList;
	}

	/**
	 * Returns a map of (unique) key-value pair mappings that have been got by
	 * splitting a string twice using either a map delimiter or a key-value
	 * delimiter. Will recognize and remove any leading "{" and ending "}"! The
	 * resulting map has the exact nature of a hash map. It will be returned as
	 * a linked hash map, meaning it will keep track of the provided order of
	 * key-value pairs.
	 * 
	 * @param aString string to be split
	 * @param aMapDivider sequecne that separates key-value pairs from one another
	 * @param aValueDevider sequence that separates mapping values from the key they belong to
	 * @return
	 */
	public static Map<String, String> getMapFromString(final String aString, final String aMapDivider, final String aValueDevider) {
		Map<String, String> tReturnList = new LinkedHashMap<String, String>();
		String tSourceString = aString;

		// return a blank map if input string is null
		if (tSourceString == null) {
			return tReturnList;
		} else if (tSourceString.trim().startsWith("{")) {
			// Braces are removed only when the trimmed input starts with '{'; everything after the
			// last '}' is dropped as well.
			tSourceString = tSourceString.trim().substring(1, tSourceString.trim().lastIndexOf('}'));
		}
		// Each character of aMapDivider is a separate delimiter, and empty tokens are skipped.
		StringTokenizer tTokenizer = new StringTokenizer(tSourceString, aMapDivider);
		while (tTokenizer.hasMoreTokens()) {
			String tToken = tTokenizer.nextToken();
			// The key is the text before the first value divider and the value is the text after
			// the last one: "a=b=c" maps "a" to "c". A token without a divider maps to itself. A
			// repeated key overwrites the value but keeps its first position.
			tReturnList.put(getBeforeDivider(tToken, aValueDevider), getAfterDivider(tToken, aValueDevider));
		}
		return tReturnList;
	}

	/**
	 * Extract a Long from a String, only using the encounterd Digits 
	 * 
	 * @param aString String with numbers
	 * @return Long
	 */
	public static Long getLong(final String aString) {
		StringBuffer tReturn = new StringBuffer();
		char[] tChar = aString.toCharArray();
		for (int i = 0; i < tChar.length; i++) {
			// Every non-digit character, including a minus sign, is dropped, so "-12" gives 12.
			// Input without digits makes parseLong throw NumberFormatException.
			if (Character.isDigit(tChar[i])) {
				tReturn.append(tChar[i]);
			}
		}
		if (tReturn.length() > 17) {
			return Long.parseLong(tReturn.substring(0, 17));
		}
		return Long.parseLong(tReturn.toString());
	}


	/**
	 * Returns a string array of ReqEx matches
	 * 
	 * @param aString
	 *            String to be searched
	 * @param aPattern
	 *            Pattern to search for
	 * @return Matches
	 */
	public static ArrayList<String> getMatchesFromString(final String aString, final String aPattern) {
		if (aString == null) {
			return new ArrayList<String>();
		}
		ArrayList<String> tReturnList = new ArrayList<String>();
		for (MatchResult tMatchResult : findMatches(aPattern, aString)) {
			tReturnList.add(tMatchResult.group());
		}
		return tReturnList;
	}

	/**
	 * Creates a decimal format with the decimal places of the given number
	 * string, filled up with optional digits to the given length.
	 * 
	 * @param aNumberString
	 * @param aLenthOfStirng
	 * @return format or {@code null} if the string is no number
	 */
	public static final DecimalFormat getNumberFormat(final String aNumberString, final int aLenthOfStirng) {
		if (aNumberString == null) {
			return null;
		}
		try {
			// Only a validity check; the parsed value is not used. Unparsable text returns null.
			Double.parseDouble(aNumberString);
		} catch (NumberFormatException aException) {
			return null;
		}
		StringBuffer tNumberFormat = new StringBuffer();
		int tDecimalPlaces = 0;
		if (aNumberString.indexOf('.') > -1) {
			// Decimal places are counted after the last '.'. The format is aLenthOfStirng
			// characters wide: "12.34" with length 8 gives 4 '#', then "0.00", forming "####0.00";
			// "12" with length 5 gives "####0".
			tDecimalPlaces = getAfterDivider(aNumberString.trim(), ".").length();
		}
		int tNumberOfHash = aLenthOfStirng - 1;
		if (tDecimalPlaces > 0) {
			tNumberOfHash = tNumberOfHash - tDecimalPlaces - 1;
		}
		for (int i = 0; i < tNumberOfHash; i++) {
			tNumberFormat.append('#');
		}
		tNumberFormat.append('0');
		if (tDecimalPlaces > 0) {
			tNumberFormat.append('.');
			for (int i = 0; i < tDecimalPlaces; i++) {
				tNumberFormat.append('0');
			}
		}
		// ENGLISH symbols keep '.' as the decimal separator whatever the default locale is.
		return new DecimalFormat(tNumberFormat.toString(), new DecimalFormatSymbols(Locale.ENGLISH));
	}

	/**
	 * Returns the last part of a string. If the string's length is smaller than
	 * the requested substring's length (the last {@code aCount} parts of the
	 * string), the original string is returned.
	 * 
	 * @param aString string
	 * @param aCount number of characters of the tail.
	 * @return last characters of a string.
	 */
	public static final String getTail(final String aString, final int aCount) {
		// A negative count throws; "abcdef" with 2 gives "ef".
		if (aCount < aString.length()) {
			return aString.substring(aString.length() - aCount);
		} else {
			return aString;
		}
	}

	/**
	 * Determines a string containing a formatted time.
	 * 
	 * @param aTime
	 *            ms since 1970
	 * @return Time format
	 */
	public static String getTimeString(final Long aTime) {
		if (aTime == null) {
			return "";
		}
		// Formatted in UTC with the JVM default locale's MEDIUM style, so the text differs between
		// locales but not between time zones.
		return DateTimeFormatter
				.ofLocalizedDateTime(FormatStyle.MEDIUM)
				.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(aTime), ZoneOffset.UTC));
	}

	/**
	 * Determines a string containing time in format {@code HH:mm:ss}.
	 * 
	 * @param aTime
	 *            Time in ms
	 * @return {@code HH:mm:ss}
	 */
	public static String getTimeText(final long aTime) {
		// Hours are not reduced modulo 24: 3723000 ms gives "01:02:03" and 90000000 ms gives
		// "25:00:00". Values of 100 hours or more print all digits.
		long tHours = aTime / (1000L * 60L * 60L);
		long tTime = aTime % (1000L * 60L * 60L);
		long tMinutes = tTime / (1000L * 60L);
		tTime = tTime % (1000L * 60L);
		long tSeconds = tTime / 1000L;

		String tTimeText = "";

		if (tHours > 9L) {
			tTimeText = tTimeText + tHours;
		}else {
			tTimeText = tTimeText + "0" + tHours;
		}

		tTimeText +=  ":";

		if (tMinutes > 9L) {
			tTimeText = tTimeText + tMinutes;
		}else{
			tTimeText = tTimeText + "0" + tMinutes;
		}

		tTimeText +=  ":";

		if (tSeconds > 9L) {
			tTimeText = tTimeText + tSeconds;
		}
		else {
			tTimeText = tTimeText + "0" + tSeconds;
		}

		return tTimeText;
	}

	/**
	 * Insert given line break sequence at a given place into a string
	 * 
	 * @param aString
	 *            string to reformat
	 * @param aLineBreak
	 *            line break sequence
	 * @param aMaxLength
	 *            max. length a line
	 * @param aCountSpaces
	 * @return reformatted string
	 */
	public static String insertLineBreaks(final String aString, final String aLineBreak, final int aMaxLength, final boolean aCountSpaces) {
		StringBuffer tReturnStringBuffer = new StringBuffer();
		char tSpace = ' ';
		int tNumberOfChars = 0;
		for (int tIndex = 0; tIndex < aString.length(); tIndex++) {
			// An existing break sequence, matched case-insensitively, is copied as is and restarts
			// the line count.
			if (tIndex + aLineBreak.length() <= aString.length() && aString.substring(tIndex, tIndex + aLineBreak.length()).equalsIgnoreCase(aLineBreak)) {
				tReturnStringBuffer.append(aLineBreak);
				tIndex = tIndex + aLineBreak.length() - 1;
				tNumberOfChars = 0;
			} else if (tSpace == aString.charAt(tIndex) && !aCountSpaces) {
				tReturnStringBuffer.append(aString.charAt(tIndex));
				tNumberOfChars = 0;
			} else if (tNumberOfChars >= aMaxLength) {
				// The forced break goes before the character that would exceed the maximum, which
				// starts the new line with count 1. "abcdef" with max 3 gives "abc" + break +
				// "def".
				tReturnStringBuffer.append(aLineBreak);
				tReturnStringBuffer.append(aString.charAt(tIndex));
				// The character just written starts the new line, hence 1 and not 0.
				tNumberOfChars = 1;
			} else {
				tReturnStringBuffer.append(aString.charAt(tIndex));
				tNumberOfChars++;
			}
		}
		return tReturnStringBuffer.toString();
	}

	/**
	 * Checks, if a string is null, empty, is '???' or is 'null'.
	 * 
	 * @param aValue string to check
	 * @return {@code true} if string is null, empty, is '???' or is
	 *         'null', {@code false} if otherwise.
	 */
	public static boolean isEmpty(final Object aValue) {
		if (aValue == null) {
			return true;
		} else if (aValue instanceof String && "".equals(((String) aValue).trim())) {
			return true;
		} else if ("null".equals(aValue)) {
			return true;
		} else if ("???".equals(aValue)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if a given <code>String</code> has only numeric characters.
	 * 
	 * @param aString
	 *            to be checked
	 * @return <code>true</code> if only numeric characters or
	 *         <code>false</code>
	 */
	public static boolean isNumber(final String aString) {
		// "\\d*" also matches the empty string, so "" counts as a number.
		return Pattern.matches("\\d*", aString);
	}

	/**
	 * Converts a map into a readable string output
	 * 
	 * @param aMap
	 * @return
	 */
	public static String outputToString(final Map<String, ?> aMap) {
		StringBuffer tReturnStringBuffer = new StringBuffer();
		Iterator<String> tKeyIt = aMap.keySet().iterator();
		while (tKeyIt.hasNext()) {
			String tKey = tKeyIt.next();
			if (tKey == null) {
				continue;
			}
			// Each entry starts with a line break, so the result begins with "\n"; an entry reads
			// "\tkey :\tvalue". Null keys are skipped.
			tReturnStringBuffer.append("\n");
			tReturnStringBuffer.append(new StringBuilder("\t").append(tKey.toString()).toString());
			tReturnStringBuffer.append(" :\t");
			tReturnStringBuffer.append(aMap.get(tKey));
		}
		return tReturnStringBuffer.toString();
	}

	/**
	 * Fills a string with a given character to a given length.
	 * 
	 * @param aStringLength length of target string.
	 * @param aFiller character used for filling.
	 * @param aHead characters at the beginning characters of the target string (optional)
	 * @param aTail characters at the end of the target string (optional)
	 * @return padded string
	 */
	public static String pad(final int aStringLength, final char aFiller, final String aHead, final String aTail) {
		String tHead = aHead;
		if (tHead == null) {
			tHead = "";
		}
		String tTail = aTail;
		if (tTail == null) {
			tTail = "";
		}
		StringBuffer tStringBuffer = new StringBuffer();
		int tUnfilled = tHead.length() + tTail.length();
		// Head plus tail must fit the target length; when they fill it exactly, no filler is
		// added. pad(6, '0', "A", "Z") gives "A0000Z".
		if (tUnfilled > aStringLength) {
			throw new IllegalArgumentException("Given values are longer than the target length");
		}
		tStringBuffer.append(tHead);
		for (int i = 0; i < aStringLength - tUnfilled; i++) {
			tStringBuffer.append(aFiller);
		}
		tStringBuffer.append(tTail);
		return tStringBuffer.toString();
	}

	/**
	 * Parses a boolean or a string to a boolean. 0 and false are transscribed
	 * to {@code false}, 1 and true is transscribed to {@code true}.
	 * 
	 * @param aString
	 * @return {@code false} if nothing can be parsed.
	 */
	public static boolean parseBoolean(final Object aString) {
		return parseBoolean(aString, false);
	}

	/**
	 * Converts the given object (variable, date, timestamp or string) to a
	 * date.
	 * 
	 * @param aParameterFromMap
	 * @param aDefaultValue
	 * @return the date or the default value if no date could be determined
	 */
	public static LocalDateTime parseDate(final Object aParameterFromMap, final LocalDateTime aDefaultValue) {
		Object tParameterFromMap = aParameterFromMap;
		// A variable is unwrapped first so its value goes through the same type checks.
		if (tParameterFromMap instanceof FWSimVariable) {
			tParameterFromMap = ((FWSimVariable) tParameterFromMap).getValue();
		}
		if (tParameterFromMap == null) {
			return aDefaultValue;
		} else if (tParameterFromMap instanceof LocalDateTime) {
			return (LocalDateTime) tParameterFromMap;
		} else if (tParameterFromMap instanceof FWFormattedDate) {
			return ((FWFormattedDate) tParameterFromMap).getDate();
		} else if (tParameterFromMap instanceof Date) {
			// A java.sql.Date carries no time of day and is placed at midnight.
			return LocalDateTime.of(((Date) tParameterFromMap).toLocalDate(), LocalTime.MIDNIGHT);
		} else if (tParameterFromMap instanceof Timestamp) {
			return ((Timestamp) tParameterFromMap).toLocalDateTime();
		} else if (tParameterFromMap instanceof String) {
			// strings are parsed below
		} else {
			if (Logger.isDEBUG()) {
				Logger.DEBUG(new StringBuilder("returning default for unknown date representation: ").append(tParameterFromMap).toString(),
						StringHelper.class);
			}
			return aDefaultValue;
		}

		// Strings shorter than 6 characters, or blank, "null" or "???", are not parsed and yield
		// the default.
		if (tParameterFromMap instanceof String && (isEmpty(tParameterFromMap) || ((String) tParameterFromMap).length() < 6)) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG(new StringBuilder("returning default for unknown date representation: ").append(tParameterFromMap).toString(),
						StringHelper.class);
			}
			return aDefaultValue;
		}

		FWFormattedDate tDate = null;
		try {
			tDate = new FWFormattedDate((String) tParameterFromMap);
		} catch (ParseException aException) {
			if (Logger.isWARN()) {
				Logger.WARN(new StringBuilder("returning default for unknown date representation because of parse exception: ")
						.append(tParameterFromMap).toString(), StringHelper.class);
			}
			return aDefaultValue;
		}
		return tDate.getDate();
	}

	/**
	 * Converts the given object (integer, boolean or string) to a boolean.
	 * 
	 * @param aObject
	 * @param aDefaultValue
	 * @return the boolean, {@code null} for -1 or "null", otherwise the default value
	 */
	public static Boolean parseBoolean(final Object aObject, final boolean aDefaultValue) {
		if (aObject == null) {
			return aDefaultValue;
		} else if (aObject instanceof Integer) {
			if (((Integer) aObject).intValue() == 0) {
				return false;
			} else if (((Integer) aObject).intValue() == 1) {
				return true;
			} else if (((Integer) aObject).intValue() == -1) {
				// -1 and "null" yield null, so callers of this overload must handle a null
				// Boolean.
				return null;
			} else {
				return aDefaultValue;
			}
		} else if (aObject instanceof Boolean) {
			return (Boolean) aObject;
		} else if (aObject instanceof String) {
			// No accepted word is longer than 6 characters ("falsch"), so longer strings go
			// straight to the default.
			if (isEmpty(aObject) || ((String) aObject).length() > 6) {
				if (Logger.isDEBUG()) {
					Logger.DEBUG(new StringBuilder("returning default for unknown boolean representation: ").append(aObject).toString(),
							StringHelper.class);
				}
				return aDefaultValue;
			}

			if ("true".equalsIgnoreCase((String) aObject)) {
				return true;
			} else if ("false".equalsIgnoreCase((String) aObject)) {
				return false;
			} else if ("1".equals(aObject)) {
				return true;
			} else if ("0".equals(aObject)) {
				return false;
			} else if ("yes".equalsIgnoreCase((String) aObject)) {
				return true;
			} else if ("no".equalsIgnoreCase((String) aObject)) {
				return false;
			} else if ("oui".equalsIgnoreCase((String) aObject)) {
				return true;
			} else if ("non".equalsIgnoreCase((String) aObject)) {
				return false;
			} else if ("ja".equalsIgnoreCase((String) aObject)) {
				return true;
			} else if ("nein".equalsIgnoreCase((String) aObject)) {
				return false;
			} else if ("wahr".equalsIgnoreCase((String) aObject)) {
				return true;
			} else if ("falsch".equalsIgnoreCase((String) aObject)) {
				return false;
			} else if ("null".equalsIgnoreCase((String) aObject)) {
				return null;
			} else {
				if (Logger.isDEBUG()) {
					Logger.DEBUG(new StringBuilder("Could not determine boolean representation of value (").append(aObject).append(")")
							.toString(), StringHelper.class);
				}
				return aDefaultValue;
			}
		} else {
			return aDefaultValue;
		}
	}

	/**
	 * Parse parameters
	 * 
	 * @param aInterceptorString
	 * @param aParameterDivider
	 * @param aBeginListDivider
	 * @param aEndListDivider
	 * @return
	 */
	public static List<String> parseParameters(final String aInterceptorString, final String aParameterDivider, final String aBeginListDivider,
			final String aEndListDivider) {
		// Takes the text after the last begin marker and before the first end marker after it:
		// "f(a, b)" with "(" and ")" gives ["a", "b"].
		String tParamString = getAfterDivider(aInterceptorString, aBeginListDivider);
		tParamString = getBeforeDivider(tParamString, aEndListDivider);
		return parseSeparatedListString(tParamString, aParameterDivider);
	}

	/**
	 * Split a string into tokens and parse the tokens as Double. Returns the
	 * list with the tokens as Double.
	 * 
	 * @param aString
	 * @param aDivider
	 * @return
	 */
	public static ArrayList<Double> parseSeparatedListDouble(final String aString, final String aDivider) {
		ArrayList<Double> tReturnList = new ArrayList<Double>();
		if (aString == null) {
			return tReturnList;
		} else {
			if (aString.indexOf(aDivider) >= 0) {
				// StringTokenizer treats each divider character as a delimiter and skips empty
				// tokens, so "1,,2" gives two values.
				StringTokenizer tTokenizer = new StringTokenizer(aString, aDivider);
				while (tTokenizer.hasMoreTokens()) {
					String tToken = tTokenizer.nextToken().trim();
					tReturnList.add(Double.parseDouble(tToken));
				}
			} else {
				tReturnList.add(Double.parseDouble(aString));
			}
		}
		return tReturnList;
	}

	/**
	 * Should remove a character from a string
	 * 
	 * @param aString
	 * @param aChar
	 * @return
	 */
	public static String removeCharacter(final String aString, final char aChar) {
		int tNewCharsLength = 0;
		char[] tChars = aString.toCharArray();
		char[] tNewChars = new char[tChars.length];
		for (int i = 0; i < tChars.length; i++) {
			char tTemp = tChars[i];
			if (tTemp != aChar) {
				tNewChars[tNewCharsLength] = tTemp;
				tNewCharsLength++;
			}
		}
		// Slots after tNewCharsLength still hold '\0', which trim() drops because it is at or
		// below ' '. Trim also strips any leading or trailing whitespace the kept characters have.
		return new String(tNewChars).trim();
	}

	/**
	 * Checks, for a given string, whether it contains any special characters
	 * like "<" ">" "$" " " "\r" " n" "%" ... (a-z, A-Z and 0-9 are not
	 * considered special characters)
	 * 
	 * @param aStringToCheck string to be checked
	 * @return <code>true</code> the string contains at least one special
	 *         character<br>
	 *         <code>false</code> the string contains no special characters
	 */
	public static boolean containsSpecialCharacters(final String aStringToCheck) {
		if (!isEmpty(aStringToCheck)) {
			// Empty, "null" and "???" strings report no special characters because of the isEmpty
			// check.
			return !aStringToCheck.matches("[\\w-_]*");
		}
		return false;
	}

	/**
	 * Checks if there are any problematic characters (e.g. HTML sign) in a given
	 * String. __. Same as containsProblematicCharacters(aStringToCheck, false)
	 * __.
	 * 
	 * @param aStringToCheck String to check for problematic characters
	 * @return <code>true</code> if problematic character occured or <code>false</code> otherwise
	 */
	public static boolean containsProblematicCharacters(final String aStringToCheck) {
		return containsProblematicCharacters(aStringToCheck, false);
	}

	/**
	 * Checks if there are any problematic characters (e.g. HTML sign) in a given
	 * String.
	 * 
	 * @param aStringToCheck String to check for problematic characters
	 * @param aAlsoCheckForHTMLEntity Should check for HTML entity
	 * @return <code>true</code> if problematic character occured or <code>false</code> otherwise
	 */
	public static boolean containsProblematicCharacters(final String aStringToCheck, final boolean aAlsoCheckForHTMLEntity) {
		if (aStringToCheck == null) {
			return false;
		}
		boolean tReturnValue = false;

		/* first do a character check - the quick way */
		tReturnValue = containsAnyCharacter(aStringToCheck, "<>$\"\'\\#%" + UNICODE.EURO);
		// The entity check runs only when no raw problem character was found and the caller asked
		// for it.
		if (tReturnValue || !aAlsoCheckForHTMLEntity) {
			// already problem found or we don't want to find HTML entities (where problematic chars are just converted)
			return tReturnValue;
		}
		// else do a HTML entity check
		if (aStringToCheck.indexOf("&lt;") != -1 || aStringToCheck.indexOf("&gt;") != -1 || aStringToCheck.indexOf("&quot;") != -1
				|| aStringToCheck.indexOf("&euro;") != -1) {
			tReturnValue = true;
		}
		return tReturnValue;
	}

	/**
	 * Checks if there are any web euro sign (that differ from the normal euro sign----) in a
	 * string.
	 * 
	 * @param aStringToCheck String to check
	 * @return <code>true</code> if web euro sign(s) occured or <code>false</code> otherwise
	 */
	public static boolean containsWebEuroSign(final String aStringToCheck) {
		return containsWebEuroSign(aStringToCheck, true);
	}

	/**
	 * Checks if there are any web euro sign (that differ from the normal euro sign----) in a
	 * string.
	 * 
	 * @param aStringToCheck String to check
	 * @param aAlsoCheckForHTMLEntity Check for HTML entity
	 * @return <code>true</code> if web euro sign(s) occured or <code>false</code> otherwise
	 */
	public static boolean containsWebEuroSign(final String aStringToCheck, final boolean aAlsoCheckForHTMLEntity) {
		if (aStringToCheck == null) {
			return false;
		}
		/* Check entry parameters for web euro sign */
		if (aAlsoCheckForHTMLEntity) {
			// Char code 164 is searched directly; the entity is searched only when requested.
			if (aStringToCheck.indexOf(164) != -1 || aStringToCheck.indexOf("&euro;") != -1) {
				return true;
			}
			return false;
		}

		if (aStringToCheck.indexOf(164) != -1) {
			return true;
		}

		return false;
	}

	/**
	 * Cuts a string to a given length and appends "...".
	 * 
	 * @param aString string to cut
	 * @param aMaxLength maximum length
	 * @return cut string if {@code aString}.length() > cutLength; {@code aString} otherwise
	 */
	public static String cutString(final String aString, final int aMaxLength) {
		// The assert is checked only when assertions are enabled. Example: "abcdefgh" with 6 gives
		// "abc...", exactly 6 characters.
		assert aMaxLength > 3 : "MaxLength has to be 3 or larger.";
		if (aString.length() > aMaxLength) {
			return new StringBuilder(aString.substring(0, aMaxLength - 3)).append("...").toString();
		}
		return aString;
	}

	/**
	 * Searches for a pattern in a char sequence
	 * 
	 * @param aPattern pattern to search
	 * @param s char sequence to search
	 * @return result list
	 */
	public static Iterable<MatchResult> findMatches(final String aPattern, final CharSequence s) {
		List<MatchResult> results = new ArrayList<MatchResult>();
		Matcher m = Pattern.compile(aPattern).matcher(s);

		while (m.find()) {
			// toMatchResult() takes a snapshot, because the Matcher's own group state is
			// overwritten by the next find().
			results.add(m.toMatchResult());
		}

		return results;
	}

	/**
	 * Replaces <code>null</code> with an empty string
	 * 
	 * @param aString
	 * @return <code>null</code> as an empty string
	 */
	public static String replaceNullWithEmptyString(final String aString) {
		if (aString == null) {
			return "";
		} else {
			return aString;
		}
	}

	/**
	 * Splits a string by one or several character using a delimiter and returns
	 * a list of elements.
	 * <p>
	 * Does not care about nested string sequences (aka stored in braces {}).
	 * For parsing the parameter part of task interceptor elements,
	 * parseParameters() will be used instead.
	 * 
	 * @param aString String to split
	 * @param aDivider Delimiter
	 * @return string parts
	 */
	public static List<String> parseSeparatedListString(final String aString, final String aDivider) {
		List<String> tReturnList = new ArrayList<String>();

		if (aString == null) {
			return tReturnList;
		} else {
			if (aString.indexOf(aDivider) >= 0) {

				// Limit -1 keeps trailing empty parts: "a,,b," gives ["a", "", "b", ""]. The
				// divider is a regex.
				String[] subString = aString.split(aDivider, -1);
				for (int x = 0; x < subString.length; x++) {
					tReturnList.add(subString[x].trim());
				}
			} else {
				// Without a divider the single element is returned untrimmed, unlike the split
				// parts.
				tReturnList.add(aString);
			}
		}
		return tReturnList;
	}

	/**
	 * Parses a String separated by {@code divider} to an ArrayList of Integers
	 * 
	 * @param aString - String to be parsed
	 * @param aDivider - divider character
	 * @return list of integers
	 */
	public static ArrayList<Integer> parseSeparatedListInteger(final String aString, final String aDivider) {
		ArrayList<Integer> tReturnList = new ArrayList<Integer>();
		if (aString == null) {
			return tReturnList;
		} else {
			if (aString.indexOf(aDivider) >= 0) {
				// Tokens are trimmed here, but the single-value branch below passes the string
				// untrimmed to Integer.parseInt, which does not accept surrounding whitespace.
				StringTokenizer tTokenizer = new StringTokenizer(aString, aDivider);
				while (tTokenizer.hasMoreTokens()) {
					String tToken = tTokenizer.nextToken().trim();
					tReturnList.add(Integer.parseInt(tToken));
				}
			} else {
				tReturnList.add(Integer.parseInt(aString));
			}
		}
		return tReturnList;
	}

	/**
	 * Reverses the effect of parseParameters: Takes a set of elements and
	 * converts them to string, dividing them with &lt;aDivider&gt;.
	 * 
	 * @param aElementCollection elements to stringify
	 * @param aParameterDivider divider character used for concatenation
	 * @return string
	 */
	public static String unParseParameters(final Collection<?> aElementCollection, final String aParameterDivider) {
		StringBuffer tResult = new StringBuffer();
		Iterator<?> aElementCollIt = aElementCollection.iterator();
		while (aElementCollIt.hasNext()) {
			Object tElement = aElementCollIt.next();
			// null elements become empty text and no divider follows the last element: [a, null,
			// b] with "," gives "a,,b".
			tResult.append(tElement == null ? "" : tElement.toString());
			if (aElementCollIt.hasNext()) {
				tResult.append(aParameterDivider);
			}
		}
		return tResult.toString();
	}

	/**
	 * Replaces german umlauts with the associated HTML entities
	 * 
	 * @param aHTML HTML containing umlauts
	 * @return HTML with replaced entities
	 */
	public static String replaceHTMLEntities(final String aHTML) {
		return replaceHTMLEntities(aHTML, false);
	}

	/**
	 * Replaces all entities in the given html-string
	 * 
	 * @param aHTML HTML containing umlauts
	 * @param aReplaceHTMLChars Should HTML chars be replaced as well?
	 * @return HTML with replaced entities
	 */
	public static String replaceHTMLEntities(final String aHTML, final boolean aReplaceHTMLChars) {
		String tHTML = aHTML;
		if (tHTML == null || "".equals(tHTML)) {
			return tHTML;
		}
		if (aReplaceHTMLChars) {
			// '&' goes first so the entities added below are not turned into "&amp;...".
			tHTML = StringHelper.replacePlaceholder(tHTML, "&", "&amp;");
			tHTML = StringHelper.replacePlaceholder(tHTML, String.valueOf(UNICODE.EURO), "&euro;");
			tHTML = StringHelper.replacePlaceholder(tHTML, "<", "&lt;");
			tHTML = StringHelper.replacePlaceholder(tHTML, ">", "&gt;");
			tHTML = StringHelper.replacePlaceholder(tHTML, "\"", "&quot;");
			// CRLF is replaced before the lone LF so one Windows line break becomes one <br>, not
			// two.
			tHTML = StringHelper.replacePlaceholder(tHTML, "\r\n", "<br>");
			tHTML = StringHelper.replacePlaceholder(tHTML, "\n", "<br>");
			/* Alt 147 */
			tHTML = StringHelper.replacePlaceholder(tHTML, new String(new byte[]{(byte) 147}), "&quot;");
			/* Alt 132 */
			tHTML = StringHelper.replacePlaceholder(tHTML, new String(new byte[]{(byte) 132}), "&quot;");
		}
		tHTML = StringHelper.replacePlaceholder(tHTML, String.valueOf(UNICODE.auml), "&auml;");
		tHTML = StringHelper.replacePlaceholder(tHTML, String.valueOf(UNICODE.ouml), "&ouml;");
		tHTML = StringHelper.replacePlaceholder(tHTML, String.valueOf(UNICODE.uuml), "&uuml;");
		tHTML = StringHelper.replacePlaceholder(tHTML, String.valueOf(UNICODE.Auml), "&Auml;");
		tHTML = StringHelper.replacePlaceholder(tHTML, String.valueOf(UNICODE.Ouml), "&Ouml;");
		tHTML = StringHelper.replacePlaceholder(tHTML, String.valueOf(UNICODE.Uuml), "&Uuml;");
		tHTML = StringHelper.replacePlaceholder(tHTML, String.valueOf(UNICODE.szet), "&szlig;");
		return tHTML;
	}

	/**
	 * Replaces all occurences of given substring in the given string with the
	 * subsititutional strings.
	 * 
	 * @param aString source string
	 * @param aSubstitutionMap map, in which the keys are the substrings to
	 *            replace and the values are the substituting substrings
	 * @return <code>String</code> with replaced portions
	 */
	public static String replaceAll(final String aString, final Map aSubstitutionMap) {
		if ((aString == null) || (aSubstitutionMap == null)) {
			return aString;
		}

		String tString = aString;
		// Replacements run one after another in the map's iteration order, so a later key also
		// sees text inserted by an earlier value: {"a"->"b", "b"->"c"} turns "a" into "c" only
		// when "a" comes first.
		Iterator tIterator = aSubstitutionMap.entrySet().iterator();
		while (tIterator.hasNext()) {
			Map.Entry tEntry = (Map.Entry) tIterator.next();
			// if value of map is null, dont replace!
			if (tEntry.getValue() == null) {
				continue;
			}
			Object tKey = tEntry.getKey();
			Object tValue = tEntry.getValue();
			// An empty key is skipped because String.replace("", v) would insert v between every
			// character.
			if (tKey == null || "".equals(tKey)) {
				// do nothing
			} else {
				// Non-null keys and values are guaranteed here; the null checks in the arguments
				// never fire.
				tString = (replacePlaceholder(tString, tKey == null ? "" : tKey.toString(), tValue == null ? "" : tValue.toString()));
			}
		}

		return tString;
	}


	/**
	 * Transforms a string into an object. Which kind of object is created is
	 * decided by the type of a variable.
	 * 
	 * @param aString string to transform
	 * @param aVariable variable with type and default
	 * @return object of type specified by the given variable containing the
	 *         string data
	 */
	public static Object transformDataType(final String aString, final FWSimVariable<?> aVariable) {
		switch (aVariable.getDataType()) {
			case CHARARRAY:
				return toStringArray(aString);
			case DATE:
				// The default must be a LocalDateTime or null, or the cast throws
				// ClassCastException. INT and DOUBLE throw NumberFormatException on bad text.
				return parseDate(aString, (LocalDateTime) aVariable.getDefault());
			case INT:
				return Integer.parseInt(aString);
			case DOUBLE:
				return Double.parseDouble(aString);
			case BOOLEAN:
				return parseBoolean(aString);
			case DOUBLEARRAY:
				return toDoubleArray(aString);
			case INTARRAY:
				return toIntArray(aString);
			case DOUBLEMATRIX:
				return toDoubleMatrix(aString);
			case DATEARRAY:
				return toDateArray(aString);
			default:
				return aString;
		}
	}

	/**
	 * Creates an integer array out of a string. The string is split with the
	 * default divider : "{","}",","
	 * 
	 * @param aString
	 *            Split this
	 * @return parsed integers
	 */
	public static Integer[] toIntArray(final String aString) {
		// A leading '{' makes split produce an empty first element, and trailing empty elements
		// are dropped: "{1,2,3}" gives ["", "1", "2", "3"], which becomes [1, 2, 3].
		String[] tArray = aString.split("[{,}]");
		return toIntArray(tArray);
	}

	/**
	 * Make Integer Array
	 * 
	 * @param aArray
	 * @return
	 */
	public static Integer[] toIntArray(final String[] aArray) {

		// Element 0 is always skipped; it is expected to be the empty part in front of '{'. A
		// single element is the value itself, optionally wrapped in "[...]".
		if (aArray.length != 1) {
			Integer tResult[] = new Integer[aArray.length - 1];

			for (int i = 0; i < tResult.length; i++) {
				try {
					// returnValidString strips brackets and similar characters before parsing. A
					// non-empty entry that still fails is logged and left null.
					tResult[i] = Integer.parseInt(returnValidString(aArray[i + 1]));
				} catch (NumberFormatException aException) {
					if (isEmpty(aArray[i + 1])) {
						tResult[i] = null;
					} else {
						Logger.WARN(new StringBuilder("Problems parsing string in int array: ").append(aArray[i + 1]).toString(), aException,
								StringHelper.class);
					}
				}
			}
			return tResult;
		} else {
			Integer tResult[] = new Integer[1];
			if (aArray[0].startsWith("[")) {
				tResult[0] = Integer.parseInt(aArray[0].substring(1, aArray[0].length() - 1));
			} else {
				tResult[0] = Integer.parseInt(aArray[0]);
			}
			return tResult;
		}
	}

	/**
	 * Convert to Integer Array
	 * 
	 * @param aArray
	 * @return
	 */
	public static Integer[] toIntArray(final int[] aArray) {
		if (aArray.length != 1) {
			Integer tResult[] = new Integer[aArray.length];
			for (int i = 0; i < tResult.length; i++) {
				tResult[i] = aArray[i];
			}
			return tResult;
		} else {
			Integer tResult[] = new Integer[1];
			tResult[0] = aArray[0];
			return tResult;
		}
	}

	/**
	 * Creates a double array out of a string. The string is split with the
	 * default divider : "{","}",","
	 * 
	 * @param aString
	 *            Split this
	 * @return parsed doubles
	 */
	public static Double[] toDoubleArray(final String aString) {
		String[] tArray = aString.split("[{,}]");
		return toDoubleArray(tArray);
	}

	public static LocalDateTime[] toDateArray(final String aValueText) {
		// Splits on commas only; braces are not removed.
		String[] tFirstArray = aValueText.split("[,]");
		return toDateArray(tFirstArray);
	}

	public static LocalDateTime[] toDateArray(final String[] aValueText) {
		LocalDateTime tResult[] = new LocalDateTime[aValueText.length];

		for (int tI = 0; tI < (aValueText.length); tI++) {
			String tString = aValueText[tI];
			FWFormattedDate tDate = null;
			try {
				tDate = new FWFormattedDate(tString);
			} catch (ParseException aException) {
				if (Logger.isWARN()) {
					Logger.WARN(new StringBuilder("returning null for unknown date representation because of parse exception: ")
							.append(tString).toString(),
							StringHelper.class);
				}
			}
			// An entry that fails to parse becomes null after a warning, so the array always
			// matches the input length.
			tResult[tI] = tDate == null ? null : tDate.getDate();
		}
		return tResult;
	}

	public static Double[][] toDoubleMatrix(final String aValueText) {
		String[] tFirstArray = aValueText.split("}\\D*{");
		Double[][] tResult = new Double[tFirstArray.length][];
		for (int tI = 0; tI < tFirstArray.length; tI++) {
			String[] tSecondArray = tFirstArray[tI].split(",");
			tResult[tI] = new Double[tSecondArray.length];
			for (int tI2 = 0; tI2 < tSecondArray.length; tI2++) {
				// Blank, "null" or "???" cells become null instead of failing.
				if (StringHelper.isEmpty(tSecondArray[tI2])) {
					tResult[tI][tI2] = null;
				} else {
					tResult[tI][tI2] = Double.parseDouble(tSecondArray[tI2]);
				}
			}
		}
		return tResult;
	}

	/**
	 * Convert to double array
	 * 
	 * @param aArray
	 * @return
	 */
	public static Double[] toDoubleArray(final String[] aArray) {
		if (aArray.length > 1) {
			int iPlus = 0;
			// Element 0 is skipped only when it is blank, so "{1.5,,2}" gives [1.5, null, 2.0] and
			// "1.5,2" gives [1.5, 2.0]. An empty array returns null.
			if (("".equals(aArray[0].trim()))) {
				iPlus = 1;
			}
			Double tResult[] = new Double[aArray.length - iPlus];
			for (int i = iPlus; i < (tResult.length + iPlus); i++) {
				try {
					tResult[i - iPlus] = Double.parseDouble(returnValidString(aArray[i]));
				} catch (NumberFormatException aException) {
					if (isEmpty(aArray[i])) {
						tResult[i - iPlus] = null;
					} else {
						Logger.WARN(new StringBuilder("Problems parsing string in double array: ").append(aArray[i]).toString(), aException,
								StringHelper.class);
					}
				}
			}
			return tResult;
		} else if (aArray.length == 1) {
			Double tResult[] = new Double[1];
			if (aArray[0].startsWith("[")) {
				tResult[0] = Double.parseDouble(aArray[0].substring(1, aArray[0].length() - 1));
			} else {
				tResult[0] = Double.parseDouble(aArray[0]);
			}
			return tResult;
		}
		return null;
	}

	/**
	 * Make integer array into double array
	 * 
	 * @param aArray
	 * @return
	 */
	public static Double[] toDoubleArray(final int[] aArray) {
		if (aArray.length != 1) {
			Double tResult[] = new Double[aArray.length];
			for (int i = 0; i < tResult.length; i++) {
				double tVal = aArray[i];
				tResult[i] = tVal;
			}
			return tResult;
		} else {
			Double tResult[] = new Double[1];
			double tVal = (aArray[0]);
			tResult[0] = tVal;
			return tResult;
		}
	}

	/**
	 * Make Double[] from double[]
	 * 
	 * @param aArray
	 * @return
	 */
	public static Double[] toDoubleArray(final double[] aArray) {
		if (aArray.length != 1) {
			Double tResult[] = new Double[aArray.length];
			for (int i = 0; i < tResult.length; i++) {
				tResult[i] = aArray[i];

			}
			return tResult;
		} else {
			Double tResult[] = new Double[1];
			tResult[0] = aArray[0];
			return tResult;
		}
	}

	/**
	 * Convert to double matrix
	 * 
	 * @param aObject
	 * @return
	 */
	public static Double[][] toDoubleMatrix(final String[][] aObject) {

		Double tResult[][] = new Double[aObject.length][];

		for (int tI = 0; tI < (aObject.length); tI++) {
			String[] tSecondArray = aObject[tI];
			tResult[tI] = toDoubleArray(tSecondArray);
		}
		return tResult;

	}

	/**
	 * Split string into a string-array. Seperator is by default "{,}
	 * 
	 * @param aString
	 *            Parse to array
	 * @return String array
	 */
	public static String[] toStringArray(final String aString) {
		if (aString == null) {
			return null;
		}
		String[] tSplit = aString.split("[{,}]");
		for (int tI = 0; tI < tSplit.length; tI++) {
			tSplit[tI] = returnValidString(tSplit[tI].trim());
		}
		// With a leading '{' the first split part is the empty text in front of it and is dropped:
		// "{a, b}" gives ["a", "b"]. Parts are trimmed and passed through returnValidString.
		return aString.trim().startsWith("{") ? Arrays.copyOfRange(tSplit, 1, tSplit.length) : tSplit;
	}

	/**
	 * Returns a valid string without any special characters (for windows/win32
	 * file name).
	 * 
	 * @param aUncheckedString
	 * @return
	 */
	public static final String returnValidString(final String aUncheckedString) {
		String tFilename = aUncheckedString;
		tFilename = replacePlaceholder(tFilename, "[", "");
		tFilename = replacePlaceholder(tFilename, "]", "");
		tFilename = replacePlaceholder(tFilename, "<", "");
		tFilename = replacePlaceholder(tFilename, ">", "");
		tFilename = replacePlaceholder(tFilename, "?", "");
		tFilename = replacePlaceholder(tFilename, "\"", "");
		// Backslashes become slashes instead of being removed, so path separators survive.
		tFilename = replacePlaceholder(tFilename, "\\", "/");
		tFilename = replacePlaceholder(tFilename, "|", "");
		tFilename = replacePlaceholder(tFilename, "!", "");
		tFilename = replacePlaceholder(tFilename, "^", "");
		tFilename = replacePlaceholder(tFilename, ";", "");
		tFilename = replacePlaceholder(tFilename, "+", "");
		tFilename = replacePlaceholder(tFilename, "\'", "");
		// Reduce double whitespaces
		tFilename = replacePlaceholder(tFilename, "  ", " ");
		// Windows/Linux Filesystem: newline and tab are prohibited
		tFilename = replacePlaceholder(tFilename, "\r", "");
		tFilename = replacePlaceholder(tFilename, "\n", "");
		tFilename = replacePlaceholder(tFilename, "\t", "");
		return tFilename;
	}

	public static String toStringForm(final Double[] value) {
		StringBuilder tBuilder = new StringBuilder();
		tBuilder.append("{");
		for (int i = 0; i < value.length; i++) {
			tBuilder.append(value[i]);
			tBuilder.append(',');

		}
		// Turns the trailing comma into the closing brace: [1.0, 2.0] gives "{1.0,2.0}".
		tBuilder.replace(tBuilder.length() - 1, tBuilder.length(), "}");
		return tBuilder.toString();

	}

	public static String toStringForm(final Double[][] matrix) {
		StringBuilder tBuilder = new StringBuilder();
		tBuilder.append("{");
		for (int i = 0; i < matrix.length; i++) {
			// Rows are joined without a separator: "{{1.0,2.0}{3.0}}".
			tBuilder.append(toStringForm(matrix[i]));
		}
		tBuilder.append("}");
		return tBuilder.toString();
	}

	public static String toStringForm(final Integer[] value) {
		StringBuilder tBuilder = new StringBuilder();
		tBuilder.append("{");
		for (int i = 0; i < value.length; i++) {
			tBuilder.append(value[i]);
			tBuilder.append(',');

		}
		tBuilder.replace(tBuilder.length() - 1, tBuilder.length(), "}");
		return tBuilder.toString();
	}

	public static String toStringForm(final String[] value) {
		StringBuilder tBuilder = new StringBuilder();
		tBuilder.append("{");
		for (int i = 0; i < value.length; i++) {
			tBuilder.append(value[i]);
			tBuilder.append(',');

		}
		tBuilder.replace(tBuilder.length() - 1, tBuilder.length(), "}");
		return tBuilder.toString();
	}

	public static String fullTrim(final String aBeforePart) {
		return removeCharacter(aBeforePart, '\t').trim();
	}

	public static String[] splitBySize(final String aStringToSplit, final int i) {
		String[] tArray = new String[(aStringToSplit.length() + i - 1) / i];
		for (int j = 0; j < tArray.length; j++) {
			String string = aStringToSplit.substring(j * i, Math.min(j * i + i, aStringToSplit.length()));
			tArray[j] = string;
		}
		return tArray;
	}

	/**
	 * Returns the first space separated part of the string that can be parsed
	 * as integer.
	 * 
	 * @param aLineString String to parse
	 * @return first integer value or {@code null}
	 */
	public static Integer parseIntegerPart(final String aLineString) {
		// Only single spaces separate parts; repeated spaces give empty parts that are skipped,
		// and tabs do not separate. "abc 12 7" gives 12.
		String[] tStrings = aLineString.split(" ");
		for (int i = 0; i < tStrings.length; i++) {
			String aString = tStrings[i];
			if (aString.trim().length() > 0) {
				try {
					return Integer.parseInt(aString);
				} catch (NumberFormatException e) {
					// could not parse string to integer, try the next
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first space separated part of the string that can be parsed
	 * as float.
	 * 
	 * @param aLineString String to parse
	 * @return first float value or {@code null}
	 */
	public static Float parseFloatPart(final String aLineString) {
		// Same rules as parseIntegerPart; the first part that parses as a float wins.
		String[] tStrings = aLineString.split(" ");
		for (int i = 0; i < tStrings.length; i++) {
			String aString = tStrings[i];
			if (aString.trim().length() > 0) {
				try {
					return Float.parseFloat(aString);
				} catch (NumberFormatException e) {
					// could not parse string to float, try the next
				}
			}
		}
		return null;
	}


	/**
	 * Parses a comma separated list of indices and index ranges (e.g. "1-3",
	 * "5-", "first", "last") into a sorted array of distinct indices.
	 * 
	 * @param aIndexString
	 * @param aConvertIndizes0To1
	 * @return
	 */
	public static Integer[] parseIntegerToArray(final String aIndexString, final boolean aConvertIndizes0To1) {
		// The TreeSet sorts the indices and removes duplicates, so overlapping ranges are
		// harmless.
		Set<Integer> tIntegers = new TreeSet<Integer>();
		List<String> tList = parseSeparatedListString(aIndexString, ",");
		for (String tString : tList) {
			// Open range "n-" runs up to 99999.
			if (tString.matches("\\d*\\s*-")) {
				String[] tIntStrings = tString.split("-");
				int tStart = Integer.parseInt(tIntStrings[0].trim()) - (aConvertIndizes0To1 ? 1 : 0);
				int tEnd = 99999;
				if (tStart < 0 || (tEnd < 0 && aConvertIndizes0To1)) {
					Logger.WARN("Start and End index have to be given 1 - n", StringHelper.class);
					if (tStart < 0) {
						tStart = 0;
					}
					tEnd = tEnd + 1; // Offset 1 - n
				}
				for (int tI = tStart; tI <= tEnd; tI++) {
					tIntegers.add(tI);
				}
			} else if (tString.matches("\\d*\\s*-\\s*\\d*")) {
				String[] tIntStrings = tString.split("-");
				int tStart = Integer.parseInt(tIntStrings[0].trim()) - (aConvertIndizes0To1 ? 1 : 0);
				int tEnd = Integer.parseInt(tIntStrings[1].trim()) - (aConvertIndizes0To1 ? 1 : 0);
				if (tStart < 0 || (tEnd < 0 && aConvertIndizes0To1)) {
					Logger.WARN("Start and End index have to be given 1 - n", StringHelper.class);
					if (tStart < 0) {
						tStart = 0;
					}
					tEnd = tEnd + 1; // Offset 1 - n
				}
				for (int tI = tStart; tI <= tEnd; tI++) {
					tIntegers.add(tI);
				}
			} else if (tString.matches("\\d*")) {
				tIntegers.add(Integer.parseInt(tString) - (aConvertIndizes0To1 ? 1 : 0));
			} else if ((tString.equalsIgnoreCase("last")) && (tList.size() == 1)) {
				// 99999 is not shifted by aConvertIndizes0To1.
				tIntegers.add(99999);
			} else if ((tString.equalsIgnoreCase("first")) && (tList.size() == 1)) {
				tIntegers.add(0);
			}
		}
		return tIntegers.toArray(new Integer[tIntegers.size()]);
	}


	/**
	 * Fill string to given length by cutting it or padding with white spaces.
	 * 
	 * @param aUserName the string to modify
	 * @param aLength desired string length
	 * @return string with given length
	 */
	public static String fitString(final String aUserName, final int aLength) {
		if (aUserName == null) {
			// null is shown as the text "null" at the same fixed width.
			return fitString("null", aLength);
		}
		// Longer strings are cut with "..." by cutString, so the result is still exactly aLength;
		// "abcdefgh" with 6 gives "abc...". Shorter ones are padded on the right: "ab" with 4
		// gives "ab  ".
		if (aUserName.length() > aLength) {
			return cutString(aUserName, aLength);
		} else if (aUserName.length() < aLength) {
			StringBuilder tReturn = new StringBuilder(aUserName);
			for (int tI = 0; tI < aLength - aUserName.length(); tI++) {
				tReturn.append(" ");
			}
			return tReturn.toString();
		} else {
			return aUserName;
		}
	}

	/**
	 * Rounds value.
	 * 
	 * @param aValue double value to round
	 * @param aPlaces number of places after dot
	 * @return rounded value
	 */
	public static double round(final double aValue, final int aPlaces) {

		if (aPlaces < 0) {
			throw new IllegalArgumentException();
		}
		// new BigDecimal(double) takes the exact binary value, so HALF_UP works on that value:
		// 2.675 is stored slightly below 2.675 and gives 2.67 at 2 places.
		BigDecimal bd = new BigDecimal(aValue);
		bd = bd.setScale(aPlaces, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Prints 2D arrays.
	 * 
	 * @param <T> type of array
	 * @param aSumOfCutValues array to print
	 * @param aSeperator char to seperate between elements
	 * @return the array as a string
	 * @throws IOException
	 */
	public static <T> String arrayToString(final T[][] aSumOfCutValues, final String aSeperator) throws IOException {
		StringBuffer tBuffer = new StringBuffer();
		for (int tI = 0; tI < aSumOfCutValues.length; tI++) {
			for (int tI2 = 0; tI2 < aSumOfCutValues[tI].length; tI2++) {
				tBuffer.append(aSumOfCutValues[tI][tI2]);
				tBuffer.append(aSeperator);
			}
			// Only the last character of the trailing separator is replaced by CRLF, so with ";" a
			// row {1, 2} gives "1;2\r\n".
			tBuffer.replace(tBuffer.length() - 1, tBuffer.length(), "\r\n");
		}
		return tBuffer.toString();
	}

	/**
	 * Joins the array elements with the given separator.
	 * 
	 * @param aSplit
	 * @param aSeparator
	 * @return
	 */
	public static String arrayToString(final String[] aSplit, final String aSeparator) {
		StringBuffer tBuffer = new StringBuffer();
		// Requires at least one element. There is no separator before the first element or after
		// the last.
		tBuffer.append(aSplit[0]);
		for (int tI = 1; tI < aSplit.length; tI++) {
			tBuffer.append(aSeparator);
			tBuffer.append(aSplit[tI]);
		}
		return tBuffer.toString();
	}

	/**
	 * Converts a string into a vector of strings delimited by \r\n
	 * 
	 * @param aString
	 * @return
	 */
	public static Vector<String> convertStringToLines(final String aString, final Integer[] aLinesToRead) {
		Vector<String> tReturn = new Vector<String>();
		// Falls back from CRLF to LF to CR whenever a split gives fewer than two parts. Each line
		// is trimmed.
		String[] tSplit = aString.split("\r\n");
		if (tSplit.length < 2)
			tSplit = aString.split("\n");
		if (tSplit.length < 2)
			tSplit = aString.split("\r");
		for (int tI = 0; tI < tSplit.length; tI++) {
			String tSplitString = tSplit[tI];
			try {
				tReturn.add(tSplitString.trim());
			} catch (Exception aException) {
				Logger.ERROR("Exception converting data: " + Arrays.toString(tSplit) + " on index " + tI
						+ "\r\nMaybe column count differs over the file?", aException, IOHelper.class);
			}
		}
		return tReturn;
	}

	/**
	 * Converts a vectors of lines into a string array
	 * 
	 * @param aLinesVector String vector with lines of interest
	 * @param aDivider Delimiter to split columns
	 * @return Buffer
	 */
	public static String[][] convertLinesToStringarray(final Vector<String> aLinesVector, final String aDivider) {
		String[][] tReturn = null;
		int tCounter = 0;
		for (String tString : aLinesVector) {
			String[] tSplit = tString.split(aDivider);
			if (tReturn == null) {
				// The column count is fixed by the first line; a later line with more columns has
				// its extra cells logged and dropped, and one with fewer leaves nulls. The divider
				// is a regex. An empty vector returns null.
				tReturn = new String[aLinesVector.size()][tSplit.length];
			}
			for (int tI = 0; tI < tSplit.length; tI++) {
				String tSplitString = tSplit[tI];
				try {
					// Double quotes are removed anywhere in a cell, not only around it.
					tReturn[tCounter][tI] = tSplitString.replace("\"", "").trim();
				} catch (Exception aException) {
					Logger.ERROR("Exception converting data: " + Arrays.toString(tSplit) + " on index " + tI
							+ "\r\nMaybe column count differs over the file?", aException, IOHelper.class);
				}
			}
			tCounter++;
		}
		return tReturn;
	}


	/**
	 * Prepares a string for the log by cutting it and replacing all divider and
	 * line break characters. Otherwise, the transferred string may change the
	 * format of the log file.
	 * 
	 * @param aContent content to format
	 * @param aStringMaxLength max length of content
	 * @return cutted and formatted string
	 */
	public static String logFormat(final String aContent, final int aStringMaxLength) {
		// null is logged as "NULL". aStringMaxLength follows the cutString rule and must be
		// greater than 3.
		String tContent = (aContent == null) ? "NULL" : cutString(aContent, aStringMaxLength);
		/* Remove line breaks and tabs from content */
		tContent = tContent.replaceAll("\\R\\s*|\\t", " ");
		return tContent;
	}


	/**
	 * Some special characters that our software uses.
	 */
	public static final class UNICODE {
		public static final char EURO = 8364;
		public static final char Auml = 196;
		public static final char Ouml = 214;
		public static final char Uuml = 220;
		public static final char auml = 228;
		public static final char ouml = 246;
		public static final char uuml = 252;
		public static final char szet = 223;
	}

}
