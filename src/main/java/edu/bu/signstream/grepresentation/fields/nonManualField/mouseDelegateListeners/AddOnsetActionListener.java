/*
 * Adds an onset to the selected chained-events entity when the action fires. The frame before the
 * entity's start must stay inside the utterance, and the start must be at least one frame after
 * the previous entity's end. On success the onset is selected and the slider and movie seek to its
 * start. A gloss with locked left-right alignment also gets an onset on a dependent gloss that
 * lacks one. setSelectedEntity must be called first.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddOnsetActionListener implements ActionListener {
    private ChainedEventsEntity selectedEntity = null;

    public void setSelectedEntity(ChainedEventsEntity entity) {
        this.selectedEntity = entity;
    }

    public void actionPerformed(ActionEvent e) {
        MediaToolBar mToolBar = SS3Singleton.getMediaToolBar(null);
        Event utterance = this.selectedEntity.getParentEntity().getEvent();
        SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();

        int minOnsetStartTime = segmentPanel.getMultipleMovieController().getPrecedingFrameTime(
                this.selectedEntity.getStartTimeInfo().getMovieTime());
        // This check runs even when the entity already has an onset.
        if (minOnsetStartTime < utterance.getStartTimeInfo().getMovieTime()) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
            return;
        }
        ChainedEventsEntity prevEntity = this.selectedEntity.getPreviousEntity();
        if (prevEntity != null) {
            int frameDuration = (int) segmentPanel.getMultipleMovieController().getPacketDuration();
            // A previous end of 500 and a frame duration of 33 give minOnsetMovieTime 533, so a
            // start at 520 is refused and a start at 540 passes.
            int minOnsetMovieTime = prevEntity.getEndTimeInfo().getMovieTime() + frameDuration;
            if (this.selectedEntity.getStartTimeInfo().getMovieTime() < minOnsetMovieTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                return;
            }
        }

        // A non-null return is the message shown to the user, and it ends the action before
        // selection or seek.
        String seWarning = this.selectedEntity.addOnsetEvent();
        if (seWarning != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(seWarning);
            return;
        }
        // The new onset replaces the value event as the selection, and the toolbar is fetched
        // again for this segment panel.
        Event selectedEvent = this.selectedEntity.getOnset();
        this.selectedEntity.getValueOrTextValueEvent().unselect();
        selectedEvent.select();
        mToolBar = SS3Singleton.getMediaToolBar(segmentPanel);
        mToolBar.setSelectedEvent(selectedEvent);
        int currentTime = selectedEvent.getStartTimeInfo().getMovieTime();
        segmentPanel.getSlider().setSliderPositionTime(currentTime);
        segmentPanel.getMultipleMovieController().setCurrentTime(currentTime);

        // Add to associated gloss automatically
        if (selectedEntity instanceof GlossChainedEventsEntity) {
            GlossChainedEventsEntity glsSelectedEntity = (GlossChainedEventsEntity) selectedEntity;
            if (glsSelectedEntity.isLockedLeftRightAlignments()) {
                // works for related gloss entities handling..... It could be improved
                // more
                GlossChainedEventsEntity ndGlsEntity = glsSelectedEntity.getDependentGlossEntity();
                // A dependent gloss that already has an onset is skipped. Its warning, if any, is
                // shown, but the action still repaints, and no utterance or neighbour checks run
                // for it.
                if (ndGlsEntity != null && ndGlsEntity.getOnset() == null) {
                    String ndGlswarning = ndGlsEntity.addOnsetEvent();
                    if (ndGlswarning != null) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ndGlswarning);
                    }
                }
            }
        }
        segmentPanel.repaint();
    }
}
