package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Shown while the video windows are large: a small filled frame over x = 6..12 and y = 7..12 inside a large outline.
 */
public class MinVideoImageSizeIcon extends VideoControlPanelIcon {
    public MinVideoImageSizeIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        g2.drawRect(2, 3, 17, 15);
        // fillRect covers exactly width by height pixels. So 7 by 6 fills the same x 6..12, y
        // 7..12 that drawRect(6, 7, 6, 5) outlines in the max icon.
        g2.fillRect(6, 7, 7, 6);
        g2.translate(-x, -y);
    }
}
