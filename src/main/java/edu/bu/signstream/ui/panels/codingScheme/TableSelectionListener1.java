/*
 * Fills the name and label text fields from the selected table row, enables the delete button and
 * moves focus to the name field.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//Useful if column 0 contains the value and column 1 contains the label
class TableSelectionListener1 implements ListSelectionListener {
	private JTable table;

	private JTextField newValueNameTxt;

	private JTextField newValueLabelTxt;

	private JButton deleteValueBtn;

	TableSelectionListener1(JTable table, JTextField newValueNameTxt, JTextField newValueLabelTxt,
			JButton deleteValueBtn) {
		this.table = table;
		this.newValueNameTxt = newValueNameTxt;
		this.newValueLabelTxt = newValueLabelTxt;
		this.deleteValueBtn = deleteValueBtn;
	}

	public void valueChanged(ListSelectionEvent e) {
		// A cleared selection gives row -1 and leaves the fields and the button as they are; cells
		// are read by view index, so after sorting the visible row is the one copied.
		int row = table.getSelectedRow();
		if (row >= 0) {
			String name = (String) table.getValueAt(row, 0);
			newValueNameTxt.setText(name);

			newValueLabelTxt.setText((String) table.getValueAt(row, 1));
			deleteValueBtn.setEnabled(true);
			newValueNameTxt.requestFocus();
		}
	}
}
