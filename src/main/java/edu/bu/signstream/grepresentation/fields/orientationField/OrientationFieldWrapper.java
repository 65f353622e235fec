package edu.bu.signstream.grepresentation.fields.orientationField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Wrapper of a hand's orientation row. Its events are chained events with coding-scheme values,
 * edited like those of a non-manual row.
 */
public class OrientationFieldWrapper extends NonManualFieldWrapper {

	/**
	 * Behaves exactly like NonManualFieldWrapper. FieldsFactory gives it an ordinary
	 * NonManualField.
	 */
	public OrientationFieldWrapper(NonManualField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
