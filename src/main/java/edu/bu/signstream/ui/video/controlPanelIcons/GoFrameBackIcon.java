package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * One left-pointing chevron with its tip at x = 1, drawn like the chevrons of the two-frame back icon.
 */
public class GoFrameBackIcon extends VideoControlPanelIcon {
    public GoFrameBackIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        // The upper stroke runs from the tip up to (8, 4). The two lower strokes start at x = 0
        // and 1, so the lower half is two pixels wide.
        g2.drawLine(1, 11, 8, 4);
        g2.drawLine(0, 11, 7, 18);
        g2.drawLine(1, 11, 8, 18);
        g2.translate(-x, -y);
    }
}
