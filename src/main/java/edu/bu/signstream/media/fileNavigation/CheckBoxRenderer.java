package edu.bu.signstream.media.fileNavigation;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer that always returns this same checkbox unchanged, so the cell value, selection and
 * focus never change what is drawn.
 */
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object file, boolean isSelected, boolean hasFocus, int row, int column) {
		return this;
	}
}
