/*
 * Builds the header's right side: a zoom slider in the left column and a ruler view in a scroll
 * pane on the right, with the divider at the label panel width. Zooming goes to UtteranceView only
 * on mouse or key release. The ruler has no scroll bars of its own; it is scrolled from outside
 * through scrollRectToVisible.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;

/**
 * The right part of the utterance view header: the zoom slider above the label columns and the
 * time ruler above the drawings.
 */
public class TimelineView extends JPanel {

	private static final long serialVersionUID = 1L;

	protected LinenView linenView;
	protected JScrollPane pictureScrollPane;
	/**
	 * Range 0 to 100, starting at 0; the raw value is passed to UtteranceView.zoom.
	 */
	private JSlider upperLeftCorner = new JSlider(0, 100, 0);
	private JSplitPane splitPane;

	public TimelineView(SignStreamSegmentPanel segmentPanel, final UtteranceView utteranceView) {
		linenView = new LinenView(segmentPanel);
		// Both scroll bars are hidden; the ruler's horizontal position is set from outside.
		pictureScrollPane = new JScrollPane(linenView, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pictureScrollPane.setBorder(null);
		upperLeftCorner.setToolTipText("Zoom");
		// zooms when the user lets go of the slider, not when the program sets its value
		upperLeftCorner.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				utteranceView.zoom(upperLeftCorner.getValue());
			}
		});
		// Keyboard changes zoom on key release as well, since mouse release alone would miss them.
		upperLeftCorner.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				utteranceView.zoom(upperLeftCorner.getValue());
			}
		});
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, upperLeftCorner, pictureScrollPane);
		// The same divider width as ScrollBarView, so the ruler lines up with the drawings and the
		// scroll bar below.
		splitPane.setDividerLocation(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH);
		splitPane.setBorder(null);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public JSlider getUpperLeftCorner() {
		return upperLeftCorner;
	}

	public void scrollRectToVisible(Point point) {
		// Only the x of the point is used; it is written straight into the hidden horizontal
		// scroll bar.
		pictureScrollPane.getHorizontalScrollBar().setValue(point.x);
	}
}
