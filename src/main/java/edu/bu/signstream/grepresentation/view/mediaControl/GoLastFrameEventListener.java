package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// implementation of the go to last frame of event button
// here event corresponds to the event selected by mouse over. Works only at the event-level field (on the base entity)
// the procedure is similar to GoFirstFrameEventListener except that we get the end time here.
public class GoLastFrameEventListener extends BaseListener implements ActionListener {

	/**
	 * Jumps to the end of the event under the mouse on the base entity.
	 */
	public GoLastFrameEventListener(MediaToolBar toolBarController) {
		super( toolBarController );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		SignStreamSegmentPanel signstreamPanel = this.getSignStreamSegmentPanel();
		Event eventOrEntitySelected = this.bar.getSelectedEvent();
		
		if ( signstreamPanel == null || eventOrEntitySelected == null ) return;
		
		int endTime = eventOrEntitySelected.getEndTimeInfo().getMovieTime();
		this.movePanelToTime( signstreamPanel, eventOrEntitySelected, endTime, null );
		// Repeats the visibility call already made inside movePanelToTime.
		signstreamPanel.setVisible( eventOrEntitySelected );
	}

}
