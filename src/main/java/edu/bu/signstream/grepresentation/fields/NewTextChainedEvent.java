/*
 * Passes the start x coordinate and owning segment panel straight to NewChainedEvent, adding no
 * fields or behaviour of its own.
 */
package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

@SuppressWarnings("serial")
public class NewTextChainedEvent extends NewChainedEvent {
	 
	/**
	 * @param X1
	 * @param panel
	 */
	public NewTextChainedEvent(int X1, SignStreamSegmentPanel panel) {
		// All setup happens in the parent constructor.
		super(X1, panel);
		 
	}

}
