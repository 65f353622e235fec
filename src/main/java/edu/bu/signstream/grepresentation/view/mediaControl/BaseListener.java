/*
 * Base for the media toolbar's button listeners. It keeps the toolbar that supplies the current
 * selections, fetches the segment panel only after checking that a movie is loaded, and moves the
 * movie, slider and view together to a given time.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import javax.swing.JTextField;

public class BaseListener {

	MediaToolBar bar;
	
	BaseListener( MediaToolBar toolBar ) {
		this.bar = toolBar;
	}
	
	// few utility methods that almost all the listeners will share.
	SignStreamSegmentPanel getSignStreamSegmentPanel() {
		SignStreamSegmentPanel signstreamPanel = bar.getSignStreamsegmentPanel();
		// A null panel is returned without an error message, and callers treat null as "do
		// nothing".
		if ( signstreamPanel == null ) return signstreamPanel;
		if ( signstreamPanel.getMultipleMovieController().getMovies().isEmpty() ) {
			SS3Singleton.getErrorMessages().showErrorMessage (ErrorMessages.SELECT_VALID_VIDEO_FILE );
			return null;
		}
			
		// This point is reached only when at least one movie is loaded, so any playback is halted
		// before the caller seeks.
		MediaToolbarVideoController.stopPlayingVideo(signstreamPanel); //stop if there is any movie playing
		return signstreamPanel;
	}
	
	// move the panel to the given time.
	void movePanelToTime(SignStreamSegmentPanel signstreamPanel, Event fieldOrEntityOrEventSelected, int newTime, JTextField field) {
		// The text field is optional, and null skips the displayed-time update.
		if( field != null ) 	field.setText( "" + newTime );
		signstreamPanel.getMultipleMovieController().goToPacketTimeStamp( newTime );
		signstreamPanel.getSlider().setSliderPositionTime ( newTime );	
		signstreamPanel.setVisible( fieldOrEntityOrEventSelected );
		signstreamPanel.repaint();
	}
}
