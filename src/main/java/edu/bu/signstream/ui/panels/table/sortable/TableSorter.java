package edu.bu.signstream.ui.panels.table.sortable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * TableModel that shows the model it wraps with its rows sorted by one column. A click on a
 * column header sorts by that column ascending; a second click on the same column sorts it
 * descending. Row indices passed to this model are view rows and are mapped to model rows.
 */
public class TableSorter extends AbstractTableModel {

	/**
	 * These values multiply the comparison result in the sort, so they must stay -1, 0 and 1.
	 */
	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	protected TableModel tableModel;

	protected JTableHeader tableHeader;
	private Integer[] viewToModel;
	private int sortColumn = -1;
	private int direction = NOT_SORTED;

	/**
	 * The clicked view column is mapped to its model column, so sorting follows the data after
	 * columns are dragged. A click past the last column gives -1 and is ignored.
	 */
	private MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			int viewColumn = tableHeader.getColumnModel().getColumnIndexAtX(e.getX());
			if (viewColumn < 0) {
				return;
			}
			int column = tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
			setSortingStatus(column, column == sortColumn && direction == ASCENDING ? DESCENDING : ASCENDING);
		}
	};

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// The model's rows may have changed: sort again and repaint the whole table.
				viewToModel = null;
				// A header-row event is passed on as a header-row event, so the JTable rebuilds
				// its columns. Any other event is widened to every row, because the old view rows
				// no longer match.
				fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow() == TableModelEvent.HEADER_ROW ? TableModelEvent.HEADER_ROW : 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS));
			}
		});
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	/**
	 * The click listener moves from the old header to the new one. Passing null leaves no header
	 * listening.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(headerListener);
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			tableHeader.addMouseListener(headerListener);
		}
	}

	/**
	 * Sorts by the model column in the given direction (ASCENDING, DESCENDING or NOT_SORTED).
	 */
	public void setSortingStatus(int column, int status) {
		// NOT_SORTED forgets the column, so the view shows rows in model order.
		sortColumn = status == NOT_SORTED ? -1 : column;
		direction = status;
		viewToModel = null;
		fireTableDataChanged();
	}

	/**
	 * The view-to-model map is built only on first use after a change. For example, values B, A, C
	 * in model rows 0..2 sort ascending to [1, 0, 2].
	 */
	private Integer[] getViewToModel() {
		if (viewToModel == null) {
			int n = tableModel.getRowCount();
			viewToModel = new Integer[n];
			for (int i = 0; i < n; i++) {
				viewToModel[i] = i;
			}
			if (sortColumn >= 0) {
				final Collator collator = Collator.getInstance();
				Arrays.sort(viewToModel, new Comparator<Integer>() {
					public int compare(Integer r1, Integer r2) {
						Object o1 = tableModel.getValueAt(r1, sortColumn);
						Object o2 = tableModel.getValueAt(r2, sortColumn);
						int c;
						// Null sorts before any value when ascending and after every value when
						// descending.
						if (o1 == null || o2 == null) {
							c = o1 == o2 ? 0 : (o1 == null ? -1 : 1);
						} else if (o1 instanceof Comparable && !(o1 instanceof String) && o1.getClass() == o2.getClass()) {
							c = ((Comparable) o1).compareTo(o2);
						} else {
							c = collator.compare(o1.toString(), o2.toString());
						}
						// Multiplying by DESCENDING (-1) reverses the order without a second
						// comparator.
						return direction * c;
					}
				});
			}
		}
		return viewToModel;
	}

	/**
	 * The model row shown at the given view row.
	 */
	public int modelIndex(int viewIndex) {
		// viewIndex must lie in 0..getRowCount()-1, or this throws ArrayIndexOutOfBoundsException.
		return getViewToModel()[viewIndex];
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object aValue, int row, int column) {
		tableModel.setValueAt(aValue, modelIndex(row), column);
	}
}
