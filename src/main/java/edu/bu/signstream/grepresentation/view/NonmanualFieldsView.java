package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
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
	 * Shows the segment's fields again after their visibility changed, with a row for each
	 * non-manual field added to the coding scheme since the rows were built.
	 */
	public void update(Segment segment) {
		this.segment = segment;
		SS3Singleton.getManager().getRequestHandler().addNewNonManualFields(segment);
		for (LabelObject object : segment.getRootLabelObject().getNonManuelLabelObject().getAllChildren()) {
			if (!rep.getFieldWrappersCollection().getWrappers().contains(object.getWrapper()))
				rep.getFieldWrappersCollection().addFieldWrapper(object.getWrapper());
		}
		getLabelView().setSegment(segment);
		rep.repaint();
	}
}
