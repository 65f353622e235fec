package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.TrackValue;

import java.awt.Color;

/**
 * One value of an entity over a time span: the coding-scheme value id (VID), its text, and for
 * handshapes the image id. Not-yet-complete events also record whether their start and end are
 * final and which compound entities they join.
 */
public class SS3Item {

	private String id;
	private String text;
	private String imageID;
	private String noteID;
	private TimeInfo startTimeInfo;
	private TimeInfo endTimeInfo;
	private boolean textOnly = false;
	private boolean startTimeFinal = false;
	private boolean endTimeFinal = false;
	private String startCompaundEntityID = "";
	private String endCompaundEntityID = "";
	private Color color;

	public SS3Item() {
	}

	public SS3Item(String id, String imageID, TimeInfo startTimeInfo, TimeInfo endTimeInfo) {
		this.id = id;
		this.imageID = imageID;
		this.startTimeInfo = startTimeInfo;
		this.endTimeInfo = endTimeInfo;
	}

	/**
	 * Entered (typed, not yet placed) text at a start time.
	 */
	public SS3Item(String text, TimeInfo startTimeInfo) {
		// Id and end time stay null here; these constructors store id as given, without setId's
		// change of null to "".
		this.text = text;
		this.startTimeInfo = startTimeInfo;
	}

	/**
	 * A legacy track value: its value id, text and times.
	 */
	public SS3Item(TrackValue value) {
		// The value id is turned into its string form.
		this.id = "" + value.getValueId();
		this.text = value.getTextValue();
		this.startTimeInfo = value.getStartTimeInfo();
		this.endTimeInfo = value.getEndTimeInfo();
	}

	public String getId() {
		return id;
	}

	/**
	 * An event without a value id gives "", as its item read back from a file does (VID="").
	 */
	public void setId(String id) {
		// Null becomes "" so a saved and a re-read item compare the same.
		this.id = id == null ? "" : id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageID() {
		return imageID;
	}

	public void setImageID(String imageID) {
		this.imageID = imageID;
	}

	public String getNoteID() {
		return noteID;
	}

	public void setNoteID(String noteID) {
		this.noteID = noteID;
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

	public boolean isTextOnly() {
		return textOnly;
	}

	public void setTextOnly(boolean textOnly) {
		this.textOnly = textOnly;
	}

	public boolean isStartTimeFinal() {
		return startTimeFinal;
	}

	public void setStartTimeFinal(boolean startTimeFinal) {
		this.startTimeFinal = startTimeFinal;
	}

	public boolean isEndTimeFinal() {
		return endTimeFinal;
	}

	public void setEndTimeFinal(boolean endTimeFinal) {
		this.endTimeFinal = endTimeFinal;
	}

	public String getStartCompaundEntityID() {
		return startCompaundEntityID;
	}

	public void setStartCompaundEntityID(String startCompaundEntityID) {
		this.startCompaundEntityID = startCompaundEntityID;
	}

	public String getEndCompaundEntityID() {
		return endCompaundEntityID;
	}

	public void setEndCompaundEntityID(String endCompaundEntityID) {
		this.endCompaundEntityID = endCompaundEntityID;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
