package edu.bu.signstream.ui.panels.dependentSortModel;

/**
 * Direction of one SortColumn; Sorter steps it ascending → descending → unsorted.
 */
public enum SortDirection {
	/**
	 * Constant order matches the stepping cycle.
	 */
	ASCENDING, DESCENDING, UNSORTED
}
