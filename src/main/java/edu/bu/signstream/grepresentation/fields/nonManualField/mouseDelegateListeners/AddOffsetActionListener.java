/*
 * Adds an offset to the selected chained-events entity when the action fires. The offset is
 * refused if the frame after the entity's end lies past the utterance end, or if the entity ends
 * within one frame of the next entity. On success the offset is selected and the slider and movie
 * seek to its end. For a gloss with locked left-right alignment, an offset is also added to a
 * dependent gloss that lacks one. setSelectedEntity must be called first.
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

public class AddOffsetActionListener implements ActionListener {
    private ChainedEventsEntity selectedEntity = null;

    public void setSelectedEntity(ChainedEventsEntity entity) {
        this.selectedEntity = entity;
    }

    public void actionPerformed(ActionEvent e) {
        /*
         * Add offset not allowed if selected entity touches the end of the
         * utterance
         */
        MediaToolBar mToolBar = SS3Singleton.getMediaToolBar(null);
        Event utterance = this.selectedEntity.getParentEntity().getEvent();
        SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();

        int minOffsetStartTime = segmentPanel.getMultipleMovieController().getFollowingFrameTime(
                this.selectedEntity.getEndTimeInfo().getMovieTime());
        // This check runs even when the entity already has an offset.
        if (minOffsetStartTime > utterance.getEndTimeInfo().getMovieTime()) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
            return;
        }

        ChainedEventsEntity nextEntity = this.selectedEntity.getNextEntity();
        if (nextEntity != null) {
            int nextEntiyStartTime = nextEntity.getStartTimeInfo().getMovieTime();
            int frameDuration = (int) segmentPanel.getMultipleMovieController().getPacketDuration();
            // A next start of 1000 and a frame duration of 33 give maxOffsetTime 967, so an entity
            // ending at 980 is refused.
            int maxOffsetTime = nextEntiyStartTime - frameDuration;
            if (this.selectedEntity.getEndTimeInfo().getMovieTime() > maxOffsetTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                return;
            }
        }

        // add offset to current entity
        String seWarning = this.selectedEntity.addOffsetEvent();
        if (seWarning != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
            return;
        }

        // The offset is read back from the entity after it is added and becomes the selected
        // event; seeking uses its end time.
        Event offset = this.selectedEntity.getOffset();
        this.selectedEntity.getValueOrTextValueEvent().unselect();
        offset.select();
        mToolBar = SS3Singleton.getMediaToolBar(segmentPanel);
        mToolBar.setSelectedEvent(offset);
        int currentTime = offset.getEndTimeInfo().getMovieTime();
        segmentPanel.getSlider().setSliderPositionTime(currentTime);
        segmentPanel.getMultipleMovieController().setCurrentTime(currentTime);

        // Add to associated gloss automatically
        if (selectedEntity instanceof GlossChainedEventsEntity) {
            GlossChainedEventsEntity glsSelectedEntity = (GlossChainedEventsEntity) selectedEntity;
            if (glsSelectedEntity.isLockedLeftRightAlignments()) {
                // works for related gloss entities handling..... It could be improved
                // more
                GlossChainedEventsEntity ndGlsEntity = glsSelectedEntity.getDependentGlossEntity();
                // A dependent gloss that already has an offset is skipped. A warning from its
                // addOffsetEvent is shown but does not stop the repaint, and no utterance or
                // neighbour checks run for it here.
                if (ndGlsEntity != null && ndGlsEntity.getOffset() == null) {
                    String ndGlsWarning = ndGlsEntity.addOffsetEvent();
                    if (ndGlsWarning != null) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ndGlsWarning);
                    }
                }
            }
        }
        // The repaint runs after the dependent gloss is handled, whether or not its offset was
        // added.
        segmentPanel.repaint();
    }
}
