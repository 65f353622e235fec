/*
 * Paints a black box holding three overlapping right-pointing chevrons in the base class's
 * gradient, using fixed pixel positions shifted to (x, y) and shifted back afterwards.
 */
package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class GoThreeFramesForward extends VideoControlPanelIcon {
    public GoThreeFramesForward(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());
 
        // The arms start at y 4 and y 18 and meet at y 11; the upper arm is doubled one pixel to
        // the left, and each later chevron is this shape moved 4 pixels right.
        g2.drawLine(1,  4, 8, 11);
        g2.drawLine(0,  4, 7, 11);
        g2.drawLine(1, 18, 8, 11);

        g2.drawLine(5,  4, 12, 11);
        g2.drawLine(4,  4, 11, 11);
        g2.drawLine(5, 18, 12, 11);

        g2.drawLine(9,  4, 16, 11);
        g2.drawLine(8,  4, 15, 11);
        g2.drawLine(9, 18, 16, 11);
        g2.translate(-x, -y);
    }
}
