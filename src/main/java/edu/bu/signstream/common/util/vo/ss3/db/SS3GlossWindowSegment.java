package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;

import java.util.ArrayList;

/**
 * A segment tier of a temporal partition (or the display time period): its utterances, the
 * participant it belongs to, its note, and whether it is the partition's default tier.
 */
public class SS3GlossWindowSegment {

	private String id;
	private String label;
	private SS3Participant participant;
	private SS3GlossWindowItemNote note;
	private boolean isDefault = false;
	private ArrayList<SS3GlossWindowItem> items = new ArrayList<SS3GlossWindowItem>();

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public SS3Participant getParticipant() {
		return participant;
	}

	public void setParticipant(SS3Participant participant) {
		this.participant = participant;
	}

	/**
	 * The participant's label, "" for a tier without a participant.
	 */
	public String getParticipantLabel() {
		// Lets callers print the tier without a null check.
		return participant == null ? "" : participant.getLabel();
	}

	public SS3GlossWindowItemNote getNote() {
		return note;
	}

	public void setNote(SS3GlossWindowItemNote note) {
		this.note = note;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Package-private so only SS3TemporalPartition.setDefaultSegment changes it, keeping this flag
	 * and the partition's default in step.
	 */
	void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void addSS3GlossWindowItem(SS3GlossWindowItem item) {
		items.add(item);
	}

	public ArrayList<SS3GlossWindowItem> getSS3GlossWindowItems() {
		return items;
	}

	/**
	 * Removes the utterance that the entity shows.
	 */
	public void delete(PresentationEventsEntity entity) {
		// SS3GlossWindowItem does not override equals, so this removes that same object; nothing
		// happens when it is absent.
		items.remove(entity.getSS3GlossWindowItem());
	}

	public void delete(EventsEntity entity) {
		// The entity must be a PresentationEventsEntity; any other kind throws ClassCastException.
		delete((PresentationEventsEntity) entity);
	}
}
