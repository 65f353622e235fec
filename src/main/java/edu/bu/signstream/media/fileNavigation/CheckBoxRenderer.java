package edu.bu.signstream.media.fileNavigation;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer that returns this same checkbox, ticked when the cell value is true; selection and
 * focus do not change what is drawn.
 */
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object file, boolean isSelected, boolean hasFocus, int row, int column) {
		setSelected(Boolean.TRUE.equals(file));
		return this;
	}
}
