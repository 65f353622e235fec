package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.panels.codingScheme.CSFieldDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The labels of the non-manual fields of a segment, grouped (Head, Face, Body, Grammatical).
 * A double-click on a label opens the field selector on that field.
 */
public class NonManualFieldsLabelView extends FieldsLabelView {

	private static final long serialVersionUID = 1L;

	private Segment segment;

	public NonManualFieldsLabelView(final SignStreamSegmentPanel segmentPanel, Segment segment, final NonmanualFieldsView view) {
		this.segment = segment;
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double-click on a row acts. Clicks elsewhere are ignored.
				if (e.getClickCount() != 2)
					return;
				LabelObject object = getLabelObjectAt(e.getX(), e.getY());
				if (object == null)
					return;
				// The view's current segment is used, so the dialog follows the segment set by
				// update. Group labels pass a null field ID.
				CSFieldDialog dialog = new CSFieldDialog(segmentPanel, view.getSegment(), view, view.getSegment().getParentField());
				dialog.setVisible(true, object.getFieldID());
			}
		});
	}

	public void setSegment(Segment segment) {
		this.segment = segment;
	}

	protected LabelObject getRootLabelObject() {
		// Segment must have a root label object set.
		return segment.getRootLabelObject().getNonManuelLabelObject();
	}
}
