/*
 * Mirrors every edit of one text field into one column of the selected table row, creating and
 * selecting a new row when nothing is selected.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.Util;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

class UpdateValueListener implements DocumentListener {
	private JTextField txt = null;

	private JTable table = null;

	private DefaultTableModel tableModel = null;

	private int column = 0;

	private JButton deleteValueBtn;

	public UpdateValueListener(JTextField txt, JTable table, DefaultTableModel tableModel, int column,
			JButton deleteValueBtn) {
		this.txt = txt;
		this.table = table;
		this.tableModel = tableModel;
		this.column = column;
		this.deleteValueBtn = deleteValueBtn;
	}

	// Gives notification that a portion of the document has been removed.

	public void removeUpdate(DocumentEvent e) {
		updateSelectedColumn();
	}

	// Gives notification that there was an insert into the document.

	public void insertUpdate(DocumentEvent e) {
		updateSelectedColumn();
	}

	/**
	 * Attribute changes also rewrite the cell, even when the text itself is unchanged.
	 */
	public void changedUpdate(DocumentEvent e) {
		updateSelectedColumn();
	}

	/**
	 * The whole current text replaces the cell, not just the changed part. With no selection, a
	 * row of two empty strings plus a fresh unique number is appended and selected, and the delete
	 * button is enabled. Typing "a" then "b" therefore creates one row and then overwrites its
	 * cell with "ab", since that row is now selected.
	 */
	private void updateSelectedColumn() {
		String newValue = txt.getText();

		int selectedRow = table.getSelectedRow();
		if (selectedRow < 0) {
			Object[] obj = { "", "", "" + Util.getUniqueNumber() };
			tableModel.addRow(obj);

			ListSelectionModel selectionModel = table.getSelectionModel();
			selectionModel.setSelectionInterval(tableModel.getRowCount() - 1, tableModel.getRowCount() - 1);

			deleteValueBtn.setEnabled(true);
			selectedRow = table.getSelectedRow();
		}
		table.setValueAt(newValue, selectedRow, column);
	}

}
