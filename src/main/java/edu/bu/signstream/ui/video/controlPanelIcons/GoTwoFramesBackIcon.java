/*
 * Paints a black box with two overlapping left-pointing chevrons in the base class's gradient, at
 * the same positions as the first two chevrons of the three-frame back icon.
 */
package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class GoTwoFramesBackIcon extends VideoControlPanelIcon {
    public GoTwoFramesBackIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        g2.drawLine(1, 11, 8, 4);
        g2.drawLine(0, 11, 7, 18);
        g2.drawLine(1, 11, 8, 18);

        // This is the same chevron moved 4 pixels right, so it ends at x 12.
        g2.drawLine(5, 11, 12, 4);
        g2.drawLine(4, 11, 11, 18);
        g2.drawLine(5, 11, 12, 18);
        g2.translate(-x, -y);
    }
}
