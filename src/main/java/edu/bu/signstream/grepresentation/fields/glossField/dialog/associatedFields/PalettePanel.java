package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the handshape palettes of the morph-phon dialog: builds the palette entries and the
 * blank labels that pad a palette grid.
 */
public class PalettePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps a handshape value made from the given id, image id and label; its letter is the label.
	 */
	protected FieldValueWrapper createFieldValueWrapper(String id, String iid, String label, boolean isExpended,
			boolean isFolder, Color background) {
		// The letter is the same as the label.
		return createFieldValueWrapper(id, iid, label, label, isExpended, isFolder, background);
	}

	/**
	 * Wraps a handshape value whose letter differs from its label, as "F" for "F/9".
	 */
	protected FieldValueWrapper createFieldValueWrapper(String id, String iid, String label, String letter,
			boolean isExpended, boolean isFolder, Color background) {
		SS3FieldValue value = new SS3FieldValue();
		value.setId(id);
		value.setIid(iid);
		value.setLabel(label);
		// The name is set to the label as well.
		value.setName(label);
		value.setLetter(letter);
		FieldValueWrapper wrapper = new FieldValueWrapper(value, isExpended, isFolder);
		wrapper.setBackgroundColor(background);
		return wrapper;
	}

	/**
	 * An empty palette cell, 120 pixels wide, in the palette background.
	 */
	protected JLabel createPlainLabel(int height) {
		JLabel label = new JLabel(" ");
		label.setOpaque(true);
		label.setBackground(UIPalette.getBackground());
		// Preferred, minimum and maximum are all 120 wide, so the layout neither stretches nor
		// shrinks the cell.
		Dimension d = new Dimension(120, height);
		label.setPreferredSize(d);
		label.setMinimumSize(d);
		label.setMaximumSize(d);
		return label;
	}
}
