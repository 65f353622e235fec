package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

// subclass that overrides the way new time is calculated for moving forward
public class EndFrameForwardListener extends EndFrameListener {

	public EndFrameForwardListener( MediaToolBar toolBar ) {
		super( toolBar );
	}
	
	// moving forward one step frame
	@Override
	int getNewTime(SignStreamSegmentPanel signstreamPanel, Event eventOrEntitySelected ) {
		// The packet duration is cast to int, so any fractional part is dropped before the step.
		int packetTime = (int)signstreamPanel.getMultipleMovieController().getPacketDuration();
		int currentTime = eventOrEntitySelected.getEndTimeInfo().getMovieTime();
		
		// Steps forward one packet, e.g. end 1000 with packet 33 gives 1033; bounds are left to
		// the setter.
		return currentTime + packetTime;
	}
}
