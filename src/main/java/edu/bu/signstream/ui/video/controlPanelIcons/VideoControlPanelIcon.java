/*
 * Base for the video control icons: it holds the enabled flag and size set at construction, and
 * supplies the black background and the paint that subclasses draw with.
 */
package edu.bu.signstream.ui.video.controlPanelIcons;

import java.awt.Color;
import java.awt.GradientPaint;

import javax.swing.Icon;

public abstract class VideoControlPanelIcon implements Icon {
    private boolean enabled = true;
    private int width = 0;
    private int height = 0;
    
    public VideoControlPanelIcon(boolean enabled, int width, int height) {
        this.enabled = enabled;
        this.width = width;
        this.height = height;
    }
    
    /**
     * The gradient's points are in the painter's current space, so after a translate it runs from
     * the icon's corner to (15, 15) and keeps the end colour beyond that.
     */
    public GradientPaint getGradientPaint() {
        if (this.enabled) {
            return new GradientPaint(0, 0, Color.white, 15, 15, Color.gray);
        } else {
            return new GradientPaint(0, 0, Color.gray, 15, 15, Color.DARK_GRAY);
        }
    }
    
    public Color getBackground() {
        return Color.black;
    }
    
    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
}
