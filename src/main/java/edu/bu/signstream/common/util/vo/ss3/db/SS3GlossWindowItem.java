package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;

import java.util.ArrayList;

/**
 * An utterance: a labelled span of a segment tier, with the statement fields (per coding-scheme
 * field, the entities it holds), its participant and annotator, and the copies of it that other
 * segment tiers show.
 */
public class SS3GlossWindowItem {

	private String partitionLabel;
	private String segmentLabel;
	private String id;
	private String label;
	private TimeInfo startTimeInfo;
	private TimeInfo endTimeInfo;
	private SS3Participant selectedParticipant;
	private SS3Participant selectedAnnotator;
	private PresentationEvent event;
	private ArrayList<String> participants = new ArrayList<String>();
	private ArrayList<SS3StatementField> statementFields = new ArrayList<SS3StatementField>();
	private ArrayList<SS3GlossWindowItem> dependentItems = new ArrayList<SS3GlossWindowItem>();

	public SS3GlossWindowItem(String partitionLabel, String segmentLabel) {
		this.partitionLabel = partitionLabel;
		this.segmentLabel = segmentLabel;
	}

	public String getPartitionLabel() {
		return partitionLabel;
	}

	public String getSegmentLabel() {
		return segmentLabel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public TimeInfo getStartTimeInfo() {
		return startTimeInfo;
	}

	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}

	public TimeInfo getEndTimeInfo() {
		return endTimeInfo;
	}

	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}

	public SS3Participant getSelectedParticipant() {
		return selectedParticipant;
	}

	public void setSelectedParticipant(SS3Participant selectedParticipant) {
		this.selectedParticipant = selectedParticipant;
	}

	public String getSelectedParticipantID() {
		return selectedParticipant == null ? null : selectedParticipant.getId();
	}

	public SS3Participant getSelectedAnotator() {
		return selectedAnnotator;
	}

	public void setSelectedAnnotator(SS3Participant selectedAnnotator) {
		this.selectedAnnotator = selectedAnnotator;
	}

	public String getSelectedAnnotatorID() {
		return selectedAnnotator == null ? null : selectedAnnotator.getId();
	}

	public void addParticipant(String participantID) {
		participants.add(participantID);
	}

	public ArrayList<String> getParticipants() {
		return participants;
	}

	public void setEvent(PresentationEvent event) {
		this.event = event;
	}

	public void addField(SS3StatementField field) {
		statementFields.add(field);
	}

	public ArrayList<SS3StatementField> getStatementFields() {
		return statementFields;
	}

	/**
	 * The statement field of this field id, or null.
	 */
	public SS3StatementField getSS3StatementField(String fieldID) {
		// Each statement field must have a non-null id; a duplicate field id returns the first.
		for (SS3StatementField field : statementFields) {
			if (field.getId().equals(fieldID)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Adds the copy of this utterance that another segment tier shows.
	 */
	public void addSS3GlossWindowItem(SS3GlossWindowItem item) {
		dependentItems.add(item);
	}

	/**
	 * The earliest start of the entities the utterance holds: its start may not move past it.
	 * Integer.MAX_VALUE when it holds none.
	 */
	public int getMaximalStartTime() {
		int time = Integer.MAX_VALUE;
		for (SS3StatementField field : statementFields) {
			for (SS3Entity entity : field.getSS3Entities()) {
				// Entities without items are skipped: their getStartTime of -1 would otherwise
				// become the minimum. Example: entities 200–500 and 150–400 give 150.
				if (!entity.getItems().isEmpty()) {
					time = Math.min(time, entity.getStartTime());
				}
			}
		}
		return time;
	}

	/**
	 * The latest end of the entities the utterance holds: its end may not move before it.
	 * Integer.MIN_VALUE when it holds none.
	 */
	public int getMinimalEndTime() {
		int time = Integer.MIN_VALUE;
		for (SS3StatementField field : statementFields) {
			for (SS3Entity entity : field.getSS3Entities()) {
				// Skipped for symmetry; -1 would not win a maximum. The same two entities give
				// 400.
				if (!entity.getItems().isEmpty()) {
					time = Math.max(time, entity.getEndTime());
				}
			}
		}
		return time;
	}

	/**
	 * Takes the label and times from the event that shows this utterance, where there is one.
	 */
	public void synchronize() {
		// Without an event the label and times stay as they are.
		if (event != null) {
			label = event.getText();
			startTimeInfo = event.getStartTimeInfo();
			endTimeInfo = event.getEndTimeInfo();
		}
	}

	/**
	 * A copy with the same labels, participant, annotator and statement fields, and its own
	 * times.
	 */
	public SS3GlossWindowItem clone() {
		SS3GlossWindowItem item = new SS3GlossWindowItem(partitionLabel, segmentLabel);
		item.id = id;
		item.label = label;
		// Both times must be set, or this throws; the copy gets its own TimeInfo objects.
		item.startTimeInfo = startTimeInfo.cloneTimeInfo();
		item.endTimeInfo = endTimeInfo.cloneTimeInfo();
		item.selectedParticipant = selectedParticipant;
		item.selectedAnnotator = selectedAnnotator;
		// The statement field objects are shared with the original, not copied; participant ids,
		// dependent items and the event are not carried over.
		item.statementFields.addAll(statementFields);
		return item;
	}
}
