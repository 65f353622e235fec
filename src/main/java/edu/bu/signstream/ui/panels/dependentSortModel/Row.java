/*
 * Lets the sorter read a row's cells by column index and replace them.
 */
package edu.bu.signstream.ui.panels.dependentSortModel;

import java.util.ArrayList;

public interface Row {
	
	public Object getColumn(int columnNumber);
	public void setColumns(ArrayList columns); 

}
