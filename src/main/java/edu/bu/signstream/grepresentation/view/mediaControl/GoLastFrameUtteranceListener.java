package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// implementation of the go to last frame of an utterance.
// an utterance means for one single event on all the indicator bars (field, event and entity)
public class GoLastFrameUtteranceListener extends BaseListener implements ActionListener {

	/**
	 * Jumps to the end of the utterance enclosing the current selection or slider position.
	 */
	public GoLastFrameUtteranceListener(MediaToolBar toolBarController) {
		super( toolBarController );
	}
	
	/**
	 * Helper method if user presses 'go to end frame' button anytime,
	 * Event -> Entity -> Utterance
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
    	SignStreamSegmentPanel signstreamPanel = this.getSignStreamSegmentPanel();
		if( signstreamPanel == null ) return;
		
		EventsEntity eventsEntitySelected = this.bar.getSelectedEventsEntity();
		Field fieldSelected = this.bar.getCurrentParentField();
		
		// if currently it is not in selected mode, we have to handle it differently,
		// as we cannot decide the current position based on entity or event alone - in that case,
		// we take the slider exact position, get corresponding time and field and do things.
		Event utterance = null;
		// A selected entity wins over the slider position when both are available.
		if( eventsEntitySelected != null ) {
			PresentationEventsEntity parentEntity = eventsEntitySelected.getParentEntity();
			if( parentEntity != null ) 	utterance = parentEntity.getEvent( );
		} else if( fieldSelected != null  ) {
			int pos = this.bar.getSignStreamsegmentPanel().getSlider().getSliderPosition();
			// The cast expects the field's event at that position to be a
			// PresentationEventsEntity.
			PresentationEventsEntity parentEntity = (PresentationEventsEntity) fieldSelected.getEventAt( pos );
			if( parentEntity != null ) utterance = parentEntity.getEvent( );
		} 
		
		// Nothing moves when no utterance could be resolved.
		if( utterance != null ) {
			int lastTime = MediaToolbarUtilController.getUtteranceEndTime( signstreamPanel, utterance );
			this.movePanelToTime( signstreamPanel, utterance, lastTime, null );
			// Shows the whole utterance span rather than only its end.
			signstreamPanel.setVisible( utterance.getStartTimeCoordinate(), utterance.getEndTimeCoordinate(), false );
		}
	}

	// skips one frame unless the current time is already at or beyond the movie duration
	public void adjustMovieTime( SignStreamSegmentPanel signstreamPanel ) {
		
		if( signstreamPanel != null && signstreamPanel.getMultipleMovieController() != null ) {
			int currentTime = signstreamPanel.getMultipleMovieController().getCurrentTime();
			// Negative current times are treated as zero for the duration comparison.
			if( currentTime  < 0 ) currentTime = 0;
			int movieDuration = signstreamPanel.getMultipleMovieController().getMovieDuration();
			
			// if duration is known and the current time is greater than, return.
			if( movieDuration > 0 && currentTime >= movieDuration ) return;
			
			// Advances exactly one frame.
			signstreamPanel.getMultipleMovieController().skipNumberOfFrames( 1 );
		}
	}

}
