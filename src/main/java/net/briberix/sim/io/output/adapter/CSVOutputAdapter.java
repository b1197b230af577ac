/*
 * Writes each output row as one line of a CSV file, joining the values with the interface's
 * divider; the first line of every file holds the column names. The writer is opened lazily by the
 * first writeData after init or after a file switch, so the header is written once per opened
 * file. updateFile lets a caller point the adapter at the file its name resolves to for another
 * variable map, closing the old writer only when the path really changes. All state changes are
 * synchronized on the adapter; finalize closes the writer.
 */
package net.briberix.sim.io.output.adapter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.io.FileData;
import net.briberix.sim.io.FilePool;
import net.briberix.sim.io.interfaces.CSVInterface;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.analytics.ProcessTime;

import org.jdom2.Element;

/**
 * Writes output rows as lines of a CSV file, the first line holding the column names. The file
 * name may hold parameters; when it resolves to another file for a project, that file is started.
 */
public class CSVOutputAdapter extends FWSimOutputAdapter {

	private FilePool iFilePool;
	private FileData iFileData;
	private BufferedWriter iWriter;

	public CSVOutputAdapter(Element aOutputElement, int aOrderNumber, FWSimVarMap aVarMap) {
		super(aOutputElement, aOrderNumber, aVarMap);
	}

	public CSVOutputAdapter(FWSimOutputAdapter aOutputAdapter, CSVInterface aInterface) {
		super(aOutputAdapter, aInterface);
	}

	public CSVOutputAdapter(String aFile, String aName, String aDivider, int aOrderNumber, FREQUENCE aFrequence, String aCacheSize, ProcessTime aProcessTime, FWSimSession aSession) {
		super(aName, null, new CSVInterface(aName + "_INTERFACE", 1, aFile, null, aDivider, 0, 0, 0, false, null), aFrequence, aOrderNumber, aCacheSize, aProcessTime, aSession);
	}

	@Override
	protected synchronized void init(FWSimVarMap aVarMap) {
		// The file pool comes from the interface for output content; registerFile resolves the
		// concrete file for this variable map.
		iFilePool = ((CSVInterface) iInterface).getInterface(aVarMap, FWSimVariable.CONTENT_TYPE.out);
		iFileData = iFilePool.registerFile(aVarMap);
		// Closing here makes the next writeData open the newly registered file and write its
		// header line.
		closeWriter();
	}

	/**
	 * Switches to the file the name resolves to for the variable map.
	 *
	 * @param aVarMap variable map of the project
	 * @param aSkipAboveSize size in bytes; 0 or less: no check
	 * @return true if that file already exists with more than aSkipAboveSize bytes
	 */
	public synchronized boolean updateFile(FWSimVarMap aVarMap, long aSkipAboveSize) {
		// Without init there is no pool to resolve a file from, so nothing is switched.
		if (iFilePool == null) {
			return false;
		}
		FileData tFileData = iFilePool.registerFile(aVarMap);
		// With aSkipAboveSize 1024, an existing file of 2000 bytes returns true and the adapter
		// keeps its current file and writer.
		if (aSkipAboveSize > 0 && tFileData.getFile().exists() && tFileData.getFile().length() > aSkipAboveSize) {
			return true;
		}
		// Paths are compared as absolute paths, so an unchanged file keeps its open writer instead
		// of being reopened and getting a second header line.
		if (iFileData == null || !iFileData.getFile().getAbsolutePath().equals(tFileData.getFile().getAbsolutePath())) {
			closeWriter();
			iFileData = tFileData;
		}
		return false;
	}

	private void openWriter() throws IOException {
		iWriter = new BufferedWriter(new OutputStreamWriter(IOHelper.getOutputStream(iFileData.getFile()), StandardCharsets.UTF_8));
		CSVInterface tInterface = (CSVInterface) iInterface;
		StringBuilder tLine = new StringBuilder();
		boolean tFirst = true;
		// Header order follows iHeaderVariables, while writeData follows the row map's entry
		// order, so columns line up only when rows hold the header keys in that order.
		for (FWSimVariable<?> tVar : iHeaderVariables.values()) {
			if (!tFirst) {
				tLine.append(tInterface.getDivider());
			}
			tLine.append(tVar.getFieldName());
			// With units enabled, a column with unit "mm" is written as its field name followed by
			// "[mm]".
			if (tInterface.getAddUnitToFieldName() && !StringHelper.isEmpty(tVar.getStringUnit())) {
				tLine.append('[').append(tVar.getStringUnit()).append(']');
			}
			tFirst = false;
		}
		iWriter.write(tLine.toString());
		iWriter.newLine();
	}

	private void closeWriter() {
		if (iWriter != null) {
			try {
				iWriter.close();
			} catch (IOException aException) {
				Logger.ERROR("Problems closing CSV file " + iFileData, aException, this);
			}
			iWriter = null;
		}
	}

	@Override
	protected synchronized void writeData(FWSimQueueObjectMap aQueueObjectMap) {
		try {
			if (iWriter == null) {
				openWriter();
			}
			String tDivider = ((CSVInterface) iInterface).getDivider();
			StringBuilder tLine = new StringBuilder();
			boolean tFirst = true;
			for (Map.Entry<String, Object> tEntry : aQueueObjectMap.entrySet()) {
				if (!tFirst) {
					tLine.append(tDivider);
				}
				tLine.append(toText(tEntry.getValue()));
				tFirst = false;
			}
			iWriter.write(tLine.toString());
			iWriter.newLine();
			// Flushing only when no queued rows remain writes a burst of queued rows in one flush.
			if (iQueue == null || iQueue.isEmpty()) {
				iWriter.flush();
			}
		} catch (IOException aException) {
			Logger.ERROR("Problems writing CSV file " + iFileData, aException, this);
		}
	}

	private static String toText(Object aValue) {
		// A null value yields an empty field, so the line keeps one divider per column.
		if (aValue == null) {
			return "";
		} else if (aValue instanceof LocalDateTime) {
			return ((LocalDateTime) aValue).format(FWSimVarMap.DATE_FORMAT);
		} else if (aValue instanceof Double[]) {
			return StringHelper.toStringForm((Double[]) aValue);
		} else if (aValue instanceof Integer[]) {
			return StringHelper.toStringForm((Integer[]) aValue);
		} else if (aValue instanceof String[]) {
			return StringHelper.toStringForm((String[]) aValue);
		}
		return aValue.toString();
	}

	@Override
	public synchronized void finalize() throws Exception {
		// Closing flushes what the buffer still holds.
		closeWriter();
	}
}
