/*
 * Pairs a column index with a mutable sort direction. The sorter changes the direction on this
 * same instance and finds it in its list by identity.
 */
package edu.bu.signstream.ui.panels.dependentSortModel;

public class SortColumn {

	private int columnNumber;
	private SortDirection direction;

	public SortColumn(int columnNumber, SortDirection direction){	
		this.columnNumber = columnNumber;
		this.direction = direction;
	}

	public SortDirection getSortDirection() {
		return direction;
	}

	public int getColumnNumber() {
		return columnNumber;
	}

	public void setSortDirection(SortDirection direction) {
		this.direction = direction;
	}
	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}
	
}
