package edu.bu.signstream.ui.panels.table.sortable;

/**
 * TableSorter over a SortableTableModel: a selected cell is passed on to the model's update at
 * its model row and column, so toggling a tick box hits the right row whatever the sort order.
 */
public class CSFieldTableSorter extends TableSorter {

	public CSFieldTableSorter(SortableTableModel tableModel) {
		super(tableModel);
	}

	/**
	 * row is a view row and col a view column, and both are turned into model indices. A negative
	 * value, such as -1 from a JTable with no selection, does nothing.
	 */
	public void update(int row, int col) {
		if (row < 0 || col < 0) {
			return;
		}
		if (tableHeader != null) {
			col = tableHeader.getColumnModel().getColumn(col).getModelIndex();
		}
		((SortableTableModel) tableModel).update(modelIndex(row), col);
		fireTableRowsUpdated(row, row);
	}
}
