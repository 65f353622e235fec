/*
 * Paints the play button icon. It clears the icon area to the background colour, then fills one
 * triangle with the paint from getGradientPaint, in coordinates relative to the icon's origin.
 */
package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Draws one solid right-pointing triangle over x = 6..17 and y = 4..18.
 */
public class PlayIcon extends VideoControlPanelIcon {
    public PlayIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        // The background is filled before the paint changes, so the triangle always lands on a
        // cleared area.
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        int[] xPoints = {6, 6, 17};
        // The base runs down x = 6 from y = 4 to 18, and the tip at (17, 11) sits at the vertical
        // middle of that base.
        int[] yPoints = {18, 4, 11};
        g2.fill(new Polygon(xPoints, yPoints, 3));
        g2.translate(-x, -y);
    }
}
