/*
 * Adds an initial hold to the selected chained-events entity when the action fires. It first
 * checks that the hold stays inside the utterance and leaves a one-frame gap after the previous
 * entity. For gloss entities with locked gloss-to-hand alignment, it also checks that the hold
 * will not run over the locked hand's previous entity. Once the hold is added, it is selected and
 * the slider and movie seek to its start. The start time is then copied to locked hand and
 * handshape entities, and a hold is added to a locked dependent gloss. setSelectedEntity must be
 * called first.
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

public class AddInitialHoldActionListener implements ActionListener {
    private ChainedEventsEntity selectedEntity = null;

    public void setSelectedEntity(ChainedEventsEntity entity) {
        this.selectedEntity = entity;
    }

    public void actionPerformed(ActionEvent e) {
        MediaToolBar mToolBar = SS3Singleton.getMediaToolBar(null);
        Event utterance = this.selectedEntity.getParentEntity().getEvent();
        SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();

        int frameDuration = (int) segmentPanel.getMultipleMovieController().getPacketDuration();
        // This is the frame time the controller reports before the entity's start. If it falls
        // before the utterance start, the hold is refused, but only when the entity has no onset
        // yet.
        int minEntityStartTime = segmentPanel.getMultipleMovieController().getPrecedingFrameTime(
                this.selectedEntity.getStartTimeInfo().getMovieTime());
        if (this.selectedEntity.getOnset() == null && minEntityStartTime < utterance.getStartTimeInfo().getMovieTime()) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
            return;
        }
        ChainedEventsEntity prevEntity = this.selectedEntity.getPreviousEntity();
        // The entity must start at least one frame after the previous entity ends. A previous end
        // of 500 and a frame duration of 33 give minHoldMovieTime 533, so a start of 520 is
        // refused and a start of 540 passes.
        if (this.selectedEntity.getOnset() == null && prevEntity != null) {
            int minHoldMovieTime = prevEntity.getEndTimeInfo().getMovieTime() + frameDuration;
            int selectedEntityStartMovieTime = this.selectedEntity.getStartTimeInfo().getMovieTime();
            if (selectedEntityStartMovieTime < minHoldMovieTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                return;
            }
        }

        // With locked gloss alignment, the hand chain is checked here, before the model changes. A
        // refusal therefore leaves the gloss with no hold added.
        if (this.selectedEntity instanceof GlossChainedEventsEntity
                && ((GlossChainedEventsEntity) this.selectedEntity).isLockedGlossPhonAlignments()) {
            ChainedEventsEntity lockedHandEntity = ((GlossChainedEventsEntity) this.selectedEntity).getDependentHandEntity();
            // The hold starts one frame before the value, whatever comes before the value now.
            int holdStartTime = segmentPanel.getMultipleMovieController().getPrecedingFrameTime(
                    this.selectedEntity.getValueOrTextValueEvent().getStartTimeInfo().getMovieTime());
            // The hold is refused when the locked hand's previous entity ends after the hold
            // start. For example, if the controller reports 967 as the frame before a value start
            // of 1000, holdStartTime is 967, and a previous hand end of 980 is refused.
            if (lockedHandEntity != null && lockedHandEntity.getPreviousEntity() != null
                    && lockedHandEntity.getPreviousEntity().getEndTimeInfo().getMovieTime() > holdStartTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                return;
            }
        }

        // add initial hold to current entity
        String warning = this.selectedEntity.addInitialHoldEvent();
        // A non-null warning is shown and ends the action before any selection or seek.
        if (warning != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(warning);
            return;
        }
        Event selectedEvent = this.selectedEntity.getInitialHold();
        // Selection moves from the value event to the new hold, and the toolbar is fetched again
        // for this segment panel so that it shows the hold.
        this.selectedEntity.getValueOrTextValueEvent().unselect();
        selectedEvent.select();
        mToolBar = SS3Singleton.getMediaToolBar(segmentPanel);
        mToolBar.setSelectedEvent(selectedEvent);

        // Seeking to the hold's start puts the slider and movie on the first frame the hold
        // covers.
        int currentTime = selectedEvent.getStartTimeInfo().getMovieTime();
        segmentPanel.getSlider().setSliderPositionTime(currentTime);
        segmentPanel.getMultipleMovieController().setCurrentTime(currentTime);

        // Add to associated gloss and hands automatically
        if (selectedEntity instanceof GlossChainedEventsEntity) {
            GlossChainedEventsEntity glsSelectedEntity = (GlossChainedEventsEntity) selectedEntity;
            boolean isLockedGlossAlignments = glsSelectedEntity.isLockedGlossPhonAlignments();
            boolean isLockedLeftRightAlignments = glsSelectedEntity.isLockedLeftRightAlignments();
            // The locked hand and handshape entities are pulled back to this start time of the
            // hold.
            int time = selectedEvent.getStartTimeInfo().getMovieTime();

            if (isLockedGlossAlignments) {
                ChainedEventsEntity handEntity = glsSelectedEntity.getDependentHandEntity();
                HandShapeEntity handShapeEntity = glsSelectedEntity.getDependentHandShapeEntity();
                if (handEntity != null) {
                    // If no hand entity comes before, the start of the value-or-text-value event
                    // is moved. Otherwise the text value's start is moved after the overlap check.
                    ChainedEventsEntity prvHndEntity = handEntity.getPreviousEntity();
                    if (prvHndEntity == null) {
                        handEntity.getTextValue();
                        handEntity.getValue();
                        handEntity.getValueOrTextValueEvent();
                        handEntity.getValueOrTextValueEvent().getStartTimeInfo().setMovieTime(time);
                    }
                    else {
                        // This overlap is also checked before the gloss hold is added.
                        if (prvHndEntity.getEndTimeInfo().getMovieTime() > time) {
                            // Returning here keeps the initial hold already added to the selected
                            // gloss.
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                            return;
                        }
                        handEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
                    }
                    if (handShapeEntity != null) {
                        // Only the handshape entity's start moves; no individual handshape event
                        // is changed here.
                        handShapeEntity.getStartTimeInfo().setMovieTime(time);
                    }
                }
            }
            // works for related gloss entities handling..... It could be improved
            // more
            if (isLockedLeftRightAlignments) {
                GlossChainedEventsEntity depGlsEntity = glsSelectedEntity.getDependentGlossEntity();

                // A dependent gloss that already has an initial hold is skipped. Otherwise it
                // needs the same one-frame gap after its previous entity, checked only when it has
                // no onset.
                if (depGlsEntity != null && depGlsEntity.getInitialHold() == null) {
                    ChainedEventsEntity prevDepGlsEntity = depGlsEntity.getPreviousEntity();
                    if (depGlsEntity.getOnset() == null && prevDepGlsEntity != null) {
                        int minHoldMovieTime = prevDepGlsEntity.getEndTimeInfo().getMovieTime() + frameDuration;
                        int selectedEntityStartMovieTime = depGlsEntity.getStartTimeInfo().getMovieTime();
                        if (selectedEntityStartMovieTime < minHoldMovieTime) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                            return;
                        }
                    }
                    String depWarning = depGlsEntity.addInitialHoldEvent();
                    if (depWarning != null) {
                        SS3Singleton.getErrorMessages().showErrorMessage(depWarning);
                        return;
                    }

                    // The dependent gloss's hand and handshape starts are set to the selected
                    // gloss hold's start time, not to its own hold's start.
                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                        ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                        HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                        if (depHandEntity != null) {
                            ChainedEventsEntity prvHndEntity = depHandEntity.getPreviousEntity();
                            if (prvHndEntity == null) {
                                depHandEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
                            }
                            else {
                                if (prvHndEntity.getEndTimeInfo().getMovieTime() > time) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                    return;
                                }
                                depHandEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
                            }
                            if (depHandShapeEntity != null) {
                                depHandShapeEntity.getStartTimeInfo().setMovieTime(time);
                            }
                        }
                    }
                }
            }
        }
        // The repaint happens only when every step above finished without returning early.
        segmentPanel.repaint();
    }
}
