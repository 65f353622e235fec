package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// implementation of the go to first frame of event button
// here event corresponds to the event selected by mouse over. Works only at the event-level field (on the base entity)
public class GoFirstFrameEventListener extends BaseListener implements ActionListener {

	/**
	 * Jumps to the start of the event under the mouse on the base entity.
	 */
	public GoFirstFrameEventListener(MediaToolBar toolBarController) {
		super( toolBarController );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignStreamSegmentPanel signstreamPanel = this.getSignStreamSegmentPanel();
		Event eventOrEntitySelected = this.bar.getSelectedEvent();
		// Does nothing unless an event is selected and a movie is loaded.
		if ( eventOrEntitySelected == null || signstreamPanel == null ) return;
		
		int startTime = eventOrEntitySelected.getStartTimeInfo().getMovieTime();
		this.movePanelToTime( signstreamPanel, eventOrEntitySelected, startTime, null );
	}
}
