/*
 * Draws a small disclosure triangle that follows a FieldValueWrapper's expanded flag. The
 * constructor copies the wrapper's state, action() toggles the wrapper and copies the result back,
 * and paint() picks the arrow shape from the local flag. click() flips only the local flag and
 * leaves the wrapper unchanged.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.UIPalette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

class TriangleLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	private boolean expanded = false;
	private FieldValueWrapper wrapper = null;

	public TriangleLabel(FieldValueWrapper wrapper) {
		super();
		this.wrapper = wrapper;
		setBackground(UIPalette.getBackground());
		setPreferredSize(new Dimension(15, 30));
		setExpended(wrapper.isExpended());
		repaint();
		setBorder(BorderFactory.createLineBorder (Color.red));
	}

	public void click() {
		expanded = !expanded;
	}

	public void setExpended(boolean expanded) {
		this.expanded = expanded;
	}
	
	public boolean isExpended(){
		return expanded;
	}

	public void action() {
		wrapper.setExpended(! wrapper.isExpended());
		this.setExpended(wrapper.isExpended());
		this.repaint();
	}

	/**
	 * Replaces all painting with three lines. Collapsed draws a right-pointing triangle with its
	 * vertical edge at x=3; expanded draws a downward one with its top edge at y=3.
	 */
	public void paint(Graphics g) {
		if (!expanded) {
			g.drawLine(3, 3, 3, 12);
			g.drawLine(3, 3, 8, 8);
			g.drawLine(8, 8, 3, 13);
		} else {
			g.drawLine(3, 3, 13, 3);
			g.drawLine(3, 3, 8, 8);
			g.drawLine(8, 8, 13, 3);
		}
	}

}
