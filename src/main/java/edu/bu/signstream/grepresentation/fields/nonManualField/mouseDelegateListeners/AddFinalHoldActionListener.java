/*
 * Adds a final hold to the selected chained-events entity when the action fires. It then selects
 * the hold and moves the slider and movie to the hold's end. For gloss entities it also carries
 * that end time to locked hand and handshape entities and adds a hold to a locked dependent gloss.
 * setSelectedEntity must be called before the action fires, because actionPerformed uses the
 * stored entity at once. Checks against the utterance and the neighbouring chain entities run
 * before the model changes, and any failure is shown through the shared error messages and stops
 * the action.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddFinalHoldActionListener implements ActionListener {
    private ChainedEventsEntity selectedEntity = null;

    public void setSelectedEntity(ChainedEventsEntity entity) {
        this.selectedEntity = entity;
    }

    public void actionPerformed(ActionEvent e) {
        MediaToolBar mToolBar = SS3Singleton.getMediaToolBar(null);
        Event utterance = this.selectedEntity.getParentEntity().getEvent();
        SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();

        // This is the frame time the controller reports after the entity's current end. If it lies
        // past the utterance end, the hold is refused.
        int maxOffsetStartTime = segmentPanel.getMultipleMovieController().getFollowingFrameTime(
                this.selectedEntity.getEndTimeInfo().getMovieTime());
        // This is one frame's length, taken from the controller's packet duration and truncated to
        // int. It sets the minimum gap between chain neighbours.
        int frameDuration = (int) segmentPanel.getMultipleMovieController().getPacketDuration();
        if (this.selectedEntity.getOffset() == null && maxOffsetStartTime > utterance.getEndTimeInfo().getMovieTime()) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
            return;
        }
        // Both checks apply only when the entity has no offset yet. When an offset exists, neither
        // runs, and the warning returned by addFinalHoldEvent is the only guard here.
        if (this.selectedEntity.getOffset() == null) {
            ChainedEventsEntity nextEntity = this.selectedEntity.getNextEntity();
            if (nextEntity != null) {
                int nextEntiyStartTime = nextEntity.getStartTimeInfo().getMovieTime();
                // The entity must end at least one frame before the next entity starts. With a
                // next start of 1000 and a frame duration of 33, maxOffsetTime is 967, so an end
                // of 980 is refused and an end of 960 passes.
                int maxOffsetTime = nextEntiyStartTime - frameDuration;
                if (this.selectedEntity.getEndTimeInfo().getMovieTime() > maxOffsetTime) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }
            }
        }

        // A non-null return is shown as an error and ends the action before any selection or seek.
        String warning = this.selectedEntity.addFinalHoldEvent();
        if (warning != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(warning);
            return;
        }
        Event selectedEvent = this.selectedEntity.getFinalHold();
        // Selection moves from the value event to the new hold, and the toolbar is fetched for
        // this segment panel so that it tracks the hold.
        this.selectedEntity.getValueOrTextValueEvent().unselect();
        selectedEvent.select();
        mToolBar = SS3Singleton.getMediaToolBar(segmentPanel);
        mToolBar.setSelectedEvent(selectedEvent);

        // The slider and the movie both move to the hold's end, so the view shows the last frame
        // the hold covers.
        int currentTime = selectedEvent.getEndTimeInfo().getMovieTime();
        segmentPanel.getSlider().setSliderPositionTime(currentTime);
        segmentPanel.getMultipleMovieController().setCurrentTime(currentTime);

        // Add to associated gloss and hands automatically
        if (selectedEntity instanceof GlossChainedEventsEntity) {
            GlossChainedEventsEntity glsSelectedEntity = (GlossChainedEventsEntity) selectedEntity;
            boolean isLockedGlossAlignments = glsSelectedEntity.isLockedGlossPhonAlignments();
            boolean isLockedLeftRightAlignments = glsSelectedEntity.isLockedLeftRightAlignments();
            // The locked hand and handshape entities are stretched to this end time of the hold.
            int time = selectedEvent.getEndTimeInfo().getMovieTime();
            if (isLockedGlossAlignments) {
                ChainedEventsEntity handEntity = glsSelectedEntity.getDependentHandEntity();
                HandShapeEntity handShapeEntity = glsSelectedEntity.getDependentHandShapeEntity();
                if (handEntity != null) {
                    ChainedEventsEntity nextHndEntity = handEntity.getNextEntity();
                    // If no hand entity follows, the end of the hand's text value moves freely.
                    // Otherwise it must not pass the next hand entity's start, and returning at
                    // that check keeps the hold already added to the selected gloss.
                    if (nextHndEntity == null) {
                        handEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                    }
                    else {
                        if (nextHndEntity.getStartTimeInfo().getMovieTime() < time) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                            return;
                        }
                        handEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                    }
                    if (handShapeEntity != null) {
                        handShapeEntity.getEndTimeInfo().setMovieTime(time);
                        // The handshape entity's end and the start of its last handshape event
                        // both move to the hold's end.
                        handShapeEntity.getLastHandShapeEvent().getStartTimeInfo().setMovieTime(time);
                    }
                }

            }

            // works for related gloss entities handling..... It could be improved
            // more
            if (isLockedLeftRightAlignments) {
                GlossChainedEventsEntity depGlsEntity = glsSelectedEntity.getDependentGlossEntity();

                // A dependent gloss that already has a final hold is skipped. Otherwise it gets
                // the same one-frame gap check against its next entity, only when it has no
                // offset, before its own hold is added.
                if (depGlsEntity != null && depGlsEntity.getFinalHold() == null) {
                    ChainedEventsEntity nextDepGlsEntity = depGlsEntity.getNextEntity();
                    if (depGlsEntity.getOffset() == null && nextDepGlsEntity != null) {
                        int minHoldMovieTime = nextDepGlsEntity.getStartTimeInfo().getMovieTime() - frameDuration;
                        int selectedEntityStartMovieTime = depGlsEntity.getEndTimeInfo().getMovieTime();
                        if (selectedEntityStartMovieTime > minHoldMovieTime) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                            return;
                        }
                    }
                    String depWarning = depGlsEntity.addFinalHoldEvent();
                    if (depWarning != null) {
                        SS3Singleton.getErrorMessages().showErrorMessage(depWarning);
                        return;
                    }

                    // The dependent gloss's hand and handshape entities take the selected hold's
                    // end time, not the end of the dependent's own hold.
                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                        ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                        HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                        if (depHandEntity != null) {
                            ChainedEventsEntity nextHndEntity = depHandEntity.getNextEntity();
                            if (nextHndEntity == null) {
                                depHandEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                            }
                            else {
                                if (nextHndEntity.getStartTimeInfo().getMovieTime() < time) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                    return;
                                }
                                depHandEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                            }
                            if (depHandShapeEntity != null) {
                                depHandShapeEntity.getEndTimeInfo().setMovieTime(time);
                                depHandShapeEntity.getLastHandShapeEvent().getStartTimeInfo().setMovieTime(time);
                            }
                        }
                    }
                }
            }
        }
        segmentPanel.repaint();
    }
}
