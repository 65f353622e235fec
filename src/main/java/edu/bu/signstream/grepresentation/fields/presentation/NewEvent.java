/*
 * A NewChainedEvent subclass whose constructor passes the starting x coordinate and segment panel
 * straight to the superclass.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

public class NewEvent extends NewChainedEvent
{
	private int X1 = -1;
	private int X2 = -1;

	public NewEvent(int X1, SignStreamSegmentPanel segmentPanel)
	{
		super(X1, segmentPanel);
	}
}
