/*
 * Puts a title label to the left of a TimelineView in a split pane whose divider starts at the
 * left panel width, the same as each pane and the footer. This lines the timeline up over the
 * field views.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The top row of the utterance view: a title above the control panels and the timeline above the
 * field views.
 */
public class UtteranceViewHeader extends JPanel {

	private static final long serialVersionUID = 1L;

	private TimelineView timelineView;
	private JSplitPane splitPane;

	public UtteranceViewHeader(SignStreamSegmentPanel segmentPanel, UtteranceView utteranceView) {
		timelineView = new TimelineView(segmentPanel, utteranceView);
		// The leading space in the label keeps the text off the pane edge.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel(" Utterances"), timelineView);
		splitPane.setDividerLocation(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH);
		splitPane.setBorder(null);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public TimelineView getTimelineView() {
		return timelineView;
	}
}
