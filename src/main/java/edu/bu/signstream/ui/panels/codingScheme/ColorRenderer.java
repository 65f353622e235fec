/*
 * Renders a Color cell as an opaque label whose background is the colour itself, with a tooltip
 * giving its RGB values. When bordered, a matte border 2 pixels high and 5 wide, drawn in the
 * table's selection or plain background colour, insets the swatch and shows selection.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that fills the cell with its Color value, optionally inside a border in
 * the table's background or selection colour.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {

	private boolean isBordered = true;
	private Border selectedBorder = null;
	private Border unselectedBorder = null;

	public ColorRenderer(boolean isBordered) {
		this.isBordered = isBordered;
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
		Color newColor = (Color) color;
		setBackground(newColor);
		if (isBordered) {
			if (isSelected) {
				// Each border is built once, on first use, from the colours of the table in that
				// first call, and is reused afterwards.
				if (selectedBorder == null) {
					selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
				}
				setBorder(selectedBorder);
			} else {
				if (unselectedBorder == null) {
					unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
				}
				setBorder(unselectedBorder);
			}
		}
		// For example, 255, 200, 0 gives the tooltip "RGB value: 255, 200, 0".
		if (newColor != null) {
			setToolTipText("RGB value: " + newColor.getRed() + ", " + newColor.getGreen() + ", " + newColor.getBlue());
		}
		return this;
	}
}
