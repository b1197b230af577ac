/*
 * Stand-in for a utility library that is not served by any package registry: a table model that puts a
 * check box column in front of another model, mirroring the table's row selection.
 */
package de.schmitzm.swing.table;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a model with a check box column 0 that is ticked for the selected rows.
 */
public class SelectionTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	private final TableModel iModel;
	private final JTable iTable;

	/**
	 * Creates the model.
	 * @param aModel the model whose columns follow the check box column
	 * @param aTable the table whose row selection the check boxes show
	 */
	public SelectionTableModel(TableModel aModel, JTable aTable)
	{
		iModel = aModel;
		iTable = aTable;
		iModel.addTableModelListener(e -> fireTableChanged(new TableModelEvent(this)));
		iTable.getSelectionModel().addListSelectionListener(e -> {
			if (getRowCount() > 0) fireTableRowsUpdated(0, getRowCount() - 1);
		});
	}

	@Override
	public int getRowCount()
	{
		return iModel.getRowCount();
	}

	@Override
	public int getColumnCount()
	{
		return iModel.getColumnCount() + 1;
	}

	@Override
	public String getColumnName(int aColumn)
	{
		return aColumn == 0 ? "" : iModel.getColumnName(aColumn - 1);
	}

	@Override
	public Class<?> getColumnClass(int aColumn)
	{
		return aColumn == 0 ? Boolean.class : iModel.getColumnClass(aColumn - 1);
	}

	@Override
	public boolean isCellEditable(int aRow, int aColumn)
	{
		return aColumn == 0;
	}

	@Override
	public Object getValueAt(int aRow, int aColumn)
	{
		if (aColumn > 0) return iModel.getValueAt(aRow, aColumn - 1);
		int tViewRow = iTable.convertRowIndexToView(aRow);
		return tViewRow >= 0 && iTable.isRowSelected(tViewRow);
	}

	@Override
	public void setValueAt(Object aValue, int aRow, int aColumn)
	{
		if (aColumn > 0)
		{
			iModel.setValueAt(aValue, aRow, aColumn - 1);
			return;
		}
		int tViewRow = iTable.convertRowIndexToView(aRow);
		if (Boolean.TRUE.equals(aValue)) iTable.addRowSelectionInterval(tViewRow, tViewRow);
		else iTable.removeRowSelectionInterval(tViewRow, tViewRow);
	}
}
