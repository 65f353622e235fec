package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;

// "Set" button: the selected event's end time becomes the time of the frame shown in the movies.
public class SetEndTimeListener extends EndFrameListener {

	public SetEndTimeListener( MediaToolBar toolBar ) {
		super( toolBar );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Selected gloss text takes precedence. Otherwise the inherited end-frame handling runs
		// with getNewTime below.
		if ( !SetStartTimeListener.setSelectedTextTime( this ) ) super.actionPerformed( e );
	}

	@Override
	int getNewTime( SignStreamSegmentPanel signstreamPanel, Event eventOrEntitySelected ) {
		// The new end time is the current movie time, not a shift of the old end.
		return signstreamPanel.getMultipleMovieController().getCurrentTime();
	}
}
