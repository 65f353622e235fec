package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * The drawing area of a set of field wrappers. Every visible wrapper is drawn on the row given by
 * its view line number (row 0 at the top, SegmentGraphReprUtil.cellHeight pixels per row), the
 * rows its label view shows on the left. The slider is drawn over all rows.
 */
public class SegmentGraphicRepresentation extends JPanel {

	private static final long serialVersionUID = 1L;

	private SignStreamSegmentPanel segmentPanel;
	private FieldWrappersCollection fieldWrappersCollection;

	public SegmentGraphicRepresentation(SignStreamSegmentPanel segmentPanel, FieldWrappersCollection fieldWrappersCollection) {
		this.segmentPanel = segmentPanel;
		this.fieldWrappersCollection = fieldWrappersCollection;
		setBackground(Color.WHITE);
		// The panel starts one row high. setRowCount grows it.
		setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH, SegmentGraphReprUtil.cellHeight));
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return fieldWrappersCollection;
	}

	/**
	 * The baseline of a row: fields draw their values just above it.
	 */
	public static double getRowY(int line) {
		// For example, with cellHeight 20 and valueHeight 5, row 2 has its baseline at 2*20 + 20 -
		// 5 = 55.
		return line * SegmentGraphReprUtil.cellHeight + SegmentGraphReprUtil.cellHeight - SegmentGraphReprUtil.valueHeight;
	}

	/**
	 * Sets the height to the given number of rows, keeping the width.
	 */
	public void setRowCount(int rows) {
		// Zero or negative counts still give one row, so the panel never collapses to nothing.
		setPreferredSize(new Dimension(getPreferredSize().width, Math.max(rows, 1) * SegmentGraphReprUtil.cellHeight));
		revalidate();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Font font = SegmentGraphReprUtil.getGraphReprFont();
		g2d.setFont(font);
		for (FieldWrapper wrapper : fieldWrappersCollection.getVisibleWrappers()) {
			int line = wrapper.getViewLineNumber();
			// This is the last pixel row inside the row. With cellHeight 20, row 0's separator is
			// at y 19.
			int bottom = (line + 1) * SegmentGraphReprUtil.cellHeight - 1;
			g2d.setColor(new Color(235, 235, 235));
			g2d.drawLine(0, bottom, getWidth(), bottom);
			wrapper.getField().paint(g2d, getRowY(line), font);
		}
		// The slider line is drawn last, so it stays above every field. Without a slider nothing
		// is drawn.
		Slider slider = segmentPanel.getSlider();
		if (slider != null) {
			int x = slider.getSliderPosition();
			g2d.setColor(Color.RED);
			g2d.drawLine(x, 0, x, getHeight());
		}
	}
}
