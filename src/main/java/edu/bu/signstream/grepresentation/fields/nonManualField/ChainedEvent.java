/*
 * Models one time span on a non-manual track: an id, display text, optional tooltip text, start
 * and end TimeInfo, selection and highlight flags, and a color. Times are stored as movie times.
 * The coordinate getters and setters convert to and from x positions through the segment panel's
 * zoomer, so those calls need a non-null panel. An event can be filled from a TrackValue or an
 * SS3Item and turned back into an SS3Item, and that round trip is also how it is cloned.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;

public class ChainedEvent  implements Event {
	protected String id;
	protected String text;
	protected String ttText;
	protected TimeInfo startTimeInfo = new TimeInfo();
	protected TimeInfo endTimeInfo = new TimeInfo();
	
	public boolean isLockedStartTime() {
		return lockedStartTime;
	}

	public void setLockedStartTime(boolean lockedStartTime) {
		this.lockedStartTime = lockedStartTime;
	}

	public boolean isLockedEndTime() {
		return lockedEndTime;
	}

	public void setLockedEndTime(boolean lockedEndTime) {
		this.lockedEndTime = lockedEndTime;
	}

	/**
	 * Both lock flags start true; the code here only stores and returns them and never checks
	 * them.
	 */
	private boolean lockedStartTime = true;
	private boolean lockedEndTime = true;
	
	protected int startTime = -1;
	protected int endTime;

	private Color color = null;

	/**
	 * Supplies the zoomer whose converter maps between movie time and pixel coordinate; every
	 * coordinate method dereferences it.
	 */
	protected SignStreamSegmentPanel segmentPanel;
	
	protected boolean selected = false;
	private boolean highlighted = false;
	
	public ChainedEvent(TrackValue value, SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		// A null value is ignored, so the event keeps its default empty TimeInfo objects.
		setTrackValue(value);
	}
	
	public ChainedEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		// Unlike the TrackValue path, the item is dereferenced at once, so it must not be null.
		setSS3Item(item);
	}
	
	 public ChainedEvent(SignStreamSegmentPanel segmentPanel) {
		 this.segmentPanel = segmentPanel;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	public void setColor(Color color) {
		this.color = color;
	}	

	public Color getColor() {
		return color;
	}
	
	public void setID(String id) {
		this.id = id;
	}
	
	public String getID() {
		return this.id;
	}

	/**
	 * Only the start time is checked: a start movie time of -1 means no event, whatever the end
	 * holds.
	 */
	public boolean isExist() {
		if (this.startTimeInfo.getMovieTime() == -1) {
			return false;
		}
		return true;
	}
	
	public TimeInfo getStartTimeInfo() {
		return startTimeInfo;
	}

	public TimeInfo getEndTimeInfo() {
		return endTimeInfo;
	}

	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}
	
	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}

	public int getStartTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(this.startTimeInfo.getMovieTime());
	}

	public int getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(this.endTimeInfo.getMovieTime());
	}
	
	/**
	 * Dragging the start past the end swaps the roles so that start never exceeds end; e.g. with
	 * the end at x=200 and coord=250, the end becomes time(250) and the start becomes time(200).
	 */
	public void setStartTimeCoordinate(int coord) {
		int endTimeCoord = getEndTimeCoordinate();
		if (coord > endTimeCoord) {
			this.endTimeInfo.setMovieTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(coord));
			this.startTimeInfo.setMovieTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(endTimeCoord));
		} else {
			this.startTimeInfo.setMovieTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(coord));
		}
	}
		
	/**
	 * Mirrors setStartTimeCoordinate: if coord falls before the current start, the start moves to
	 * coord and the end takes the old start position.
	 */
	public void setEndTimeCoordinate(int coord) {
		int startTimeCoord = getStartTimeCoordinate();
		if (startTimeCoord > coord) {
			this.endTimeInfo.setMovieTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(startTimeCoord));
			this.startTimeInfo.setMovieTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(coord));
		} else {
			this.endTimeInfo.setMovieTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(coord));
		}
	}
	
	/**
	 * Both bounds are inclusive, so a zero-length event matches only at its exact x.
	 */
	public boolean contains(int x) {
		return (getStartTimeCoordinate() <= x && x <= getEndTimeCoordinate());
	}
	
	public void reset() {
		unselect();
		selected = false;
	}

	/**
	 * Selecting always highlights as well, and unselect clears both flags; the returned value is
	 * always true.
	 */
	public boolean select() {
		highlight();
		selected = true;
		
		return selected;
	}
	
	public boolean unselect() {
		selected = false;
		unhighlight();
		return true;
	}
	
	public void highlight() {
		highlighted = true;
	}
	
	public void unhighlight() {
		highlighted = false;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public String getToolTipText() {
		// The difference is divided by 1000 and labelled as seconds; e.g. start 1200 and end 3700
		// with text "Onset" give "Onset, 2.5 sec".
		double duration = (double)(getEndTimeInfo().getMovieTime() - getStartTimeInfo().getMovieTime());
		// An empty or null tooltip text falls back to the display text.
		String t = (this.ttText != null && this.ttText.length() > 0) ? this.ttText : this.text;
		return t + ", " + (double)(duration / 1000) + " sec";
	}
	
	public String getText() {
		// Null text is reported as an empty string.
		return (this.text == null) ? "" : this.text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setToolTipText(String ttText) {
		this.ttText = ttText;
	}

	public void setTrackValue(TrackValue value) {
		if (value != null) {
			// The value id is turned into a String by concatenation with "".
			this.id = "" + value.getValueId();
			this.text = value.getTextValue();
			this.startTimeInfo = value.getStartTimeInfo(); 	
			this.endTimeInfo = value.getEndTimeInfo(); 
		}
	}
	
	public void setSS3Item(SS3Item item) {
		this.id = item.getId();
		this.text = item.getText();
		this.startTimeInfo = item.getStartTimeInfo();
		this.endTimeInfo = item.getEndTimeInfo();
	}
	
	/**
	 * Builds a fresh SS3Item from the id, text and both TimeInfo references; color, tooltip text,
	 * selection and lock flags are not carried.
	 */
	public SS3Item getSS3Item() {
		SS3Item item = new SS3Item();
		item.setId(this.id);
		item.setStartTimeInfo(this.startTimeInfo);
		item.setEndTimeInfo(this.endTimeInfo);
		item.setText(this.text);	
		return item;
	}
	
	/**
	 * Because the copy is made through getSS3Item, the clone shares the panel but starts with
	 * default color, tooltip text, selection, highlight and lock flags.
	 */
	public ChainedEvent cloneChainedEvent() {
		return new ChainedEvent(this.getSS3Item(), this.segmentPanel);
	}
}
