package edu.bu.signstream.ui.panels.codingScheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor for a Color cell: a click opens a colour chooser, and OK makes the chosen
 * colour the cell's new value.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

	private static final String EDIT = "edit";

	private Color currentColor;
	private JButton button = new JButton();
	private JColorChooser colorChooser = new JColorChooser();
	private JDialog dialog;

	public ColorEditor() {
		button.setActionCommand(EDIT);
		button.addActionListener(this);
		button.setBorderPainted(false);
		// The chooser's OK button calls back into this editor with a command other than EDIT.
		// Cancel has no listener, so it leaves currentColor as it was.
		dialog = JColorChooser.createDialog(button, "Pick a Color", true, colorChooser, this, null);
	}

	public void actionPerformed(ActionEvent e) {
		if (EDIT.equals(e.getActionCommand())) {
			// While the modal chooser is open, the button shows the colour being edited.
			button.setBackground(currentColor);
			colorChooser.setColor(currentColor);
			dialog.setVisible(true);
			// The chooser is modal; on Cancel the old colour is kept.
			fireEditingStopped();
		} else {
			// This branch is reached only by OK; the chosen colour becomes getCellEditorValue.
			currentColor = colorChooser.getColor();
		}
	}

	public Object getCellEditorValue() {
		return currentColor;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The cell value must be a Color or null; any other type throws ClassCastException.
		currentColor = (Color) value;
		return button;
	}
}
