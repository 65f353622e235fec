/*
 * Toggles the gloss/phonology alignment lock of the gloss selected in the media tool bar, and
 * carries the new state to that gloss's dependent hand entity and hand shape entity. To lock, it
 * builds the gloss span, widened to the initial hold start and the final hold end where those
 * holds exist. It then stretches the dependent hand's value event and the hand shape over that
 * span. If the dependent hand's neighbours would overlap the span, it refuses with
 * CANT_LOCK_GLOSSES. Unlocking only clears the three flags.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class responds for lock/unlock gloss and phonology alignment action.
 */
public class LockUnlockGlossPhonAlignmentsListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		GlossChainedEventsEntity selectedEntity = (GlossChainedEventsEntity) SS3Singleton
				.getMediaToolBar(null).getSelectedEventsEntity();
		// The new state is the inverse of the selected gloss's current flag, so the same action
		// both locks and unlocks. The cast expects the selection to be a gloss entity.
		boolean locked = !selectedEntity.isLockedGlossPhonAlignments();

		ChainedEventsEntity depHandEntity = selectedEntity
				.getDependentHandEntity();
		HandShapeEntity depHandShapeEntity = selectedEntity
				.getDependentHandShapeEntity();

		if (locked) {
			int startTime = selectedEntity.getValueOrTextValueEvent()
					.getStartTimeInfo().getMovieTime();
			int endTime = selectedEntity.getValueOrTextValueEvent()
					.getEndTimeInfo().getMovieTime();
			ChainedEvent initHold = selectedEntity.getInitialHold();
			ChainedEvent finalHold = selectedEntity.getFinalHold();

			// The holds widen the span. For example, a value of 100 to 200 with an initial hold
			// from 80 and a final hold to 230 gives 80 to 230.
			if (initHold != null) {
				startTime = initHold.getStartTimeInfo().getMovieTime();
			}
			if (finalHold != null) {
				endTime = finalHold.getEndTimeInfo().getMovieTime();
			}

			if (depHandEntity != null) {
				ChainedEventsEntity prevEntity = depHandEntity
						.getPreviousEntity();
				ChainedEventsEntity nextEntity = depHandEntity.getNextEntity();
				// A previous neighbour that ends after the start, or a next neighbour that starts
				// before the end, means the dependent hand cannot take the span. The return comes
				// before any time or flag is changed, so the collection is not marked updated.
				if ((prevEntity != null
						&& prevEntity.getEndTimeInfo().getMovieTime() > startTime)
						|| (nextEntity != null && nextEntity
								.getStartTimeInfo().getMovieTime() < endTime)) {
					SS3Singleton.getErrorMessages().showErrorMessage(
							ErrorMessages.CANT_LOCK_GLOSSES);
					return;
				}

				depHandEntity.getValueOrTextValueEvent().getStartTimeInfo()
						.setMovieTime(startTime);
				depHandEntity.getValueOrTextValueEvent().getEndTimeInfo()
						.setMovieTime(endTime);

				if (depHandShapeEntity != null) {
					depHandShapeEntity.setStartTime(startTime);
					depHandShapeEntity.setEndTime(endTime);
					depHandShapeEntity.setLockedGlossPhonAlignments(locked);
				}

				depHandEntity.setLockedGlossPhonAlignments(locked);

				SS3Singleton.getSignStreamApplication()
						.getSignStreamSegmentPanel().repaint();
			}
			// This is set only after the dependent hand has been moved, so a refused lock leaves
			// the gloss unlocked.
			selectedEntity.setLockedGlossPhonAlignments(locked);
		} else {
			selectedEntity.setLockedGlossPhonAlignments(locked);

			if (depHandEntity != null) {
				depHandEntity.setLockedGlossPhonAlignments(locked);
			}
			if (depHandShapeEntity != null) {
				depHandShapeEntity.setLockedGlossPhonAlignments(locked);
			}
			SS3Singleton.getSignStreamApplication()
					.getSignStreamSegmentPanel().repaint();
		}
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}
}
