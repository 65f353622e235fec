/*
 * Pairs a colour with its label, read from a two-element array: a Color first, then a String or
 * null.
 */
package edu.bu.signstream.ui.panels.colorChooser;

import java.awt.Color;

/**
 * One entry of the ColorChooser: {color, label}.
 */
public class Item {

	private Color color;
	private String label;

	public Item(Object[] values) {
		color = (Color) values[0];
		label = (String) values[1];
	}

	public Color getColor() {
		return color;
	}

	public String toString() {
		return label == null ? "" : label;
	}
}
