package net.briberix.core.ui.jfreechart;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;

import org.jdom2.Element;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Reads an ASCII table file into a category dataset, as described by a <code>&lt;data&gt;</code>
 * element:
 * 
 * <pre>
 * &lt;data divider="\t" header="true" skip="0" comment="#"&gt;
 *   &lt;category column="0"/&gt;
 *   &lt;series column="2" name="Yield"/&gt; ...
 * &lt;/data&gt;
 * </pre>
 * 
 * <ul>
 * <li><code>divider</code>: regular expression between the columns (default a tab). With a tab
 * length the columns are instead fixed-width fields of that many characters.</li>
 * <li><code>header</code>: the first read line holds the column names (default true).</li>
 * <li><code>skip</code>: lines skipped at the top of the file (default 0); <code>comment</code>:
 * lines starting with it are left out (default "#").</li>
 * <li><code>category</code>: the column (index from 0 or header name) giving the category keys
 * (default the first column).</li>
 * <li><code>series</code>: a column giving the values of one series, named by <code>name</code>
 * or the header; without series elements every other column is a series.</li>
 * </ul>
 * Parameter tokens (<code>${key}</code>) in the attributes are replaced from the parameters. Values
 * that are no numbers are left out of the dataset.
 */
public class JFreeChartAsciiReader {

	private final File iSource;
	private final Element iDataConfig;
	private final int iTabLength;
	private final String iDivider;
	private final String iComment;
	private final FWObservable iParameters;

	/**
	 * Creates the reader.
	 * 
	 * @param aSource
	 *            the ASCII file
	 * @param aDataConfig
	 *            the <code>&lt;data&gt;</code> element describing the file
	 * @param aTabLength
	 *            the width of fixed-width columns; "null" for divided columns
	 * @param aDivider
	 *            the column divider, overriding the <code>divider</code> attribute (may be null)
	 * @param aComment
	 *            the comment line prefix, overriding the <code>comment</code> attribute (may be
	 *            null)
	 * @param aParameters
	 *            the parameters for token replacement
	 */
	public JFreeChartAsciiReader(File aSource, Element aDataConfig, String aTabLength, String aDivider, String aComment,
			FWObservable aParameters) {
		iSource = aSource;
		iDataConfig = aDataConfig;
		iParameters = aParameters;
		iTabLength = "null".equals(aTabLength) ? 0 : Integer.parseInt(aTabLength);
		iDivider = aDivider != null ? aDivider : getAttribute(aDataConfig, "divider", "\t");
		iComment = aComment != null ? aComment : getAttribute(aDataConfig, "comment", "#");
	}

	/**
	 * Reads the file into a new category dataset: one row per series, one column per category.
	 * 
	 * @return the dataset
	 * @throws IOException
	 *             if the file cannot be read
	 */
	public CategoryDataset readCategoryDatasetFromAsciiFile() throws IOException {
		List<String> tLines = Files.readAllLines(iSource.toPath(), StandardCharsets.UTF_8);
		int tSkip = Integer.parseInt(getAttribute(iDataConfig, "skip", "0"));
		boolean tHeader = Boolean.parseBoolean(getAttribute(iDataConfig, "header", "true"));

		List<String[]> tRows = new ArrayList<>();
		String[] tHeaderFields = null;
		for (int i = tSkip; i < tLines.size(); i++) {
			String tLine = tLines.get(i);
			if (tLine.trim().isEmpty() || (!iComment.isEmpty() && tLine.startsWith(iComment))) {
				continue;
			}
			String[] tFields = split(tLine);
			if (tHeader && tHeaderFields == null) {
				tHeaderFields = tFields;
			} else {
				tRows.add(tFields);
			}
		}

		Element tCategoryElement = iDataConfig.getChild("category");
		int tCategoryColumn = tCategoryElement == null ? 0 : getColumn(getAttribute(tCategoryElement, "column", "0"), tHeaderFields);

		// series columns and their names
		List<Integer> tSeriesColumns = new ArrayList<>();
		List<String> tSeriesNames = new ArrayList<>();
		List<Element> tSeriesElements = iDataConfig.getChildren("series");
		if (tSeriesElements.isEmpty()) {
			int tColumnCount = tHeaderFields != null ? tHeaderFields.length : tRows.isEmpty() ? 0 : tRows.get(0).length;
			for (int i = 0; i < tColumnCount; i++) {
				if (i != tCategoryColumn) {
					tSeriesColumns.add(i);
					tSeriesNames.add(tHeaderFields != null ? tHeaderFields[i] : "Series " + i);
				}
			}
		} else {
			for (Element tSeriesElement : tSeriesElements) {
				int tColumn = getColumn(getAttribute(tSeriesElement, "column", null), tHeaderFields);
				tSeriesColumns.add(tColumn);
				String tName = getAttribute(tSeriesElement, "name", null);
				if (tName == null) {
					tName = tHeaderFields != null && tColumn < tHeaderFields.length ? tHeaderFields[tColumn] : "Series " + tColumn;
				}
				tSeriesNames.add(tName);
			}
		}

		DefaultCategoryDataset tDataset = new DefaultCategoryDataset();
		for (String[] tRow : tRows) {
			if (tCategoryColumn >= tRow.length) {
				continue;
			}
			String tCategory = tRow[tCategoryColumn];
			for (int i = 0; i < tSeriesColumns.size(); i++) {
				int tColumn = tSeriesColumns.get(i);
				if (tColumn >= tRow.length) {
					continue;
				}
				try {
					tDataset.addValue(Double.valueOf(tRow[tColumn].replace(',', '.')), tSeriesNames.get(i), tCategory);
				} catch (NumberFormatException aException) {
					if (Logger.isDEBUG()) Logger.DEBUG("No number in " + iSource + ", column " + tColumn + ": " + tRow[tColumn], this);
				}
			}
		}
		return tDataset;
	}

	/**
	 * Splits a line into trimmed fields, fixed-width when a tab length is given.
	 */
	private String[] split(String aLine) {
		if (iTabLength <= 0) {
			String[] tFields = aLine.split(iDivider, -1);
			for (int i = 0; i < tFields.length; i++) {
				tFields[i] = tFields[i].trim();
			}
			return tFields;
		}
		List<String> tFields = new ArrayList<>();
		for (int i = 0; i < aLine.length(); i += iTabLength) {
			tFields.add(aLine.substring(i, Math.min(aLine.length(), i + iTabLength)).trim());
		}
		return tFields.toArray(new String[0]);
	}

	/**
	 * Resolves a column given as index or as header name.
	 */
	private static int getColumn(String aColumn, String[] aHeaderFields) throws IOException {
		if (aColumn == null) {
			throw new IOException("Column attribute missing in data description.");
		}
		try {
			return Integer.parseInt(aColumn.trim());
		} catch (NumberFormatException aException) {
			for (int i = 0; aHeaderFields != null && i < aHeaderFields.length; i++) {
				if (aHeaderFields[i].equals(aColumn.trim())) {
					return i;
				}
			}
			throw new IOException("Unknown column: " + aColumn);
		}
	}

	/**
	 * Returns the attribute value with parameter tokens replaced, or the default if absent.
	 */
	private String getAttribute(Element aElement, String aName, String aDefault) {
		String tValue = aElement.getAttributeValue(aName);
		return tValue == null ? aDefault : iParameters.replaceParamTokens(tValue, tValue);
	}
}
