package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The upper part of an utterance pane: the non-manual fields of the segment.
 */
public class NonmanualFieldsView extends FieldsView {

	private static final long serialVersionUID = 1L;

	public NonmanualFieldsView(SignStreamSegmentPanel segmentPanel, Segment segment, FieldWrappersCollection wrappers) {
		init(segmentPanel, segment, new NonManualFieldsLabelView(segmentPanel, segment, this), wrappers);
	}

	public NonManualFieldsLabelView getLabelView() {
		return (NonManualFieldsLabelView) labelView;
	}

	public void clickExpandButton() {
		labelView.expandAll();
	}

	/**
	 * Shows the segment's fields again after their visibility changed, with the rows added since
	 * they were built.
	 */
	public void update(Segment segment) {
		this.segment = segment;
		// Rows added by addNewNonManualFields are not yet in the drawing's collection. The
		// contains check keeps each wrapper from being added twice.
		for (LabelObject object : segment.getRootLabelObject().getNonManuelLabelObject().getAllChildren()) {
			if (!rep.getFieldWrappersCollection().getWrappers().contains(object.getWrapper()))
				rep.getFieldWrappersCollection().addFieldWrapper(object.getWrapper());
		}
		// The label view is pointed at the new segment; its tree is rebuilt only when loadWrappers
		// next runs.
		getLabelView().setSegment(segment);
		rep.repaint();
	}
}
