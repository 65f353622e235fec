package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.Segment;

/**
 * The labels of the gloss and related fields of a segment: the gloss fields with the fields that
 * depend on them, then the independent fields.
 */
public class GlossFieldsLabelView extends FieldsLabelView {

	private static final long serialVersionUID = 1L;

	private Segment segment;

	/**
	 * Segment must have a root label object, as createSegment sets, before loadWrappers runs.
	 */
	public GlossFieldsLabelView(Segment segment) {
		this.segment = segment;
	}

	/**
	 * The tree keeps showing the old segment until loadWrappers runs again.
	 */
	public void setSegment(Segment segment) {
		this.segment = segment;
	}

	public LabelObject getParentLabelObject() {
		return segment.getRootLabelObject().getGlossNRelatedLabelObject();
	}

	protected LabelObject getRootLabelObject() {
		return getParentLabelObject();
	}
}
