/*
 * Paints a black box with two filled right-pointing triangles in the base class's gradient.
 */
package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class PlayForwardFastIcon extends VideoControlPanelIcon {
    public PlayForwardFastIcon(boolean enabled, int width, int height) {
        super(enabled, width, height);
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(this.getBackground());
        g2.setColor(getBackground());
        g2.translate(x, y);
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setPaint(this.getGradientPaint());

        // Define and store two polygons
        int[] xPoints1 = {4, 4, 11};
        // The flat sides are at x 4 and 12 and the tips at x 11 and 19. These triangles start at y
        // 5, not the y 4 used by the backward icon, so the two icons are not exact mirrors.
        int[] yPoints1 = {18, 5, 11};
        int[] xPoints2 = {12, 12, 19};
        int[] yPoints2 = {18, 5, 11};
        
        Polygon image1 = new Polygon(xPoints1, yPoints1, 3);
        g2.fill(image1);
        Polygon image2 = new Polygon(xPoints2, yPoints2, 3);
        g2.fill(image2);
        g2.translate(-x, -y);
    }
}
