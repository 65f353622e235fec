/*
 * Toggles the left/right hand alignment lock between the selected gloss and its dependent gloss,
 * and marks both glosses two-handed. Locking aligns the two glosses in time. By default, update
 * copies the selected gloss's timing onto the dependent gloss. If the dependent gloss's neighbours
 * would overlap that span, the timing is copied the other way, provided the selected gloss's own
 * neighbours allow it. canUpdate runs before each update, so that a dependent hand already held by
 * gloss/phonology alignment can follow the new span. On any refusal CANT_LOCK_GLOSSES is shown and
 * neither lock flag changes.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lock/unlock action listener.
 */
public class LockUnlockLeftRightHandAlignmentsListener implements
		ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		GlossChainedEventsEntity selectedEntity = (GlossChainedEventsEntity) SS3Singleton
				.getMediaToolBar(null).getSelectedEventsEntity();
		boolean locked = !selectedEntity.isLockedLeftRightAlignments();
		GlossChainedEventsEntity ndEntity = selectedEntity
				.getDependentGlossEntity();

		// both master and dependent are two-handed
		selectedEntity.getGlossEntityProperties().setTwoHanded(true);
		// Both glosses are marked two-handed before any check, so this stays even when the lock is
		// refused or the action unlocks.
		ndEntity.getGlossEntityProperties().setTwoHanded(true);
		if (locked) {
			ChainedEvent value = selectedEntity.getTextValue();
			ChainedEvent onset = selectedEntity.getOnset();
			ChainedEvent initialHold = selectedEntity.getInitialHold();
			ChainedEvent offset = selectedEntity.getOffset();
			ChainedEvent finalHold = selectedEntity.getFinalHold();

			ChainedEvent ndValue = ndEntity.getTextValue();
			ChainedEvent ndOnset = ndEntity.getOnset();
			ChainedEvent ndInitialHold = ndEntity.getInitialHold();
			ChainedEvent ndOffset = ndEntity.getOffset();
			ChainedEvent ndFinalHold = ndEntity.getFinalHold();

			GlossChainedEventsEntity ndPrevEntity = ndEntity
					.getPreviousEntity();
			GlossChainedEventsEntity ndNextEntity = ndEntity.getNextEntity();

			// Later checks override earlier ones. Onset start takes precedence over initial hold
			// start and value start, and offset end over final hold end and value end. For
			// example, a value of 100 to 200 with an initial hold from 80 and an onset from 60
			// gives a start of 60.
			int desiredStartTime = value.getStartTimeInfo().getMovieTime();
			int desiredEndTime = value.getEndTimeInfo().getMovieTime();

			if (initialHold != null) {
				desiredStartTime = initialHold.getStartTimeInfo()
						.getMovieTime();
			}
			if (onset != null) {
				desiredStartTime = onset.getStartTimeInfo().getMovieTime();
			}
			if (finalHold != null) {
				desiredEndTime = finalHold.getEndTimeInfo().getMovieTime();
			}
			if (offset != null) {
				desiredEndTime = offset.getEndTimeInfo().getMovieTime();
			}
			// Tests whether the dependent gloss could take the selected gloss's span without
			// crossing its own neighbours. Ending or starting exactly on a neighbour's boundary is
			// allowed.
			if ((ndPrevEntity != null && ndPrevEntity.getEndTimeInfo()
					.getMovieTime() > desiredStartTime)
					|| (ndNextEntity != null && ndNextEntity
							.getStartTimeInfo().getMovieTime() < desiredEndTime)) {
				// master gloss overlaps neighbor
				// check if it's possible to move it to the desired position
				GlossChainedEventsEntity prevEntity = selectedEntity
						.getPreviousEntity();
				GlossChainedEventsEntity nextEntity = selectedEntity
						.getNextEntity();

				// Fallback: the span is recomputed from the dependent gloss with the same
				// precedence and tested against the selected gloss's neighbours.
				desiredStartTime = ndValue.getStartTimeInfo().getMovieTime();
				desiredEndTime = ndValue.getEndTimeInfo().getMovieTime();

				if (ndInitialHold != null) {
					desiredStartTime = ndInitialHold.getStartTimeInfo()
							.getMovieTime();
				}
				if (ndOnset != null) {
					desiredStartTime = ndOnset.getStartTimeInfo()
							.getMovieTime();
				}
				if (ndFinalHold != null) {
					desiredEndTime = ndFinalHold.getEndTimeInfo()
							.getMovieTime();
				}
				if (ndOffset != null) {
					desiredEndTime = ndOffset.getEndTimeInfo().getMovieTime();
				}

				if ((prevEntity != null && prevEntity.getEndTimeInfo()
						.getMovieTime() > desiredStartTime)
						|| (nextEntity != null && nextEntity
								.getStartTimeInfo().getMovieTime() < desiredEndTime)) {
					// dependent gloss also overlaps neighbor
					// can't allow lock in that case
					SS3Singleton.getErrorMessages().showErrorMessage(
							ErrorMessages.CANT_LOCK_GLOSSES);
					return;
				} else {
					// allow move to the dependent gloss position
					if (!canUpdate(ndEntity, selectedEntity)) {
						return;
					}
					update(ndEntity, selectedEntity);

					ndEntity.setLockedLeftRightAlignments(locked);
					selectedEntity.setLockedLeftRightAlignments(locked);

					SS3Singleton.getSignStreamApplication()
							.getSignStreamSegmentPanel().repaint();
				}
			} else {
				// allow move to the master position (default case)
				if (!canUpdate(selectedEntity, ndEntity)) {
					return;
				}
				update(selectedEntity, ndEntity);

				ndEntity.setLockedLeftRightAlignments(locked);
				selectedEntity.setLockedLeftRightAlignments(locked);

				SS3Singleton.getSignStreamApplication()
						.getSignStreamSegmentPanel().repaint();
			}
		} else {
			// Unlocking changes no times; only the flags on both glosses are cleared.
			ndEntity.setLockedLeftRightAlignments(locked);
			selectedEntity.setLockedLeftRightAlignments(locked);

			SS3Singleton.getSignStreamApplication()
					.getSignStreamSegmentPanel().repaint();
		}
	}

	/**
	 * Copies the timing of the first gloss, which is the source despite the parameter name, onto
	 * the second gloss while keeping the second gloss's parts contiguous. The value goes first,
	 * then the edges of the holds and the onset/offset that touch the value. Outer edges are
	 * copied only where both glosses have the matching part.
	 */
	private void update(GlossChainedEventsEntity selectedEntity,
			GlossChainedEventsEntity ndEntity) {

		ChainedEvent value = selectedEntity.getTextValue();
		ChainedEvent onset = selectedEntity.getOnset();
		ChainedEvent initialHold = selectedEntity.getInitialHold();
		ChainedEvent offset = selectedEntity.getOffset();
		ChainedEvent finalHold = selectedEntity.getFinalHold();

		ChainedEvent ndValue = ndEntity.getTextValue();
		ChainedEvent ndOnset = ndEntity.getOnset();
		ChainedEvent ndInitialHold = ndEntity.getInitialHold();
		ChainedEvent ndOffset = ndEntity.getOffset();
		ChainedEvent ndFinalHold = ndEntity.getFinalHold();

		// The target value takes the source value's start and end, and every later step builds on
		// this new value.
		ndValue.getStartTimeInfo().setMovieTime(
				value.getStartTimeInfo().getMovieTime());
		ndValue.getEndTimeInfo().setMovieTime(
				value.getEndTimeInfo().getMovieTime());

		// check for presence of initial hold
		if (ndInitialHold != null) {
			// The innermost part before the value is closed up against the new value start: the
			// initial hold if there is one, else the onset.
			ndInitialHold.getEndTimeInfo().setMovieTime(
					ndValue.getStartTimeInfo().getMovieTime());
		}
		// if the initial hold is absent check for the onset
		else if (ndOnset != null) {
			ndOnset.getEndTimeInfo().setMovieTime(
					ndValue.getStartTimeInfo().getMovieTime());
		}

		// Here the onset ends where the copied initial hold starts. For example, with a source
		// initial hold from 80 and a value start of 100, the target hold becomes 80 to 100 and the
		// target onset ends at 80.
		if (initialHold != null && ndInitialHold != null) {
			ndInitialHold.getStartTimeInfo().setMovieTime(
					initialHold.getStartTimeInfo().getMovieTime());

			if (ndOnset != null) {
				ndOnset.getEndTimeInfo().setMovieTime(
						ndInitialHold.getStartTimeInfo().getMovieTime());
			}
		}
		// update start time of the onset
		if (onset != null && ndOnset != null) {
			// The onset start is copied only when both glosses have an onset; otherwise the target
			// onset keeps its old start.
			ndOnset.getStartTimeInfo().setMovieTime(
					onset.getStartTimeInfo().getMovieTime());
		}

		// update offset and final hold
		if (ndFinalHold != null) {
			// This mirrors the start side: the final hold, or else the offset, begins at the new
			// value end.
			ndFinalHold.getStartTimeInfo().setMovieTime(
					ndValue.getEndTimeInfo().getMovieTime());
		}
		// if there is no final hold, check for offset
		else if (ndOffset != null) {
			ndOffset.getStartTimeInfo().setMovieTime(
					ndValue.getEndTimeInfo().getMovieTime());
		}

		// update time of final hold and offset
		if (finalHold != null && ndFinalHold != null) {
			ndFinalHold.getEndTimeInfo().setMovieTime(
					finalHold.getEndTimeInfo().getMovieTime());
			if (ndOffset != null) {
				// The target offset then starts where the source final hold ends, so the offset
				// sits after the final hold.
				ndOffset.getStartTimeInfo().setMovieTime(
						finalHold.getEndTimeInfo().getMovieTime());
			}
		}
		if (offset != null && ndOffset != null) {
			ndOffset.getEndTimeInfo().setMovieTime(
					offset.getEndTimeInfo().getMovieTime());
		}
		// When the target gloss is also gloss/phonology locked, its holds are made to match the
		// source's holds exactly. Its dependent hand and hand shape are then stretched over the
		// resulting span.
		if (ndEntity.isLockedGlossPhonAlignments()) {
			ChainedEventsEntity depHandEntity = ndEntity
					.getDependentHandEntity();
			HandShapeEntity depHandShapeEntity = ndEntity
					.getDependentHandShapeEntity();
			int startTime = ndEntity.getValueOrTextValueEvent()
					.getStartTimeInfo().getMovieTime();
			int endTime = ndEntity.getValueOrTextValueEvent().getEndTimeInfo()
					.getMovieTime();
			SignStreamSegmentPanel panel = SS3Singleton
					.getSignStreamApplication().getSignStreamSegmentPanel();

			if (initialHold != null) {
				if (ndInitialHold != null) {
					ndInitialHold.getStartTimeInfo().setMovieTime(
							initialHold.getStartTimeInfo().getMovieTime());
					ndInitialHold.getEndTimeInfo().setMovieTime(
							initialHold.getEndTimeInfo().getMovieTime());
				} else {
					// A hold the target lacks is created on it from the source hold's start and
					// end time infos.
					ndInitialHold = new ChainedEvent(panel);
					ndInitialHold.setStartTimeInfo(initialHold
							.getStartTimeInfo().cloneTimeInfo());
					ndInitialHold.setEndTimeInfo(initialHold.getEndTimeInfo()
							.cloneTimeInfo());
					ndEntity.setInitialHoldEvent(ndInitialHold);
				}
				// The span start comes from the source hold and replaces the value-based start
				// read above. The end is handled the same way below.
				startTime = initialHold.getStartTimeInfo().getMovieTime();
			} else {
				// A source without an initial hold removes the target's initial hold, so both
				// glosses end up with the same set of holds.
				ndEntity.setInitialHoldEvent(null);
			}
			if (finalHold != null) {
				if (ndFinalHold != null) {
					ndFinalHold.getStartTimeInfo().setMovieTime(
							finalHold.getStartTimeInfo().getMovieTime());
					ndFinalHold.getEndTimeInfo().setMovieTime(
							finalHold.getEndTimeInfo().getMovieTime());
				} else {
					ndFinalHold = new ChainedEvent(panel);
					ndFinalHold.setStartTimeInfo(finalHold.getStartTimeInfo()
							.cloneTimeInfo());
					ndFinalHold.setEndTimeInfo(finalHold.getEndTimeInfo()
							.cloneTimeInfo());
					ndEntity.setFinalHoldEvent(ndFinalHold);
				}
				endTime = finalHold.getEndTimeInfo().getMovieTime();
			} else {
				ndEntity.setFinalHoldEvent(null);
			}

			if (depHandEntity != null) {
				ChainedEventsEntity prevEntity = depHandEntity
						.getPreviousEntity();
				ChainedEventsEntity nextEntity = depHandEntity.getNextEntity();
				// This uses the same neighbour rule as canUpdate: touching a neighbour's boundary
				// is allowed, overlapping it is not.
				boolean possibleToUpdateStartTime = prevEntity == null
						|| (prevEntity != null && prevEntity.getEndTimeInfo()
								.getMovieTime() <= startTime);
				boolean possibleToUpdateEndTime = nextEntity == null
						| (nextEntity != null && nextEntity.getStartTimeInfo()
								.getMovieTime() >= endTime);
				if (!possibleToUpdateStartTime || !possibleToUpdateEndTime) {
					SS3Singleton.getErrorMessages().showErrorMessage(
							ErrorMessages.CANT_LOCK_GLOSSES);
					// This leaves only this method. The caller checks this case before calling.
					return;
				}

				// This is reached only when both ends fit. The dependent hand's value event and
				// the hand shape then take the span.
				depHandEntity.getValueOrTextValueEvent().getStartTimeInfo()
						.setMovieTime(startTime);
				depHandEntity.getValueOrTextValueEvent().getEndTimeInfo()
						.setMovieTime(endTime);
				if (depHandShapeEntity != null) {
					depHandShapeEntity.setStartTime(startTime);
					depHandShapeEntity.setEndTime(endTime);
				}
			}
		}
	}

	/**
	 * Tells whether the target's dependent hand can follow the span that update would give it,
	 * showing the error if not.
	 */
	private boolean canUpdate(GlossChainedEventsEntity source,
			GlossChainedEventsEntity target) {
		ChainedEventsEntity depHandEntity = target.getDependentHandEntity();
		// Nothing can block the update when the target is not gloss/phonology locked or has no
		// dependent hand.
		if (!target.isLockedGlossPhonAlignments() || depHandEntity == null) {
			return true;
		}
		// Predicts the span that update will use. If the target's value-or-text-value event is its
		// text value, update will have overwritten it with the source's text value, so the
		// source's text value is used. Otherwise the target's own event stands.
		ChainedEvent span = target.getValueOrTextValueEvent() == target
				.getTextValue() ? source.getTextValue() : (ChainedEvent) target
				.getValueOrTextValueEvent();
		// Source holds override the ends, as they do in update. For example, a source initial hold
		// from 70 over a span starting at 100 gives a start of 70; a dependent-hand neighbour that
		// ends at 80 then causes a refusal.
		int startTime = source.getInitialHold() != null ? source
				.getInitialHold().getStartTimeInfo().getMovieTime() : span
				.getStartTimeInfo().getMovieTime();
		int endTime = source.getFinalHold() != null ? source.getFinalHold()
				.getEndTimeInfo().getMovieTime() : span.getEndTimeInfo()
				.getMovieTime();
		ChainedEventsEntity prevEntity = depHandEntity.getPreviousEntity();
		ChainedEventsEntity nextEntity = depHandEntity.getNextEntity();
		if ((prevEntity != null && prevEntity.getEndTimeInfo().getMovieTime() > startTime)
				|| (nextEntity != null && nextEntity.getStartTimeInfo()
						.getMovieTime() < endTime)) {
			SS3Singleton.getErrorMessages().showErrorMessage(
					ErrorMessages.CANT_LOCK_GLOSSES);
			return false;
		}
		return true;
	}
}
