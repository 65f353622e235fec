/*
 * A Row backed by a list of column values, used by the sorter test. The list passed in is kept
 * rather than copied, and toString prints each value followed by spaces.
 */
package edu.bu.signstream.ui.panels.dependentSortModel;

import java.util.ArrayList;

public class TestRow implements Row{

	private ArrayList columns = new ArrayList();
	
	//конструктор класса. сохраняем данные в массив
	public TestRow(ArrayList col) {
		super();
		this.columns = col;
	}

	public Object getColumn(int colNumber) {
		return columns.get(colNumber);
	}
	
	//переустановка колонок
	public void setColumns(ArrayList col) {
		columns = col;
	}
	
	public String toString() {
		StringBuffer bf = new StringBuffer("Row: ");
		for(int i = 0; i < columns.size(); i++) {
			// The String cast makes toString throw ClassCastException for any non-String cell.
			bf.append((String)columns.get(i));
			bf.append("   ");
		}
		return bf.toString();
	}
	
}
