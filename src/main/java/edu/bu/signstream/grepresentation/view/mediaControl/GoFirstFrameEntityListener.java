package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// implementation of the go to first frame of the entity button. 
// the procedure is similar to GoFirstFrameEventListener except that
// this applies to an entity-level indicator bar 
public class GoFirstFrameEntityListener extends BaseListener implements ActionListener {

	/**
	 * Jumps to the start of the selected entity's indicator bar.
	 */
	public GoFirstFrameEntityListener(MediaToolBar toolBarController) {
		super( toolBarController );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignStreamSegmentPanel signstreamPanel = this.getSignStreamSegmentPanel();
		EventsEntity eventsEntitySelected = this.bar.getSelectedEventsEntity();
		// Both an entity selection and a panel with loaded movies are required.
		if ( eventsEntitySelected == null || signstreamPanel == null ) return;
		
		int startTime = eventsEntitySelected.getStartTimeInfo().getMovieTime();
		this.movePanelToTime( signstreamPanel, eventsEntitySelected, startTime, null );
	} 
	
}
