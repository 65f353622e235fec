/*
 * Changes the selected entity's start time when a tool bar button fires, with each subclass
 * computing the new time in getNewTime (the shown ones take the movies' current frame or step one
 * packet duration from the current start). Presentation fields and presentation entities go
 * through MediaToolbarCommons' presentation setter and stop there. Other events get their start
 * set through the tool bar, and the panel then scrolls to the stored time.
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
 * Actual implementation of changing the start frame of an entity; the start-time mirror of
 * EndFrameListener.
 */
public abstract class StartFrameListener extends BaseListener implements ActionListener {

	/**
	 * Subclasses supply the new start time through getNewTime.
	 */
	public StartFrameListener( MediaToolBar toolBarController ) {
		super( toolBarController );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		SignStreamSegmentPanel signstreamPanel = this.getSignStreamSegmentPanel();
		Field field = bar.getSelectedField();
		Event eventOrEntitySelected = this.bar.getSelectedEvent();
		EventsEntity eventsEntitySelected = this.bar.getSelectedEventsEntity();

		// Nothing happens without a selected entity, even when an event is selected.
		if ( eventsEntitySelected == null ) return;
		if ( signstreamPanel == null || eventOrEntitySelected == null ) return;

		int existingTime = eventOrEntitySelected.getStartTimeInfo().getMovieTime();
		int newTime = this.getNewTime( signstreamPanel, eventOrEntitySelected );

		// Either test routes here, and the method returns whether or not the entity is updatable,
		// so the generic setter below never handles presentation events.
		if ( ( field instanceof PresentationField ) || ( eventOrEntitySelected instanceof PresentationEventsEntity ) ) {
			if ( MediaToolbarCommons.isUpdatablePresentationEvent( eventsEntitySelected ) ) {
				MediaToolbarCommons.setPresentationEventStartTime( newTime, eventOrEntitySelected,
						eventsEntitySelected, field, signstreamPanel, bar.getStartTimeTextField() );
			}
			return;
		}

		// The panel follows the start time read back after this call, not newTime.
		MediaToolbarCommons.setSelectedEventStartTime( bar, newTime );

		// The panel moves only when the start time really changed.
		int checkTime = eventOrEntitySelected.getStartTimeInfo().getMovieTime();
		if ( checkTime != existingTime ) {
			this.movePanelToTime( signstreamPanel, eventOrEntitySelected, checkTime, bar.getStartTimeTextField() );
		}
	}

	/**
	 * Called once per click, only after the null checks, so the event passed in is never null.
	 */
	abstract int getNewTime( SignStreamSegmentPanel signstreamPanel, Event eventOrEntitySelected );
}
