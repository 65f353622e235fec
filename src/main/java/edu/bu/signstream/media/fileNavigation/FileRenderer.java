package edu.bu.signstream.media.fileNavigation;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a File cell by its name, with the full path as tooltip. With markMissing set, a file that
 * is not on disk is drawn in red, telling the user to relocate it (Ctrl + click).
 */
public class FileRenderer extends DefaultTableCellRenderer {

	private boolean markMissing;

	public FileRenderer(boolean markMissing) {
		this.markMissing = markMissing;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		File file = (File) value;
		// A null cell shows an empty name and no tooltip rather than failing on the cast value.
		super.getTableCellRendererComponent(table, file == null ? "" : file.getName(), isSelected, hasFocus, row, column);
		setToolTipText(file == null ? null : file.getAbsolutePath());
		if (markMissing && file != null && !file.exists()) {
			setForeground(Color.red);
		} else {
			// The renderer is one component reused for every cell, so the colour must be reset
			// here or a missing file's red would carry over to the next cell.
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		}
		return this;
	}
}
