/*
 * Holds a Swing table's rows as an array of Object arrays. In each row, column 0 is a Boolean
 * check flag, column 2 is a name string and column 5 is the value collected for checked rows.
 * update(ArrayList) builds a new array and hands it to reloadData, which keeps earlier checks by
 * matching names before swapping the array in. getSelectedFields then reads column 5 of the
 * checked rows.
 */
package edu.bu.signstream.ui.panels.table.sortable;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SortableTableModel extends AbstractTableModel {
	
	protected Object[] columnNames = null;
	
	protected Object[][] data = null;

	public SortableTableModel(Object[] columnNames, Object[][] data) {
		this.columnNames = columnNames;
		this.data = data;
	}
	
	public ArrayList getData() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < data.length; i++) {
			list.add(data[i]);
		}
		return list;
	}
	
	public int getColumnCount() { 
		return columnNames.length; 
	}

	public int getRowCount() { 
		return data == null ? 0 : data.length; 
	}

	public String getColumnName(int col) { 
		return (String)columnNames[col]; 
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		data[rowIndex][columnIndex] = aValue;
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	public void update(ArrayList valueList) {
		// This local array shadows the field; the field is replaced only at the end of reloadData.
		Object[][] data = new Object[valueList.size()][]; 
		for (int j = 0; j < valueList.size(); j++) {
			data[j] = (Object[])(Object[])valueList.get(j);
		}
		reloadData(data);
	}


	/*
	 * JTable uses this method to determine the default renderer/
	 * editor for each cell, e.g. a check box for Boolean columns.
	 */
	public Class getColumnClass(int c) {
		// Reads row 0, so the table must have at least one row; the class comes from that single
		// cell.
		return getValueAt(0, c).getClass();
	}

	/**
	 * Only column 4 is editable; an edit goes through setValueAt into the shared row array.
	 */
	public boolean isCellEditable(int row, int col) {

		//Note that the data/cell address is constant,
		//no matter where the cell appears onscreen.
		if (col == 4) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Flips the column 0 Boolean in place; other columns are ignored and no table event is fired
	 * here.
	 */
	public void update(int row, int col) {
		if (col == 0) {
			Boolean selected = (Boolean)data[row][col];
			data[row][col] = new Boolean(!selected.booleanValue());		
		}
	}
	
	public void reloadData(Object[][] dataToUpdate) {
		for (int i = 0; i < data.length; i++) {
			Object[] obj = data[i];
			Boolean selected = (Boolean)obj[0];
			String name = (String)obj[2];
			// Copies only true flags. For example, old rows a(true) and b(false) with new rows a
			// and c set the new a to TRUE, while c keeps its own flag. Duplicate names all get the
			// flag.
			if (selected) {
				for (int j = 0; j < dataToUpdate.length; j++) {
					Object[] row = dataToUpdate[j];
					String rowName = (String)row[2];
					if (rowName.equals(name)) {
						dataToUpdate[j][0] = selected;
					}
				}
			}
		}
		data = dataToUpdate;
	}
	
	/**
	 * Collects column 5 of every row whose column 0 flag is true, in row order.
	 */
	public ArrayList getSelectedFields() {
		ArrayList selectedFields = new ArrayList();
		for (int i = 0; i < data.length; i++) {
			Object[] obj = data[i];
			Boolean selected = (Boolean)obj[0];
			if (selected) {
				selectedFields.add(obj[5]);
			}
		}
		return selectedFields;
	}
	
	
}
