/*
 * Copies the selected row of a value table into the edit fields and enables the remove button,
 * reading view column 0 as the name and column 1 as the label.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {

	JTable table = null;

	JTextField newValueTxt = null;

	JTextField newLabelTxt = null;

	JTextField selectedValueNameTxt = null;

	JButton removeValueBtn = null;

	TableSelectionListener(JTable table, JTextField newValueTxt, JTextField newLabelTxt,
			JTextField selectedValueNameTxt, JButton removeValueBtn) {
		this.table = table;

		this.newValueTxt = newValueTxt;
		this.newLabelTxt = newLabelTxt;
		this.selectedValueNameTxt = selectedValueNameTxt;

		this.removeValueBtn = removeValueBtn;
	}

	public void valueChanged(ListSelectionEvent event) {
		// The name goes into both the value field and the selected-name field; an empty selection
		// gives row -1 and changes nothing, so the remove button is never disabled here.
		int row = table.getSelectedRow();
		if (row >= 0) {
			String name = (String) table.getValueAt(row, 0);
			String label = (String) table.getValueAt(row, 1);

			newValueTxt.setText(name);
			newLabelTxt.setText(label);
			selectedValueNameTxt.setText(name);

			removeValueBtn.setEnabled(true);
		}
	}

}
