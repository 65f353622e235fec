/*
 * Pairs a SpreadField with its segment panel through the non-manual wrapper base, and also keeps
 * the field under its own SpreadField type.
 */
package edu.bu.signstream.grepresentation.fields.handShapes.spread;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

public class SpreadFieldWrapper extends NonManualFieldWrapper {

	protected SpreadField fField;
	
	public SpreadFieldWrapper(SpreadField fField, SignStreamSegmentPanel segmentPanel) {
		super(fField, segmentPanel);
		this.fField = fField;
	}
	
}
