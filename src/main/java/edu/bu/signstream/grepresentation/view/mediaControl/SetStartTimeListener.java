package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;

// "Set" button: the selected event's start time becomes the time of the frame shown in the movies.
public class SetStartTimeListener extends StartFrameListener {

	public SetStartTimeListener( MediaToolBar toolBar ) {
		super( toolBar );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if ( !setSelectedTextTime( this ) ) super.actionPerformed( e );
	}

	/**
	 * With typed gloss text selected (a text click selects no entity), the text becomes a gloss at
	 * the frame shown, inside the utterance under the slider. Returns false when no text is the
	 * selection.
	 */
	static boolean setSelectedTextTime( BaseListener listener ) {
		MediaToolBar bar = listener.bar;
		// This returns false only when an entity is selected or the field is not a gloss field. In
		// that case the caller runs the usual frame change.
		if ( bar.getSelectedEventsEntity() != null || !( bar.getSelectedField() instanceof GlossField ) ) return false;
		SignStreamSegmentPanel panel = listener.getSignStreamSegmentPanel();
		// This returns true even when nothing was done, so the caller skips the frame change.
		if ( panel == null || bar.getCurrentParentField() == null ) return true;
		int coord = panel.getSlider().getSliderPosition();
		// The utterance is looked up by the slider's screen coordinate, not by movie time.
		EventsEntity utterance = (EventsEntity) bar.getCurrentParentField().getEventAt( coord );
		// A slider outside every utterance gives an error and no gloss.
		if ( utterance == null ) {
			SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE );
			return true;
		}
		MediaToolbarCommons.setTextStartEndTime( (GlossField) bar.getSelectedField(), null, utterance,
				panel.getMultipleMovieController().getCurrentTime(), coord, bar );
		panel.repaint();
		return true;
	}

	@Override
	int getNewTime( SignStreamSegmentPanel signstreamPanel, Event eventOrEntitySelected ) {
		return signstreamPanel.getMultipleMovieController().getCurrentTime();
	}
}
