/*
 * Places a ScrollBarView to the right of an empty panel in a split pane whose divider starts at
 * the utterance view's left panel width. Header and panes use that same width, so the scroll bar
 * sits under the field views.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The bottom row of the utterance view, holding the shared horizontal scroll bar.
 */
public class UtteranceViewFooter extends JPanel {

	private static final long serialVersionUID = 1L;

	private ScrollBarView scrollBarView = new ScrollBarView();
	private JSplitPane splitPane;

	public UtteranceViewFooter(SignStreamSegmentPanel segmentPanel, UtteranceView utteranceView) {
		// The empty left panel fills the column above which the control panels sit.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), scrollBarView);
		splitPane.setDividerLocation(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH);
		splitPane.setBorder(null);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	public ScrollBarView getScrollBarView() {
		return scrollBarView;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}
}
