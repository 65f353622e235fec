/*
 * Fills a downward triangle, black when the component is enabled and gray when it is disabled.
 */
package edu.bu.signstream.common.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Small downward triangle drawn to the right of a drop-down button's text.
 */
public class DropDownIcon implements Icon {

	private static final int WIDTH = 11;
	private static final int HEIGHT = 6;

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(c.isEnabled() ? Color.BLACK : Color.GRAY);
		// With WIDTH 11 and x=0, the top corners fall at 2 and 9 and the tip at 5, one pixel above
		// the bottom edge at y+5.
		int[] xs = {x + 2, x + WIDTH - 2, x + WIDTH / 2};
		int[] ys = {y, y, y + HEIGHT - 1};
		g.fillPolygon(xs, ys, 3);
	}

	@Override
	public int getIconWidth() {
		return WIDTH;
	}

	@Override
	public int getIconHeight() {
		return HEIGHT;
	}
}
