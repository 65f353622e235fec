/*
 * Paints the go-to-first-frame button icon. It clears the icon area to the background colour, then
 * fills the shapes with the paint from getGradientPaint, all in coordinates relative to the icon's
 * origin.
 */
package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Draws a bar at x = 4..5 and a solid left-pointing triangle touching it, both over y = 4..18.
 */
public class GoFirstFrameIcon extends VideoControlPanelIcon {
    public GoFirstFrameIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        // Moves the origin to the icon's corner so the shape coordinates below are icon-relative.
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        g2.fillRect(4, 4, 2, 15);
        int[] xPoints = {17, 17, 6};
        // The triangle's tip at x = 6 sits right after the bar's last column at x = 5.
        int[] yPoints = {18, 4, 11};
        g2.fill(new Polygon(xPoints, yPoints, 3));
        // Restores the caller's origin, which the shared Graphics still carries afterwards.
        g2.translate(-x, -y);
    }
}
