package net.briberix.pipe.formcomponents.result;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.formcomponents.date.FWFormattedDate;
import net.briberix.pipe.formcomponents.date.FWFormattedDatePrecision;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.gantt.TaskSeriesCollection;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.jdbc.JDBCXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Panel that dynamically obtains JFreeChart instances through the embedded
 * filler and shows the corresponding data as a table.
 * 
 */
public class FWDatasetTableResultFormComponentPanel extends FWAbstractResultFormComponentPanel {
	private static final long serialVersionUID = 1L;

	private static final int MIN_HEIGHT = 80;

	private static final int MAX_HEIGHT = 400;

	/**
	 * The Model to hold the values for the Table.
	 */
	protected DefaultTableModel iModel = new DefaultTableModel() {

		/**
		 * Rule: No cell for direct editing.
		 * 
		 */
		public boolean isCellEditable(int row, int column) {
			// The table is display-only; values are rewritten only by the fill methods.
			return false;
		}
	};

	/**
	 * Holds the names of the rows.
	 */
	protected Vector<Object> iRowNames = new Vector<Object>();

	/**
	 * The main table display component.
	 */
	private JTable iTable;

	/**
	 * The scroll pane that displays the plot table.
	 */
	private JScrollPane iScrollPane;

	/**
	 * ${@inheritDoc}
	 */
	protected void initFromFiller() {
		String tStyleType = getComponentParameterValue("style");
		String tJumper = getComponentParameterValue("jumper");
		if (tJumper == null) {
			tJumper = getJumper();
		}
		ChartStyle tStyle = FWApplication.getMainFrame().getLayoutProvider().getChartStyle(tStyleType, getObservable());
		JFreeChart tChart = getFiller().getChart(tJumper, tStyle);
		final Plot tPlot = tChart.getPlot();
		if (tPlot instanceof PiePlot) {
			PiePlot tPiePlot = (PiePlot) tPlot;
			fillTableModelFromPieDataset(tPiePlot.getDataset());
		} else if (tPlot instanceof CategoryPlot) {
			CategoryPlot tCatPlot = (CategoryPlot) tPlot;
			fillTableModelFromCategoryDataset(tCatPlot.getDataset());
		} else if (tPlot instanceof XYPlot) {
			XYPlot tXYPlot = (XYPlot) tPlot;
			fillTableModelFromXYDataset(tXYPlot.getDataset());
		} else if (tPlot instanceof SpiderWebPlot) {
			SpiderWebPlot tSpiderWebPlot = (SpiderWebPlot) tPlot;
			fillTableModelFromCategoryDataset(tSpiderWebPlot.getDataset());
		} else {
			// Spider web plots carry a category dataset and are tabulated like category plots; any
			// other plot type is rejected.
			throw new ClassCastException("Unknown plot type");
		}
		// The model is filled before the table control is built, so the column width calculation
		// measures the actual data.
		createTableControl();
	}

	/**
	 * { @see
	 * net.briberix.pipe.formcomponents.result.FWAbstractResultFormComponentPanel #initFromParameters()
	 */
	protected void initFromParameters() {
		String tStyleType = getComponentParameterValue("result.style");
		if (tStyleType == null) {
			if (Logger.isWARN()) {
				Logger.WARN("missing Parameter 'result.style' for ChartResultFormComponentPanel", this);
			}
			// An early return skips createTableControl, so the panel stays empty.
			return;
		}
		Dataset tDataset = (Dataset) getObservable().getParameter(getJumper());
		if (tDataset == null) {
			if (Logger.isWARN()) {
				Logger.WARN(
						new StringBuilder().append("Could not obtain dataset instance from parameter. Jumper was \"")
								.append(getJumper()).append("\"").toString(), this);
			}
			return;
		}
		if (tDataset instanceof PieDataset) {
			fillTableModelFromPieDataset((PieDataset) tDataset);
		} else if (tDataset instanceof CategoryDataset) {
			fillTableModelFromCategoryDataset((CategoryDataset) tDataset);
		} else if (tDataset instanceof XYDataset) {
			fillTableModelFromXYDataset((XYDataset) tDataset);
		} else {
			throw new ClassCastException("Unknown plot type");
		}
		createTableControl();
	}

	/**
	 * {@inheritDoc}
	 */
	public void exportData() {
		File tSelectfile = IOHelper.chooseFile("txt,xls");
		if (tSelectfile != null && tSelectfile.getName().endsWith("xls")) {
			writeTableToXLS(tSelectfile);
		}
		if (tSelectfile != null && tSelectfile.getName().endsWith("txt")) {
			writeTableToASCII(tSelectfile);
		}
	}

	/**
	 * Write the current model data to ASCII, using the file given as parameter. TODO: Re-read-able format? TODO: Encoding?
	 * TODO: Non-UTC - Output?
	 * 
	 * @param aFileToWriteTo
	 *            the plain-text to write to.
	 */
	private void writeTableToASCII(File aFileToWriteTo) {
		BufferedWriter tWriter = null;
		// Rows and columns are separated by semicolons and lines by '\n', with no trailing
		// newline.
		char tColDelimiter = ';';
		try {
			tWriter = new BufferedWriter(new FileWriter(aFileToWriteTo));
		} catch (IOException e) {
			Logger.ERROR(
					new StringBuilder().append("Could not open file for writing: ").append(aFileToWriteTo).append("(")
							.append(e.getMessage()).append(")").toString(), e, this);
			return;
		}
		int tRowCount = iModel.getRowCount();
		int tColumnCount = iModel.getColumnCount();
		// Line 1: Column headers, the first cell is left empty.
		try {
			// Each header cell is preceded by a delimiter, leaving the row-name column's header
			// empty. Columns A,B with row r holding 1,2 give ";A;B\nr;1;2".
			for (int j = 0; j < tColumnCount; j++) {
				tWriter.write(tColDelimiter);
				tWriter.write(iModel.getColumnName(j));
			}
			// Following lines: Row headers and numbers from the model
			for (int i = 0; i < tRowCount; i++) {
				tWriter.write('\n');
				tWriter.write(iRowNames.elementAt(i).toString());
				for (int j = 0; j < tColumnCount; j++) {
					tWriter.write(tColDelimiter);
					// TODO: Flag to determine (not) to show preformatted data but plain values?
					tWriter.write(iModel.getValueAt(i, j).toString());
				}
			}
			tWriter.close();
		} catch (IOException e) {
			Logger.ERROR(
					new StringBuilder().append("Could not write to file: ").append(aFileToWriteTo).append("(")
							.append(e.getMessage()).append(")").toString(), e, this);
		} finally {
			try {
				tWriter.close();
			} catch (IOException e) {
				Logger.ERROR(
						new StringBuilder().append("Could not close file: ").append(aFileToWriteTo).append("(")
								.append(e.getMessage()).append(")").toString(), e, this);
			}
		}
	}

	/**
	 * Write the table to an {@link HSSFWorkbook}, using the file given as parameter.
	 * 
	 * @param aFileToWriteTo
	 *            the file to write to.
	 */
	private void writeTableToXLS(File aFileToWriteTo) {
		HSSFWorkbook tWorkbook;
		// Is there a .xls file to reuse?
		if (aFileToWriteTo.isFile()) {
			try {
				// An existing file is reopened and a new sheet is appended to its workbook. If it
				// cannot be read as a workbook, a fresh one replaces it and its contents are lost
				// on save.
				tWorkbook = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(aFileToWriteTo)));
			} catch (Exception e) {
				tWorkbook = new HSSFWorkbook();
			}
		} else {
			tWorkbook = new HSSFWorkbook();
		}
		HSSFSheet tSheet = tWorkbook.createSheet();
		int tRowCount = iModel.getRowCount();
		int tColCount = iModel.getColumnCount();
		// Line 1: Column headers, cell A1 is left empty.
		HSSFRow tRow = tSheet.createRow(0);
		for (int j = 0; j < tColCount; j++) {
			// Data columns are shifted one to the right because column 0 holds the row names.
			HSSFCell tCell = tRow.createCell((short) (j + 1));
			tCell.setCellValue(new HSSFRichTextString(iModel.getColumnName(j)));
		}
		// Following lines: Row headers and numbers from the model
		for (short i = 1; i <= tRowCount; i++) {
			tRow = tSheet.createRow(i);
			HSSFCell tCell = tRow.createCell((short) 0);
			// TODO: Stringified or real objects for export?
			tCell.setCellValue(new HSSFRichTextString(iRowNames.elementAt(i - 1).toString()));
			for (short j = 1; j <= tColCount; j++) {
				tCell = tRow.createCell(j);
				// TODO: Flag to determine (not) to show preformatted data but plain values?
				tCell.setCellValue(new HSSFRichTextString(iModel.getValueAt(i - 1, j - 1).toString()));
			}
		}
		try (FileOutputStream tOutStream = new FileOutputStream(aFileToWriteTo)) {
			tWorkbook.write(tOutStream);
		} catch (IOException e) {
			Logger.ERROR(
					new StringBuilder().append("Could not save Excel workbook to file \"").append(aFileToWriteTo)
							.append("\". (").append(e.getMessage()).append(")").toString(), e, this);
		}
	}

	/**
	 * Helper method to extract the data for a plot not used by a pie chart into the table:
	 * 
	 * @param aDataset
	 *            the dataset for a range plot with categories.
	 */
	private void fillTableModelFromCategoryDataset(CategoryDataset aDataset) {
		// Column keys become table columns and row keys become row names; all values are stored as
		// strings.
		int tRowCount = aDataset.getRowCount();
		int tColCount = aDataset.getColumnCount();
		for (int j = 0; j < tColCount; j++) {
			iModel.addColumn(aDataset.getColumnKey(j));
		}
		for (int i = 0; i < tRowCount; i++) {
			// iRowNames must stay the same length and order as the model rows, because the row
			// header table reads it by model row index.
			iRowNames.add(aDataset.getRowKey(i));
			Vector<String> tRowData = new Vector<String>();
			for (int j = 0; j < tColCount; j++) {
				// TODO: Values of Task Series.
				if (aDataset instanceof TaskSeriesCollection) {
					TaskSeriesCollection tTaskSeries = (TaskSeriesCollection) aDataset;
					Number tStartValue = tTaskSeries.getStartValue(i, j);
					Number tEndValue = tTaskSeries.getEndValue(i, j);
					if (tStartValue != null && tEndValue != null) {
						// We assume 'true UTC' here.
						LocalDateTime tStartDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(tTaskSeries
								.getStartValue(i, j).longValue()), ZoneOffset.UTC);
						LocalDateTime tEndDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(tTaskSeries.getEndValue(
								i, j).longValue()), ZoneOffset.UTC);
						try {
							tRowData.add(new StringBuilder()
									.append(new FWFormattedDate(tStartDate, FWFormattedDatePrecision.DAY_MONTH_YEAR)
											.toString()).append(" - ").append(
											new FWFormattedDate(tEndDate, FWFormattedDatePrecision.DAY_MONTH_YEAR)
													.toString()).toString());
						} catch (Exception e) {
							Logger.ERROR(
									"Exception caught while filling TableResultFormComponent with TaskSeries data: ", e,
									this);
							tRowData.add("?");
						}
					} else {
						tRowData.add("");
					}
				} else {
					Number tValue = aDataset.getValue(i, j);
					// A missing value is shown as an empty cell.
					tRowData.add(tValue == null ? "" : tValue.toString());
				}
			}
			iModel.addRow(tRowData);
		}
	}

	/**
	 * Helper method to extract the data for a pie chart into the table.
	 * 
	 * @param aDataset
	 *            the dataset for a Pie Chart.
	 */
	private void fillTableModelFromPieDataset(PieDataset aDataset) {
		int tItemCount = aDataset.getItemCount();
		// A pie dataset yields a single unnamed column, with one row per key.
		iModel.addColumn(" ");
		for (int i = 0; i < tItemCount; i++) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG(
						new StringBuilder().append("Got key ").append((Object) aDataset.getKey(i)).append(" and value ").append(
								aDataset.getValue(i).toString()).toString(), this);
			}
			iRowNames.add(aDataset.getKey(i));
			Vector<String> tRowData = new Vector<String>(1);
			tRowData.add(aDataset.getValue(i).toString());
			iModel.addRow(tRowData);
		}
	}

	/**
	 * Helper method to extract an xy dataset for a table.
	 * 
	 * @param aDataset
	 *            the XY dataset.
	 */
	private void fillTableModelFromXYDataset(XYDataset aDataset) {
		if (Logger.isDEBUG() && aDataset != null) {
			Logger.DEBUG(
					new StringBuilder().append("Creating table from XYDataset with ").append(aDataset.getSeriesCount())
							.append(" series.").toString(), this);
		}
		if (aDataset == null) {
			if (Logger.isWARN()) {
				Logger.WARN("Cannot create table from null dataset!.", this);
			}
			return;
		}

		int tNumberOfColumns = aDataset.getSeriesCount();
		int tNumberOfRows = 0;
		int tLongestSeries = 0;

		for (int j = 0; j < tNumberOfColumns; j++) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG(
						new StringBuilder().append("Adding column ").append((Object) aDataset.getSeriesKey(j))
								.append("to table").toString(), this);
			}
			iModel.addColumn(aDataset.getSeriesKey(j));
			// The table gets as many rows as the longest series has items; its x values label the rows.
			if (aDataset.getItemCount(j) > tNumberOfRows) {
				tLongestSeries = j;
				tNumberOfRows = aDataset.getItemCount(j);
			}
		}

		// Default-locale NumberFormat is used for the x labels and the y values, so exports show
		// locale separators and at most three fraction digits. For example, 1234.5678 becomes
		// "1,234.568" in an English locale.
		NumberFormat tFormat = NumberFormat.getInstance();
		for (int i = 0; i < tNumberOfRows; i++) {
			// TODO: Formats
			if (aDataset instanceof JDBCXYDataset && ((JDBCXYDataset) aDataset).isTimeSeries()) {
				// the milliseconds of JDBC dates stand for the local time
				LocalDateTime tDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(aDataset.getX(tLongestSeries, i).longValue()),
						ZoneId.systemDefault());
				iRowNames.add(new FWFormattedDate(tDate, FWFormattedDatePrecision.DAY_MONTH_YEAR).toString());
			} else {
				iRowNames.add(tFormat.format(aDataset.getX(tLongestSeries, i)));
			}
			Vector<String> tRowData = new Vector<String>();
			for (int j = 0; j < tNumberOfColumns; j++) {
				Number tValue = i < aDataset.getItemCount(j) ? aDataset.getY(j, i) : null;
				if (tValue == null) {
					// Inserting at index j appends, since j always equals the current vector size.
					tRowData.add(j, "");
				} else {
					tRowData.add(j, tFormat.format(tValue));
				}
			}
			iModel.addRow(tRowData);
		}
	}

	/**
	 * TODO: Think about the layout here. Row headers should have a 'sheety' style.
	 */
	protected void createTableControl() {
		iTable = new JTable(iModel) {
			public Dimension getPreferredScrollableViewportSize() {
				// The viewport height follows the full table height, clamped to
				// MIN_HEIGHT..MAX_HEIGHT. A table 600 px tall gets a 400 px viewport, and one 30
				// px tall gets 80 px.
				Dimension tDimension = super.getPreferredScrollableViewportSize();
				tDimension.height = super.getPreferredSize().height;
				// Keep the height within the allowed range.
				tDimension.height = Math.max(tDimension.height, MIN_HEIGHT);
				tDimension.height = Math.min(tDimension.height, MAX_HEIGHT);
				return tDimension;
			}
		};
		iTable.setRowSelectionAllowed(false);
		iTable.setColumnSelectionAllowed(false);
		iTable.getTableHeader().setReorderingAllowed(false);
		// Auto-resize is off so the preferred widths from initColumnWidths are kept and a
		// horizontal scrollbar appears instead of squeezed columns.
		iTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// This needs iTable to exist already, because the widths are measured with its renderers.
		initColumnWidths();
		iScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		iScrollPane.setViewportView(iTable);
		iScrollPane.setColumnHeaderView(iTable.getTableHeader());
		// Row names live in a separate one-column table used as the scroll pane's row header, so
		// they stay visible during horizontal scrolling.
		JTable tRowHeaderTable = createRowHeaders();
		iScrollPane.setRowHeaderView(tRowHeaderTable);
		iScrollPane.getRowHeader().setPreferredSize(tRowHeaderTable.getPreferredSize());
		// Show the title of the result panel above the table.
		add(new JLabel(new StringBuilder().append("<html><h2>").append(getTitle()).append("</h2></html>").toString()),
				BorderLayout.NORTH);
		add(iScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Auto resize the column width, but not to less than the table's header.
	 */
	private void initColumnWidths() {
		int tRowCount = iModel.getRowCount();
		int tColumnCount = iModel.getColumnCount();
		for (int j = 0; j < tColumnCount; j++) {
			// ColumnWidth is set to at least the size of the table header
			int tMaxWidth = iTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(iTable,
					iModel.getColumnName(j), false, false, 0, j).getPreferredSize().width;
			for (int i = 0; i < tRowCount; i++) {
				int tRowWidth = iTable.getDefaultRenderer(iModel.getColumnClass(j)).getTableCellRendererComponent(
						iTable, iModel.getValueAt(i, j), false, false, i, j).getPreferredSize().width;
				tMaxWidth = Math.max(tMaxWidth, tRowWidth);
			}
			// Provide a little bit of margin.
			iTable.getColumnModel().getColumn(j).setPreferredWidth(Math.round(tMaxWidth * 1.1f));
		}
	}

	/**
	 * Creates the column of row header information.
	 * 
	 * @return the table that serves as an additional column header.
	 */
	private JTable createRowHeaders() {
		AbstractTableModel tRowHeaderModel = new AbstractTableModel() {
			public int getColumnCount() {
				return 1;
			}

			public int getRowCount() {
				return iModel.getRowCount();
			}

			public Object getValueAt(int aRow, int aColumn) {
				// There is only one column, so aColumn is ignored.
				return iRowNames.get(aRow);
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		JTable tRowHeaderTable = new JTable(tRowHeaderModel);
		// Header style
		((DefaultTableCellRenderer) tRowHeaderTable.getTableHeader().getDefaultRenderer())
				.setHorizontalAlignment(SwingConstants.LEFT);
		((DefaultTableCellRenderer) tRowHeaderTable.getTableHeader().getDefaultRenderer()).setFocusable(false);
		tRowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tRowHeaderTable.getTableHeader().setReorderingAllowed(false);
		tRowHeaderTable.setRowSelectionAllowed(false);
		tRowHeaderTable.setColumnSelectionAllowed(false);
		int tHeight = tRowHeaderTable.getPreferredSize().height;
		int tWidth = tRowHeaderTable.getPreferredSize().width;
		for (int i = 0; i < tRowHeaderModel.getRowCount(); i++) {
			int tCellWidth = tRowHeaderTable.getCellRenderer(i, 0)
					.getTableCellRendererComponent(tRowHeaderTable, tRowHeaderModel.getValueAt(i, 0), false, false, i, 0)
					.getPreferredSize().width;
			tWidth = Math.max(tWidth, tCellWidth);
		}
		// The width is the widest row name plus 10 px of padding.
		tRowHeaderTable.setPreferredSize(new Dimension(tWidth + 10, tHeight));
		return tRowHeaderTable;
	}

}
