/*
 * Declares the non-manual field type for the Fingers track. It only selects among the superclass
 * constructors and records the track it was built from.
 */
package edu.bu.signstream.grepresentation.fields.handShapes.fingers;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Represents the Fingers field.  An FingersField looks as such:
 * <p/>
 * Fingers------------------------|______||____|_____________
 */
public class FingersField extends NonManualField
{
	public FingersField(SignStreamSegmentPanel segmentPanel, PresentationField parentField)
	{
		super(segmentPanel, parentField);
	}

	/**
	 * The Track is not handed to the superclass constructor; it is assigned to the inherited track
	 * field after construction.
	 */
	public FingersField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
	{
		super(segmentPanel, parentField);
		this.track = track;

		createTrackEntity(track);
	}

	/**
	 * Unlike the Track form, the SS3Track is passed to the superclass constructor and also stored
	 * in the inherited ss3Track field.
	 */
	public FingersField(SS3Track ss3track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
	{
		super(ss3track, segmentPanel, parentField);
		this.ss3Track = ss3track;

		createTrackEntity(ss3track);		
	}

	private void createTrackEntity(SS3Track track)
	{

	}

	private void createTrackEntity(Track track)
	{

	}
}
