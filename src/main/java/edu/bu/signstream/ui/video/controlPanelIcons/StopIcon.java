/*
 * Paints the stop button icon. It clears the icon area to the background colour, then fills one
 * square with the paint from getGradientPaint, relative to the icon's origin.
 */
package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Draws a solid square over x = 5..16 and y = 5..16.
 */
public class StopIcon extends VideoControlPanelIcon {
    public StopIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        // A size of 12 starting at 5 covers pixels 5 through 16 on both axes.
        g2.fillRect(5, 5, 12, 12);
        g2.translate(-x, -y);
    }
}
