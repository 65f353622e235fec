/*
 * Renders each list cell by reusing this one label, centering it and setting its text to the
 * value's toString; the selection and focus flags do not change how it looks.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class CenteredTextCellRenderer extends JLabel implements ListCellRenderer<Object> {
	
	private static final long serialVersionUID = 1L;

	public CenteredTextCellRenderer() {}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setText(value.toString());
        return this;
	}

}
