package net.briberix.sim.io.interfaces;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;

import org.jdom2.Element;

/**
 * Interface to text files with one row per line and columns separated by a divider. The first
 * line holds the column names.
 */
public class CSVInterface extends FILEInterface {

	private String iDivider = ";";
	private long iSkipAboveSize = 0;
	private int iLinesToRead = 0;
	private int iSkipHeaderLines = 0;
	private boolean iAddUnitToFieldName = false;
	private String iDataMode;

	/**
	 * Reads the children divider, skipabovesize, linestoread, skipheaderlines, addunittofieldname
	 * and datamode.
	 *
	 * @param aName interface id
	 * @param aInterfaceElement interface element
	 */
	public CSVInterface(String aName, Element aInterfaceElement) {
		super(aName, INTERFACE_TYPE.CSV, aInterfaceElement);
		if (aInterfaceElement.getChildText("divider") != null && !aInterfaceElement.getChildText("divider").isEmpty()) {
			iDivider = aInterfaceElement.getChildText("divider");
		}
		if (aInterfaceElement.getChildTextTrim("skipabovesize") != null) {
			iSkipAboveSize = Long.parseLong(aInterfaceElement.getChildTextTrim("skipabovesize"));
		}
		if (aInterfaceElement.getChildTextTrim("linestoread") != null) {
			iLinesToRead = Integer.parseInt(aInterfaceElement.getChildTextTrim("linestoread"));
		}
		if (aInterfaceElement.getChildTextTrim("skipheaderlines") != null) {
			iSkipHeaderLines = Integer.parseInt(aInterfaceElement.getChildTextTrim("skipheaderlines"));
		}
		if (aInterfaceElement.getChildTextTrim("addunittofieldname") != null) {
			iAddUnitToFieldName = Boolean.parseBoolean(aInterfaceElement.getChildTextTrim("addunittofieldname"));
		}
		iDataMode = aInterfaceElement.getChildTextTrim("datamode");
	}

	/**
	 * Creates a CSV interface from its parts.
	 */
	public CSVInterface(String aName, int aPoolSize, String aFileName, String aContent, String aDivider, long aSkipAboveSize, int aLinesToRead, int aSkipHeaderLines, boolean aAddUnitToFieldName, String aDataMode) {
		super(aName, aPoolSize, INTERFACE_TYPE.CSV, aFileName, aContent);
		if (aDivider != null && !aDivider.isEmpty()) {
			iDivider = aDivider;
		}
		iSkipAboveSize = aSkipAboveSize;
		iLinesToRead = aLinesToRead;
		iSkipHeaderLines = aSkipHeaderLines;
		iAddUnitToFieldName = aAddUnitToFieldName;
		iDataMode = aDataMode;
	}

	/**
	 * Reads the file of the FileData. The first line holds the column names, each may be followed
	 * by its data type in brackets ("CN2[DOUBLE]"). After it, skipheaderlines lines are skipped;
	 * linestoread (if above 0) limits the rows read. Empty lines are left out, empty cells are null.
	 */
	@Override
	public FWSimResourceCache read(FWSimSession aSession, String aProjectID, Object aSource, LinkedHashMap<String, String> aKeyMap, FWSimInputAdapter aResourceAdapter, String aUniqueID, INTERFACE_TYPE aInterfaceType) throws MissingSimResourceException {
		FWSimResourceCache tResult = new FWSimResourceCache(aSession, aKeyMap, aResourceAdapter, aUniqueID, aInterfaceType);
		String[][] tLines;
		try {
			tLines = IOHelper.readCSVtoArray(toFile(aSource), iDivider, true);
		} catch (IOException aException) {
			throw new MissingSimResourceException("Error reading CSV resource " + aResourceAdapter.getName() + " from " + aSource + ": " + aException.getMessage(), aException);
		}
		if (tLines.length == 0) {
			if (Logger.isWARN()) {
				Logger.WARN("Empty CSV resource " + aResourceAdapter.getName() + ": " + aSource, this);
			}
			return tResult;
		}
		List<Object[]> tRows = new ArrayList<Object[]>();
		for (int tL = 0; tL < tLines.length && (iLinesToRead <= 0 || tRows.size() < iLinesToRead); tL++) {
			String[] tCells = tLines[tL];
			for (int tI = 0; tI < tCells.length; tI++) {
				String tCell = tCells[tI] == null ? "" : tCells[tI].trim();
				if (tCell.length() > 1 && tCell.startsWith("\"") && tCell.endsWith("\"")) {
					tCell = tCell.substring(1, tCell.length() - 1);
				}
				// a column name may carry its data type in brackets: "CN2[DOUBLE]"
				tCells[tI] = tCell.isEmpty() ? null : tL == 0 ? tCell.replaceFirst("\\[[A-Za-z]+\\]$", "") : tCell;
			}
			if (tL > iSkipHeaderLines) {
				tRows.add(tCells);
			}
		}
		putRows(tResult, tLines[0], tRows, aKeyMap, aProjectID);
		return tResult;
	}

	/**
	 * @return the column divider
	 */
	public String getDivider() {
		return iDivider;
	}

	/**
	 * @return size in bytes above which an existing output file makes the project be skipped; 0 = off
	 */
	public long getSkipAboveSize() {
		return iSkipAboveSize;
	}

	/**
	 * @return number of data lines to read; 0 = all
	 */
	public int getLinesToRead() {
		return iLinesToRead;
	}

	/**
	 * @return number of lines skipped after the column names
	 */
	public int getSkipHeaderLines() {
		return iSkipHeaderLines;
	}

	/**
	 * @return true if output column names get the unit appended
	 */
	public boolean getAddUnitToFieldName() {
		return iAddUnitToFieldName;
	}

	/**
	 * @return the data mode as given
	 */
	public String getDataMode() {
		return iDataMode;
	}

	@Override
	public Element toXML() {
		Element tElement = super.toXML();
		tElement.addContent(new Element("divider").setText(iDivider));
		if (iSkipAboveSize > 0) {
			tElement.addContent(new Element("skipabovesize").setText(String.valueOf(iSkipAboveSize)));
		}
		if (iLinesToRead > 0) {
			tElement.addContent(new Element("linestoread").setText(String.valueOf(iLinesToRead)));
		}
		if (iSkipHeaderLines > 0) {
			tElement.addContent(new Element("skipheaderlines").setText(String.valueOf(iSkipHeaderLines)));
		}
		if (iAddUnitToFieldName) {
			tElement.addContent(new Element("addunittofieldname").setText("true"));
		}
		if (iDataMode != null) {
			tElement.addContent(new Element("datamode").setText(iDataMode));
		}
		return tElement;
	}
}
