/*
 * Draws each list entry as an opaque 40 by 16 label filled with the Item's colour and showing its
 * label text.
 */
package edu.bu.signstream.ui.panels.colorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws each ColorChooser entry as a swatch of its color.
 */
public class ColorRendererer extends JLabel implements ListCellRenderer {

	public ColorRendererer() {
		setOpaque(true);
		setPreferredSize(new Dimension(40, 16));
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Item item = (Item) value;
		// A null entry, which a combo box passes when nothing is selected, is drawn white and
		// blank.
		setBackground(item == null ? Color.white : item.getColor());
		setText(item == null ? "" : item.toString());
		// A 2-pixel frame in the list's selection colour marks the selected entry; otherwise it
		// blends into the list background.
		setBorder(BorderFactory.createLineBorder(isSelected ? list.getSelectionBackground() : list.getBackground(), 2));
		return this;
	}
}
