/*
 * Draws the time ruler from the panel's zoomer and slider, both read at each paint. A zoom or
 * slider change shows only after a repaint.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The time ruler above the utterance panes: a tick every 10 pixels, a longer one with the movie
 * time every 100 pixels, and the slider position.
 */
public class LinenView extends JPanel {

	private static final long serialVersionUID = 1L;

	private SignStreamSegmentPanel segmentPanel;

	public LinenView(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH, SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int height = getHeight();
		CoordinateTimeConverter converter = segmentPanel.getZoomer().getCoordinateTimeConvertor();
		g.setFont(new Font("SansSerif", Font.PLAIN, 9));
		g.setColor(Color.DARK_GRAY);
		g.drawLine(0, height - 1, getWidth(), height - 1);
		// Ticks start at x = 0 in steps of 10. At 0, 100, 200 and so on, the tick is 10 pixels
		// high with the time label; the others are 4 pixels high.
		for (int x = 0; x < getWidth(); x += 10) {
			if (x % 100 == 0) {
				g.drawLine(x, height - 10, x, height - 1);
				// The label sits 2 pixels right of the tick and 12 pixels above the bottom, which
				// puts it just above the long tick.
				g.drawString("" + converter.convertCoordinateToTime(x), x + 2, height - 12);
			} else {
				g.drawLine(x, height - 4, x, height - 1);
			}
		}
		// The slider line is drawn last, so it lies over the ticks, and it spans the full height.
		int sliderX = segmentPanel.getSlider().getSliderPosition();
		g.setColor(Color.RED);
		g.drawLine(sliderX, 0, sliderX, height);
	}
}
