package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// implementation of the go to last frame of the entity button. 
// the procedure is similar to GoFirstFrameEntityListener except that we get the end time here.
public class GoLastFrameEntityListener extends BaseListener implements ActionListener {

	/**
	 * Jumps to the end of the selected entity's indicator bar.
	 */
	public GoLastFrameEntityListener(MediaToolBar toolBarController) {
		super( toolBarController );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignStreamSegmentPanel signstreamPanel = this.getSignStreamSegmentPanel();
		// The panel check comes first, so a missing movie shows its error even when nothing is
		// selected.
		if( signstreamPanel == null ) return;
		
		EventsEntity eventsEntitySelected = this.bar.getSelectedEventsEntity();
		if( eventsEntitySelected != null  ) {
			int endTime = eventsEntitySelected.getEndTimeInfo().getMovieTime();
			this.movePanelToTime( signstreamPanel, eventsEntitySelected, endTime, null );
		}
	}
}
