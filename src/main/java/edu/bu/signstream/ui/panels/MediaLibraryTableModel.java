package edu.bu.signstream.ui.panels;

import edu.bu.signstream.ui.panels.table.sortable.SortableTableModel;

/**
 * Rows of the media library table: ID, file name, file location, description, all text. No cell
 * is a tick box, so selecting a cell changes nothing.
 */
public class MediaLibraryTableModel extends SortableTableModel {

	public MediaLibraryTableModel(Object[] columnNames, Object[][] data) {
		super(columnNames, data);
	}

	/**
	 * Every column reports String, so every cell is drawn as text.
	 */
	public Class getColumnClass(int c) {
		return String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Nothing to do: no cell is editable or a tick box.
	 */
	public void update(int row, int col) {
	}
}
