package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Play Utterance" / "Play Video" button. With an utterance opened it plays the part of it shown
 * on screen. Otherwise it plays the utterance of the selected entity, or the whole media when
 * nothing is selected.
 */
public class PlayUtteranceListener extends BaseListener implements ActionListener {

	public PlayUtteranceListener( MediaToolBar toolBarController ) {
		super( toolBarController );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		SignStreamSegmentPanel signstreamPanel = this.getSignStreamSegmentPanel();
		if ( signstreamPanel == null ) return;

		// With an utterance open, the part on screen plays and the selection is ignored.
		if ( bar.isUtterance() ) {
			MediaToolbarVideoController.playVideoVisibleOnScreen( signstreamPanel );
			return;
		}

		// This stays null when no entity is selected or the entity has no parent. playUtterance
		// then gets null.
		Event utterance = null;
		EventsEntity eventsEntitySelected = this.bar.getSelectedEventsEntity();
		if ( eventsEntitySelected != null ) {
			PresentationEventsEntity parentEntity = eventsEntitySelected.getParentEntity();
			if ( parentEntity != null ) utterance = parentEntity.getEvent();
		}
		MediaToolbarVideoController.playUtterance( signstreamPanel, utterance );
	}
}
