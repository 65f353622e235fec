package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.LabelObject;

import java.util.ArrayList;

/**
 * The fields of one segment tier of a participant as shown in an utterance pane: the wrappers
 * of every coding-scheme field, the tier field its utterances come from and the labels of its
 * rows.
 */
public class Segment {

	/**
	 * Empty until setID is called.
	 */
	private String id = "";
	private String participantID;
	private PresentationField parentField;
	private FieldWrappersCollection fieldWrappersCollection = new FieldWrappersCollection();
	private LabelObject rootLabelObject;
	private ArrayList<String> noteIDs = new ArrayList<String>();

	public Segment(PresentationField parentField, String participantID) {
		this.parentField = parentField;
		this.participantID = participantID;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getParticipantID() {
		return participantID;
	}

	public PresentationField getParentField() {
		return parentField;
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return fieldWrappersCollection;
	}

	public FieldWrapper getFieldWrapper(String type) {
		return fieldWrappersCollection.getFieldWrapper(type);
	}

	public LabelObject getRootLabelObject() {
		return rootLabelObject;
	}

	public void setRootLabelObject(LabelObject rootLabelObject) {
		this.rootLabelObject = rootLabelObject;
	}

	public ArrayList<String> getNoteIDs() {
		return noteIDs;
	}

	/**
	 * Replaces the list reference; getNoteIDs then returns this same list.
	 */
	public void setNotesIDs(ArrayList<String> noteIDs) {
		this.noteIDs = noteIDs;
	}

	/**
	 * Start of the earliest utterance of the tier, -1 when it has none.
	 */
	public int getStartTime() {
		// -1 also marks "none yet". Every entity must be a PresentationEventsEntity or the cast
		// throws. Example: starts 400, 120, 900 give 120.
		int startTime = -1;
		for (Object entity : parentField.getEntities()) {
			int time = ((PresentationEventsEntity) entity).getStartTime();
			if (startTime == -1 || time < startTime)
				startTime = time;
		}
		return startTime;
	}

	/**
	 * End of the latest utterance of the tier, -1 when it has none.
	 */
	public int getEndTime() {
		int endTime = -1;
		for (Object entity : parentField.getEntities())
			endTime = Math.max(endTime, ((PresentationEventsEntity) entity).getEndTime());
		return endTime;
	}
}
