package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The gloss being drawn on a gloss row; it behaves as a NewChainedEvent.
 */
public class NewGlossChainedEvent extends NewChainedEvent {

	/**
	 * Adds nothing to NewChainedEvent; both arguments are passed on unchanged.
	 */
	public NewGlossChainedEvent(int X1, SignStreamSegmentPanel segmentPanel) {
		super(X1, segmentPanel);
	}
}
