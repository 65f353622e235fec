package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

// "Set" button: the selected event's start time becomes the time of the frame shown in the movies.
public class SetStartTimeListener extends StartFrameListener {

	public SetStartTimeListener( MediaToolBar toolBar ) {
		super( toolBar );
	}

	@Override
	int getNewTime( SignStreamSegmentPanel signstreamPanel, Event eventOrEntitySelected ) {
		return signstreamPanel.getMultipleMovieController().getCurrentTime();
	}
}
