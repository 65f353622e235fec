package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

// subclass that overrides the way new time is calculated for moving backward.
public class EndFrameBackListener extends EndFrameListener {

	public EndFrameBackListener( MediaToolBar toolBar ) {
		super( toolBar );
	}
	
	// moving one step backward
	@Override
	int getNewTime(SignStreamSegmentPanel signstreamPanel, Event eventOrEntitySelected ) {
		// The packet duration is truncated to int; a fractional duration loses its remainder here.
		int packetTime = (int)signstreamPanel.getMultipleMovieController().getPacketDuration();
		int currentTime = eventOrEntitySelected.getEndTimeInfo().getMovieTime();
		
		// Steps back one packet from the current end, e.g. end 1000 with packet 33 gives 967; the
		// result can go below the start.
		return currentTime - packetTime;
	}
}
