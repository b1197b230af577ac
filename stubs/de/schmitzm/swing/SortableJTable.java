/*
 * Stand-in for a utility library that is not served by any package registry: a table that sorts its rows
 * by a click on a column header and selects rows by their model index.
 */
package de.schmitzm.swing;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A JTable that sorts on header clicks.
 */
public class SortableJTable extends JTable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty sortable table.
	 */
	public SortableJTable()
	{
		super();
		setAutoCreateRowSorter(true);
	}

	/**
	 * Sets whether the columns grow to the width of their content.
	 * @param aAutoGrow true to size the columns to their content
	 */
	public void setAutoGrowColums(boolean aAutoGrow)
	{
		if (!aAutoGrow) return;
		for (int tCol = 0; tCol < getColumnCount(); tCol++)
		{
			int tWidth = 15;
			for (int tRow = 0; tRow < getRowCount(); tRow++)
			{
				java.awt.Component tComp = prepareRenderer(getCellRenderer(tRow, tCol), tRow, tCol);
				tWidth = Math.max(tWidth, tComp.getPreferredSize().width + 4);
			}
			TableColumn tColumn = getColumnModel().getColumn(tCol);
			if (tColumn.getMaxWidth() >= tWidth) tColumn.setPreferredWidth(tWidth);
		}
	}

	/**
	 * @return the model indexes of the selected rows
	 */
	public int[] getSelectedModelRows()
	{
		int[] tRows = getSelectedRows();
		for (int i = 0; i < tRows.length; i++)
			tRows[i] = convertRowIndexToModel(tRows[i]);
		return tRows;
	}

	/**
	 * Selects the rows between two model indexes.
	 * @param aFrom first model row
	 * @param aTo last model row
	 */
	public void setModelRowSelectionInterval(int aFrom, int aTo)
	{
		clearSelection();
		addModelRowSelectionInterval(aFrom, aTo);
	}

	/**
	 * Adds the rows between two model indexes to the selection.
	 * @param aFrom first model row
	 * @param aTo last model row
	 */
	public void addModelRowSelectionInterval(int aFrom, int aTo)
	{
		for (int tRow = Math.min(aFrom, aTo); tRow <= Math.max(aFrom, aTo); tRow++)
		{
			int tViewRow = convertRowIndexToView(tRow);
			if (tViewRow >= 0) addRowSelectionInterval(tViewRow, tViewRow);
		}
	}
}
