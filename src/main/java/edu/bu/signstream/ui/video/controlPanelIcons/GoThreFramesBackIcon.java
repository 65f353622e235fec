/*
 * Paints a black box holding three overlapping left-pointing chevrons in the base class's
 * gradient. All drawing uses fixed pixel positions, shifted to (x, y) by a translate that is
 * undone at the end.
 */
package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class GoThreFramesBackIcon extends VideoControlPanelIcon {
    public GoThreFramesBackIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        // The tip is at y 11 and the arms reach y 4 and y 18; the lower arm is drawn twice, one
        // pixel apart.
        g2.drawLine(1, 11, 8, 4);
        g2.drawLine(0, 11, 7, 18);
        g2.drawLine(1, 11, 8, 18);

        g2.drawLine(5, 11, 12, 4);
        g2.drawLine(4, 11, 11, 18);
        g2.drawLine(5, 11, 12, 18);

        g2.drawLine(9, 11, 16, 4);
        g2.drawLine(8, 11, 15, 18);
        g2.drawLine(9, 11, 16, 18);
        g2.translate(-x, -y);
    }
}
