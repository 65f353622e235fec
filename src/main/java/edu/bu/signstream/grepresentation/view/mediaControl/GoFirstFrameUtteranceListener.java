package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//implementation of the go to first frame of an utterance.
// an utterance means for one single event on all the indicator bars (field, event and entity)
public class GoFirstFrameUtteranceListener extends BaseListener implements ActionListener {

	/**
	 * Jumps to the start of the utterance enclosing the current selection or slider position.
	 */
	public GoFirstFrameUtteranceListener(MediaToolBar toolBarController) {
		super( toolBarController );
	}

	/**
	 * Help if user presses 'go to start frame' button at any level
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
		// A selected entity takes priority; its parent entity's event is the utterance.
		if( eventsEntitySelected != null ) {
			PresentationEventsEntity parentEntity = eventsEntitySelected.getParentEntity();
			if( parentEntity != null ) 	utterance = parentEntity.getEvent( );
		} else if( fieldSelected != null  ) {
			int pos = this.bar.getSignStreamsegmentPanel().getSlider().getSliderPosition();
			// Assumes the field holds PresentationEventsEntity items; any other type throws
			// ClassCastException.
			PresentationEventsEntity parentEntity = (PresentationEventsEntity) fieldSelected.getEventAt( pos );
			if( parentEntity != null ) utterance = parentEntity.getEvent( );
		} 
		
		// No utterance found leaves the view unchanged.
		if( utterance != null ) {
			int startTime = MediaToolbarUtilController.getUtteranceStartTime( signstreamPanel, utterance );
			this.movePanelToTime( signstreamPanel, utterance, startTime, null );// highlight the utterance
			// Scrolls so the whole utterance span is visible after the event-level visibility set
			// in movePanelToTime.
			signstreamPanel.setVisible( utterance.getStartTimeCoordinate(), utterance.getEndTimeCoordinate(), false);
		}		
		
	}
}
