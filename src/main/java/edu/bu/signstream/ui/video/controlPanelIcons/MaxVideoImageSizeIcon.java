package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Shown while the video windows are small: a large frame outline over x = 2..19 and y = 3..18, with a small one inside.
 */
public class MaxVideoImageSizeIcon extends VideoControlPanelIcon {
    public MaxVideoImageSizeIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        // drawRect covers width + 1 by height + 1 pixels, so 17 by 15 from (2, 3) outlines x 2..19
        // and y 3..18. The inner 6 by 5 outlines x 6..12 and y 7..12.
        g2.drawRect(2, 3, 17, 15);
        g2.drawRect(6, 7, 6, 5);
        g2.translate(-x, -y);
    }
}
