/*
 * Acts as the combo box editor by showing a label filled with the held Item's colour. It starts
 * with a gray Item that has an empty label, so the swatch has a colour before any selection.
 */
package edu.bu.signstream.ui.panels.colorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JLabel;

/**
 * Editor of the ColorChooser: shows the current Item as a swatch and holds it.
 */
public class ColorComboBoxEditor implements ComboBoxEditor {

	private JLabel swatch = new JLabel(" ");
	private Item item = new Item(new Object[] {Color.gray, ""});

	public ColorComboBoxEditor() {
		swatch.setOpaque(true);
		swatch.setBorder(BorderFactory.createLineBorder(Color.white, 2));
		swatch.setBackground(item.getColor());
	}

	public Component getEditorComponent() {
		return swatch;
	}

	public void setItem(Object anObject) {
		// Any value that is not an Item is ignored, keeping the previous item and swatch.
		if (anObject instanceof Item) {
			item = (Item) anObject;
			swatch.setBackground(item.getColor());
		}
	}

	public Object getItem() {
		return item;
	}

	/**
	 * The swatch takes no typing, so there is no text to select and no action events to report.
	 */
	public void selectAll() {
	}

	public void addActionListener(ActionListener l) {
	}

	public void removeActionListener(ActionListener l) {
	}
}
