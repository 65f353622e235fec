/*
 * Fills a downward triangle across its full width, dark gray when enabled and light gray when
 * disabled.
 */
package edu.bu.signstream.common.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Downward triangle for borderless drop-down buttons, drawn left of the text.
 */
public class DropDownIcon2 implements Icon {

	private static final int WIDTH = 9;
	private static final int HEIGHT = 5;

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(c.isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
		// With WIDTH 9 and x=0, the corners fall at 0 and 8 and the tip at 4; the tip's y+4 stays
		// inside HEIGHT 5.
		int[] xs = {x, x + WIDTH - 1, x + WIDTH / 2};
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
