/*
 * Wraps a FingersField for the segment panel, reusing NonManualFieldWrapper behavior while keeping
 * the field with its concrete type.
 */
package edu.bu.signstream.grepresentation.fields.handShapes.fingers;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

public class FingersFieldWrapper extends NonManualFieldWrapper
{
	/**
	 * The same object passed to the superclass, held here so no cast is needed.
	 */
	protected FingersField fField;

	public FingersFieldWrapper(FingersField fField, SignStreamSegmentPanel segmentPanel)
	{
		super(fField, segmentPanel);
		this.fField = fField;
	}
	
}
