package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;

/**
 * The right part of the utterance view footer: the horizontal scroll bar all panes share, below
 * the drawings.
 */
public class ScrollBarView extends JPanel {

	private static final long serialVersionUID = 1L;

	private JScrollBar scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
	private JSplitPane splitPane;

	public ScrollBarView() {
		// The empty panel fills the label column, so the scroll bar starts where the drawings
		// start.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), scrollBar);
		// This uses the label panel width, the same as TimelineView, so the ruler and the scroll
		// bar line up.
		splitPane.setDividerLocation(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH);
		splitPane.setBorder(null);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	public JScrollBar getJScrollBar() {
		return scrollBar;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}
}
