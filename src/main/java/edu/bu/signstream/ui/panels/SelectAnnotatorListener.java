package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * This is the listener for an AnnotatorSelectionPanel window
 * if the panel is not used for a participant, the result is setting the SS3Singleton current annotator
 */
class SelectAnnotatorListener implements ActionListener {
	private AnnotatorSelectionPanel panel = null; // the panel that we are in/selecting the participant

	/**
	 * Creates an action listener to wait on the confirm of new annotator selection and give the selected annotator to the panel
	 * @param parent the Annotator Selection Panel that is serving as the parent to this listener
	 */
	public SelectAnnotatorListener(AnnotatorSelectionPanel parent) {
		panel = parent;
	}

	// handles the confirmation of the selected annotator
	@Override
	public void actionPerformed(ActionEvent e) {
		SS3Participant annotator = panel.getSelectedAnnotator(); // get our annotator we selected and if it is null then we do nothing
		// A null selection leaves the dialog open, so the user can still pick one.
		if ( annotator == null ){
			return;
		}
		String currentlySelectedAnnotator = annotator.getLabel();//the annotator just selected
		if (!panel.isParticipant()) {//if the user was trying to set this to the annotator that is doing the work somehow
			// The singleton is updated first, so the toolbar below is given the new current
			// annotator along with the refreshed list.
			SS3Singleton.setCurrentAnnotator(currentlySelectedAnnotator);
			ArrayList<String> newAnnotatorList = panel.getAllAnnotators(); // now that we've set annotator, lets update that label
			MediaToolBar mtb = SS3Singleton.getMediaToolBar(SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel());
			mtb.updateAnnotatorList(newAnnotatorList, currentlySelectedAnnotator);
		}
		// Reached for participant panels too; for them this only closes the dialog, with no global
		// change.
		panel.getParentDialog().dispose();// exit and return
	}
}
