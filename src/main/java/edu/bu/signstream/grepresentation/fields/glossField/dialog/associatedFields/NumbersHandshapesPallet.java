/*
 * Lays out the given handshapes in a three-column grid inside a fixed-size scroll pane. Handshape
 * i goes to column i % 3 and row i / 3. Rows alternate teal and white backgrounds, starting with
 * teal. PaletteUtil, built from the coding scheme and the selection panel, makes each cell's
 * label. Blank rows then pad the grid, so a short palette still fills the view from the top.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedHandshapesPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Palette of the handshapes of the coding scheme's numbers palette, in the order given, three to
 * a row. A click adds the handshape to the selection strip.
 */
public class NumbersHandshapesPallet extends PalettePanel {

	private static final long serialVersionUID = 1L;

	public NumbersHandshapesPallet(ArrayList<SS3FieldValue> handshapes, SelectedHandshapesPanel panel, SS3CodingScheme scheme) {
		super();
		PaletteUtil paletteUtil = new PaletteUtil(scheme, panel);
		Color white = new Color(255, 255, 255);
		Color teal = new Color(123, 166, 172);

		JPanel handshapesPanel = new JPanel(new GridBagLayout());
		handshapesPanel.setBackground(UIPalette.getBackground());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		// Height of the padding cells: the preferred height of the last handshape label, or 10
		// when the list is empty.
		int height = 10;
		for (int i = 0; i < handshapes.size(); i++) {
			c.gridx = i % 3;
			c.gridy = i / 3;
			// Row 0 is teal, row 1 white, row 2 teal and so on, and all three cells of a row share
			// its colour.
			JLabel label = paletteUtil.getHandhsapeVisualRepresentation(handshapes.get(i), (c.gridy % 2 == 0) ? teal : white);
			height = label.getPreferredSize().height;
			handshapesPanel.add(label, c);
		}
		// pad the grid with empty rows up to 20
		for (int row = (handshapes.size() + 2) / 3; row < 20; row++) {
			// Padding starts at the first row with no handshape, which is size divided by 3
			// rounded up. Seven handshapes fill rows 0 to 2, so blank rows 3 to 19 are added.
			// Sixty or more handshapes add none. Each blank goes in column 0 only.
			c.gridx = 0;
			c.gridy = row;
			handshapesPanel.add(createPlainLabel(height), c);
		}

		JScrollPane scrollPane = new JScrollPane(handshapesPanel);
		// Simple scroll mode repaints the whole view on each scroll instead of copying pixels.
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scrollPane.setPreferredSize(new Dimension(450, 385));
		setLayout(new GridBagLayout());
		// With default constraints, the scroll pane is centred at its preferred 450 by 385 size.
		add(scrollPane, new GridBagConstraints());
	}
}
