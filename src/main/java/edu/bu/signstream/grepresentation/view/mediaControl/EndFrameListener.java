/*
 * Shifts the selected event's end time by an amount each subclass computes in getNewTime, such as
 * one packet duration forward or back. actionPerformed reads the toolbar selection and returns
 * early if the entity, panel or event is missing. Presentation-level selections are updated
 * through setPresentationEventEndTime, and all others through setSelectedEventEndTime followed by
 * a seek to the stored end time.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Actual implementation of changing the end frame of an entity.
 */
public abstract class EndFrameListener extends BaseListener implements ActionListener {

    public EndFrameListener(MediaToolBar toolBarController) {
    	super( toolBarController );
    }

    @Override
    public void actionPerformed( ActionEvent e ){
		SignStreamSegmentPanel signstreamPanel = this.getSignStreamSegmentPanel();
        Field field = bar.getSelectedField();
        Event eventOrEntitySelected = this.bar.getSelectedEvent();
        EventsEntity eventsEntitySelected = this.bar.getSelectedEventsEntity();

        // This check comes before getParentEntity is called, so a missing entity stops the handler
        // before that dereference.
        if ( eventsEntitySelected == null ) return;
        
        EventsEntity parentEntity = eventsEntitySelected.getParentEntity();

        if( signstreamPanel == null || eventOrEntitySelected == null ) return;

        // The end time is recorded before any update so the stored value can be compared
        // afterwards.
        int existingTime = eventOrEntitySelected.getEndTimeInfo().getMovieTime();
        int newTime = this.getNewTime( signstreamPanel, eventOrEntitySelected );

		if( ( field instanceof PresentationField ) || ( eventOrEntitySelected instanceof PresentationEventsEntity )  ) {
			EventsEntity presentationEntitySelected = bar.getSelectedEventsEntity();
			if ( MediaToolbarCommons.isUpdatablePresentationEvent( presentationEntitySelected ) ) {
				MediaToolbarCommons.setPresentationEventEndTime( newTime, eventOrEntitySelected, 
						presentationEntitySelected, field, signstreamPanel, bar.getEndTimeTextField() );
			}
			// Presentation selections always return here and never reach the seek below, even when
			// the update was skipped.
			return;
		} 
		
		MediaToolbarCommons.setSelectedEventEndTime( newTime, eventOrEntitySelected, parentEntity,  bar );
		
		// adjust the time if the new change invalidated the old time.
		int checkTime = eventOrEntitySelected.getEndTimeInfo().getMovieTime();
		// The end time is read again instead of assuming newTime was applied. For example, with an
		// existing time of 400 and a stored time of 433 after the call, the panel seeks to 433; if
		// the stored time is still 400, nothing moves.
		if ( checkTime != existingTime ) {
			//move movie to this position and highlight corresponding frame thumbnail
			this.movePanelToTime( signstreamPanel, eventOrEntitySelected, checkTime, bar.getEndTimeTextField());
		}

		
	}  

	// abstract method - needs to be implemented by subclasses
	abstract int getNewTime(SignStreamSegmentPanel signstreamPanel, Event eventOrEntitySelected );
}
