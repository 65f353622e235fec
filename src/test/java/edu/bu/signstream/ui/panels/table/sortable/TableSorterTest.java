/*
 * Each test wraps a model in a sorter and drives it through a real JTable: clickHeader sends a
 * synthetic click into a column's header rectangle, and column reads one column in view order as
 * space-joined text.
 */
package edu.bu.signstream.ui.panels.table.sortable;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

// Clicks on a column header sort the wrapped model's rows ascending, then descending; a cell
// selected in the sorted view reaches the model row it shows.
public class TableSorterTest {

	private static void clickHeader(JTable table, int column) {
		JTableHeader header = table.getTableHeader();
		// Five pixels past the column's left edge, at y 5, keeps the click inside that column's
		// header.
		int x = header.getHeaderRect(column).x + 5;
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
	}

	private static String column(JTable table, int column) {
		StringBuilder b = new StringBuilder();
		for (int row = 0; row < table.getRowCount(); row++) {
			b.append(table.getValueAt(row, column)).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void headerClicksSortAscendingThenDescending() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "b", "2" }, { "c", "1" }, { "a", "3" } }, new Object[] { "Value", "Label" });
		TableSorter sorter = new TableSorter(model);
		JTable table = new JTable(sorter);
		table.setSize(200, 100);
		// The header gets a height of 20, so a click at y 5 falls inside it.
		table.getTableHeader().setSize(200, 20);
		sorter.setTableHeader(table.getTableHeader());

		assertEquals("b c a", column(table, 0));
		clickHeader(table, 0);
		assertEquals("a b c", column(table, 0));
		// The Label column follows the Value sort: rows b/2, c/1, a/3 become a/3, b/2, c/1.
		assertEquals("3 2 1", column(table, 1));
		clickHeader(table, 0);
		assertEquals("c b a", column(table, 0));
		clickHeader(table, 1);
		assertEquals("1 2 3", column(table, 1));
		// a row added to the model is placed by the current sort
		model.addRow(new Object[] { "d", "0" });
		// The new row's label 0 sorts first under the ascending Label sort.
		assertEquals("d c b a", column(table, 0));
	}

	@Test
	public void selectedCellIsToggledInTheModelRowItShows() {
		Object[][] data = { { Boolean.FALSE, "x", "b" }, { Boolean.FALSE, "y", "a" } };
		SortableTableModel model = new SortableTableModel(new Object[] { "Show", "Id", "Name" }, data);
		CSFieldTableSorter sorter = new CSFieldTableSorter(model);
		JTable table = new JTable(sorter);
		sorter.setTableHeader(table.getTableHeader());
		// Sorting Name ascending shows model row 1 ("a") as view row 0.
		sorter.setSortingStatus(2, TableSorter.ASCENDING);

		// View row 0 maps to model row 1, so only that row's Show flag changes.
		sorter.update(0, 0);
		assertEquals(Boolean.TRUE, data[1][0]);
		assertEquals(Boolean.FALSE, data[0][0]);
	}
}
