/*
 * Shows the given handshapes as a scrolling list, grouped into folders. The constructor copies the
 * handshapes and sorts them by label without regard to case. It groups them by the upper-cased
 * label part before the first dash and wraps each group's first value in a FieldValueWrapper,
 * which is marked as a folder when the group has more than one member. populateHahdshapesPanel
 * then rebuilds the grid from the groups map. Each ExpandButtonMouseListener it attaches gets the
 * grid panel and this palette.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * All handshapes sorted by label. Handshapes sharing the label part before a '-' (B, B-L, ...)
 * form a folder: its first handshape is shown with a triangle that unfolds the others beneath it.
 */
public class SortedHandshapesPalette extends PalettePanel {

	private static final long serialVersionUID = 1L;

	private final PaletteUtil paletteUtil;

	/**
	 * The grid inside the scroll pane; populateHahdshapesPanel empties and refills it each time,
	 * so it always matches the wrappers' current expanded state.
	 */
	private final JPanel handshapesPanel = new JPanel(new GridBagLayout());

	/**
	 * Folder (or single handshape) wrappers, each with the handshapes of its group.
	 */
	private final LinkedHashMap<FieldValueWrapper, ArrayList<SS3FieldValue>> groups = new LinkedHashMap<FieldValueWrapper, ArrayList<SS3FieldValue>>();

	public SortedHandshapesPalette(ArrayList<SS3FieldValue> handshapes, PaletteUtil paletteUtil) {
		super();
		this.paletteUtil = paletteUtil;

		ArrayList<SS3FieldValue> sorted = new ArrayList<SS3FieldValue>(handshapes);
		// Sorting before grouping makes each group, and the LinkedHashMap's insertion order,
		// alphabetical; the first member of a group becomes its visible head.
		sorted.sort((v1, v2) -> v1.getLabelOrName().compareToIgnoreCase(v2.getLabelOrName()));
		LinkedHashMap<String, ArrayList<SS3FieldValue>> byBase = new LinkedHashMap<String, ArrayList<SS3FieldValue>>();
		for (SS3FieldValue value : sorted) {
			String label = value.getLabelOrName();
			int dash = label.indexOf('-');
			// The check is dash > 0, so "B-L" gives base "B", while a label with no dash, or one
			// like "-X" that starts with a dash, keeps its whole label. Upper-casing the key
			// merges "b" and "B-L" into one group.
			String base = (dash > 0) ? label.substring(0, dash) : label;
			byBase.computeIfAbsent(base.toUpperCase(), k -> new ArrayList<SS3FieldValue>()).add(value);
		}
		Color white = new Color(255, 255, 255);
		Color teal = new Color(123, 166, 172);
		int i = 0;
		for (ArrayList<SS3FieldValue> group : byBase.values()) {
			FieldValueWrapper wrapper = new FieldValueWrapper(group.get(0), false, group.size() > 1);
			// Backgrounds alternate by group, not by row: the first group is teal, the second
			// white, and so on, so unfolded members share their head's color.
			wrapper.setBackgroundColor((i++ % 2 == 0) ? teal : white);
			groups.put(wrapper, group);
		}

		handshapesPanel.setBackground(UIPalette.getBackground());
		// This must run after the groups map is filled, since the rows are built only from it.
		populateHahdshapesPanel();
		JScrollPane scrollPane = new JScrollPane(handshapesPanel);
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scrollPane.setPreferredSize(new Dimension(450, 385));
		setLayout(new GridBagLayout());
		add(scrollPane, new GridBagConstraints());
	}

	/**
	 * Lays the rows out again, following which folders are unfolded.
	 */
	public void populateHahdshapesPanel() {
		handshapesPanel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		int row = 0;
		// The padding rows take the height of the last group's head label, or 10 if there are no
		// handshapes.
		int height = 10;
		for (FieldValueWrapper wrapper : groups.keySet()) {
			ArrayList<SS3FieldValue> group = groups.get(wrapper);
			c.gridy = row++;
			c.gridx = 0;
			c.weightx = 0;
			if (wrapper.isFolder()) {
				TriangleLabel triangle = new TriangleLabel(wrapper);
				triangle.addMouseListener(new ExpandButtonMouseListener(handshapesPanel, this));
				handshapesPanel.add(triangle, c);
			} else {
				handshapesPanel.add(new JLabel(" "), c);
			}
			c.gridx = 1;
			c.weightx = 1.0;
			JLabel label = paletteUtil.getHandhsapeVisualRepresentation(group.get(0), wrapper.getBackground());
			height = label.getPreferredSize().height;
			handshapesPanel.add(label, c);
			// Only expanded folders show their other members, each on its own row in column 2,
			// indented past the head in column 1.
			if (wrapper.isExpended()) {
				for (int j = 1; j < group.size(); j++) {
					c.gridy = row++;
					c.gridx = 2;
					handshapesPanel.add(paletteUtil.getHandhsapeVisualRepresentation(group.get(j), wrapper.getBackground()), c);
				}
			}
		}
		// pad the panel with empty rows up to 20
		for (; row < 20; row++) {
			// These rows fill the grid up to 20 rows: with 12 rows of handshapes, 8 blank labels
			// go at gridy 12 to 19; with 20 or more rows, none are added.
			c.gridy = row;
			c.gridx = 1;
			handshapesPanel.add(createPlainLabel(height), c);
		}
	}
}
