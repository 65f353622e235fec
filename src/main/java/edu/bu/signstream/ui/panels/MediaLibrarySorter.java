package edu.bu.signstream.ui.panels;

import edu.bu.signstream.ui.panels.table.sortable.CSFieldTableSorter;

/**
 * Sorts the media library table by a clicked column header.
 */
public class MediaLibrarySorter extends CSFieldTableSorter {

	/**
	 * Sorting is inherited. This class only ties the sorter to the media library's model.
	 */
	public MediaLibrarySorter(MediaLibraryTableModel tableModel) {
		super(tableModel);
	}
}
