/*
 * Shows the values of one coding-scheme field in a sortable table and lets the user append new
 * values from an entry row below it. Values loaded from the field are marked " " in the first
 * column, and rows added with the Add button are marked "*". Only the starred rows are later
 * turned into SS3FieldValue objects, either pushed into the field by updateLoadedCodingSchema or
 * returned by getValues. The value ID sits in a fourth model column that the table does not
 * display. getSelectedFieldValueID prefers a value typed into the entry fields over the table
 * selection.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.panels.table.sortable.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CSValuesPanel extends JPanel implements ActionListener {
	/**
	 * Stays null when the constructor gets a null fieldID, and then the table starts with no rows.
	 */
	private SS3Field csField = null;

	private JTable table;

	/**
	 * The marker in column 0 tells starred, panel-added rows apart from loaded ones; column 3
	 * carries the value ID.
	 */
	private Object[] columnNames = { "Editable", "Value", "Label", "" };

	/**
	 * Rows built from the field's values when the table is created; rows added later go into
	 * tableModel, not into this array.
	 */
	Object[][] data = null;

	private DefaultTableModel tableModel = null;

	/**
	 * Wraps tableModel, and the JTable reads only through it, so view row indexes are sorter row
	 * indexes rather than tableModel indexes.
	 */
	private TableSorter sorter = null;

	private JLabel newValueLbl = new JLabel("New Value:");

	private JLabel newLabelLbl = new JLabel(" Label:");

	private JTextField newValueTxt = new JTextField(10);
	private JTextField newLabelTxt = new JTextField(7);

	private JButton addBtn = new JButton(" Add ");

	/**
	 * scheme is consulted only when fieldID is non-null; init runs last so the styled labels, the
	 * text fields and the button's listener are all set up before layout.
	 */
	public CSValuesPanel(String fieldID, SS3CodingScheme scheme) {
		if (fieldID != null) {
			csField = scheme.getField(fieldID);
		}

		UserInterfaceUtil.setLabelLNF(newValueLbl);
		UserInterfaceUtil.setLabelLNF(newLabelLbl);
		UserInterfaceUtil.setTextFieldLNF(newValueTxt);
		UserInterfaceUtil.setTextFieldLNF(newLabelTxt);
		addBtn.addActionListener(this);
		init();
	}

	/**
	 * Builds the table and the new-value row.
	 */
	private void init() {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new GridBagLayout());

		centerPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		// The entry row sits on grid row 4 with gridx left at its relative default, so label,
		// field, label, field and button fall left to right; the struts are added without
		// constraints and get GridBag defaults.
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(3, 3, 3, 3);

		centerPanel.add(newValueLbl, gbc);
		centerPanel.add(Box.createHorizontalStrut(5));
		centerPanel.add(newValueTxt, gbc);

		centerPanel.add(newLabelLbl, gbc);
		centerPanel.add(Box.createHorizontalStrut(5));
		centerPanel.add(newLabelTxt, gbc);
		centerPanel.add(addBtn, gbc);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.gridheight = 4;

		// The scroll pane's width is taken from centerPanel's preferred width minus 10 after the
		// entry row is in place, so the table is about as wide as that row; adding the table first
		// would size it from a panel with nothing in it.
		JScrollPane scrollPane = createValuesTable();
		scrollPane.setPreferredSize(new Dimension(centerPanel.getPreferredSize().width - 10, 97));
		centerPanel.add(scrollPane, gbc);

		this.setLayout(new BorderLayout());
		this.add(centerPanel, BorderLayout.PAGE_START);
	}

	public void actionPerformed(ActionEvent ae) {
		SS3FieldValue fValue = getNewFieldValue();
		// An empty name is rejected, but an empty label is accepted and stored as an empty string.
		if (fValue.getName().length() == 0) {
			String msg = "Value field cannot be empty.";
			SS3Singleton.getSignStreamApplication().confirmationDialog("Warning", msg);
		} else {
			// The "*" marker is what lets updateLoadedCodingSchema and getValues pick this row up
			// later; the fresh ID goes into the hidden column 3.
			String[] row = { "*", fValue.getName(), fValue.getLabel(), fValue.getId() };
			tableModel.addRow(row);
			tableModel.fireTableDataChanged();
			// Widens the columns to fit the new row; the returned total is not used here.
			sePreferedSize();

			newValueTxt.setText("");
			newLabelTxt.setText("");
		}
	}

	/**
	 * Builds a value from whatever the entry fields hold; each call draws a new ID from
	 * Util.getUniqueNumber, so two calls on the same text give two different IDs.
	 */
	public SS3FieldValue getNewFieldValue() {
		String valueID = Util.getUniqueNumber();
		String value = newValueTxt.getText();
		String label = newLabelTxt.getText();

		SS3FieldValue fValue = new SS3FieldValue();
		fValue.setId(valueID);
		fValue.setName(value);
		fValue.setLabel(label);
		return fValue;
	}

	private JScrollPane createValuesTable() {

		ArrayList valueList = new ArrayList();

		if (csField != null) {
			ArrayList values = csField.getValuesAsList();

			for (int i = 0; i < values.size(); i++) {
				SS3FieldValue csValue = (SS3FieldValue) values.get(i);

				String updateable = " ";
				// Loaded values get the " " marker, so updateLoadedCodingSchema never re-adds them
				// and getValues never returns them.
				Object[] value = { updateable, csValue.getName(), csValue.getLabel(), csValue.getId() };
				valueList.add(value);
			}
		}

		data = new Object[valueList.size()][];
		for (int j = 0; j < valueList.size(); j++) {
			data[j] = (Object[]) valueList.get(j);
		}

		tableModel = new DefaultTableModel(data, columnNames);

		sorter = new TableSorter(tableModel);
		// The JTable reads the model only through the sorter, which is then handed the table
		// header.
		table = new JTable(sorter);
		sorter.setTableHeader(table.getTableHeader());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// the ID column stays in the model but is hidden from view
		table.getColumnModel().removeColumn(table.getColumnModel().getColumn(3));
		// Without this, a structure change on the model would let the JTable rebuild its columns
		// from the model and show the ID column again.
		table.setAutoCreateColumnsFromModel(false);

		JScrollPane jsp = new JScrollPane(table);
		jsp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		return jsp;
	}

	/**
	 * The Editable column is pinned to exactly 75 pixels, while Value and Label get a minimum of
	 * the larger of 75 and their widest cell plus 10. For example, a widest Value cell of 120
	 * pixels gives a minimum of 130, and the method returns 75 + 130 + the Label width.
	 */
	private int sePreferedSize() {
		TableColumn updatable = table.getColumn(columnNames[0]);
		TableColumn value = table.getColumn(columnNames[1]);
		TableColumn label = table.getColumn(columnNames[2]);

		int updateablePrefSize = columnHeaderWidth(updatable);
		int valuePrefSize = getPreferredWidthForColumn(value);
		int labelPrefSize = getPreferredWidthForColumn(label);

		updatable.setMinWidth(updateablePrefSize);
		updatable.setMaxWidth(updateablePrefSize);

		value.setMinWidth(valuePrefSize);
		label.setMinWidth(labelPrefSize);

		return updateablePrefSize + valuePrefSize + labelPrefSize;
	}

	/**
	 * Returns whichever is larger, the fixed header width or the widest rendered cell.
	 */
	public int getPreferredWidthForColumn(TableColumn col) {
		int hw = columnHeaderWidth(col);
		int cw = widestCellInColumn(col);
		return hw > cw ? hw : cw;
	}

	/**
	 * The column is ignored; every column gets the same 75-pixel header allowance.
	 */
	private int columnHeaderWidth(TableColumn col) {
		return 75;
	}

	/**
	 * Renders each row's cell unselected and unfocused to measure its preferred width, then adds
	 * 10 pixels of padding; with no rows it returns 10.
	 */
	private int widestCellInColumn(TableColumn col) {
		int c = col.getModelIndex();
		int width = 0;
		int maxw = 0;
		for (int r = 0; r < table.getRowCount(); ++r) {
			TableCellRenderer renderer = table.getCellRenderer(r, c);
			Component comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, c),
					/* isSelected= */false, /* hasFocus= */false, r, c);
			width = comp.getPreferredSize().width;
			maxw = width > maxw ? width : maxw;
		}
		return maxw + 10;
	}

	// --- Action Methods ------

	public String getSelectedFieldValueID() {
		// A non-empty name in the entry fields wins: that value is added straight to the field and
		// its new ID returned, and the table selection is not consulted.
		SS3FieldValue fValue = getNewFieldValue();
		String name = fValue.getName();
		if (name != null && name.length() > 0) {
			csField.addValue(fValue);
			return fValue.getId();
		}

		// Otherwise all starred rows are first written into the field, and the selected row's ID
		// is read from the sorter's column 3, which still exists there even though the view hides
		// it; with no selection the result is null.
		updateLoadedCodingSchema();
		int row = table.getSelectedRow();
		if (row < 0) {
			return null;
		}
		return (String) sorter.getValueAt(row, 3);
	}

	/**
	 * Copies each starred row of the model into the field as a new SS3FieldValue, keeping the ID
	 * generated when the row was added; loaded rows are skipped.
	 */
	public void updateLoadedCodingSchema() {
		Vector data = tableModel.getDataVector();
		for (int i = 0; i < data.size(); i++) {
			Vector obj = (Vector) data.get(i);
			String editable = (String) obj.get(0);
			if (editable.equals("*")) {
				String value = (String) obj.get(1);
				String label = (String) obj.get(2);
				String valueID = (String) obj.get(3);

				SS3FieldValue fValue = new SS3FieldValue();
				fValue.setId(valueID);
				fValue.setName(value);
				fValue.setLabel(label);
				csField.addValue(fValue);
			}
		}
	}

	/**
	 * Uses the same row filter as updateLoadedCodingSchema, but returns the values in model order
	 * without touching the field.
	 */
	public ArrayList getValues() {
		ArrayList list = new ArrayList();

		Vector data = tableModel.getDataVector();
		for (int i = 0; i < data.size(); i++) {
			Vector obj = (Vector) data.get(i);
			String editable = (String) obj.get(0);
			if (editable.equals("*")) {
				String value = (String) obj.get(1);
				String label = (String) obj.get(2);
				String valueID = (String) obj.get(3);

				SS3FieldValue fValue = new SS3FieldValue();
				fValue.setId(valueID);
				fValue.setName(value);
				fValue.setLabel(label);
				list.add(fValue);
			}
		}
		return list;
	}

}
