package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

// subclass that moves the start time one frame forward.
public class StartFrameForwardListener extends StartFrameListener {

	public StartFrameForwardListener( MediaToolBar toolBar ) {
		super( toolBar );
	}

	// e.g. start 1000 with packet 33 gives 1033.
	@Override
	int getNewTime( SignStreamSegmentPanel signstreamPanel, Event eventOrEntitySelected ) {
		// The packet duration is cut to int, so a fractional frame length such as 33.37 steps by
		// 33.
		int packetTime = (int)signstreamPanel.getMultipleMovieController().getPacketDuration();
		int currentTime = eventOrEntitySelected.getStartTimeInfo().getMovieTime();

		return currentTime + packetTime;
	}
}
