package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The lower part of an utterance pane: the gloss fields of the segment and the fields related to
 * them (hands, handshapes, free text ...).
 */
public class GlossNRelatedView extends FieldsView {

	private static final long serialVersionUID = 1L;

	public GlossNRelatedView(SignStreamSegmentPanel segmentPanel, Segment segment, FieldWrappersCollection wrappers) {
		init(segmentPanel, segment, new GlossFieldsLabelView(segment), wrappers);
	}

	public GlossFieldsLabelView getLableView() {
		return (GlossFieldsLabelView) labelView;
	}

	/**
	 * Lays the rows out again and redraws them after fields were filled or emptied.
	 */
	public void update() {
		// The tree is rebuilt with every row expanded, so groups that the user collapsed open
		// again.
		labelView.loadWrappers();
		rep.repaint();
	}
}
