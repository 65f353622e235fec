/*
 * Represents one timed location value: an ID, a note ID, text, and start and end TimeInfo objects
 * in movie time, plus color, highlight and selection flags. Pixel coordinates are never stored.
 * Each coordinate getter or setter converts through the segment panel's zoomer at call time, so
 * results follow the current zoom. Values come in from a TrackValue or an SS3Item and go back out
 * as a new SS3Item.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;

public class LocationEvent implements Event {
	
	protected String id;
	protected String text;
	protected String ttText;
	/**
	 * Movie-time bounds; the coordinate methods read and write through these and need them to be
	 * non-null.
	 */
	protected TimeInfo startTimeInfo;
	protected TimeInfo endTimeInfo;
	private String noteID;
	private Color color = null;
	private boolean highlighted = false;
	protected boolean selected = false; 
	
	private SignStreamSegmentPanel segmentPanel = null;

	public LocationEvent(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public void highlight(){
		highlighted = true;	
	}

	@Override
	public void unhighlight(){
		highlighted = false;
	}
	
	@Override
	public boolean isHighlighted(){
		return highlighted;
	}



	@Override
	public Color getColor(){
		return color;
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
		return segmentPanel.getZoomer()
				.getCoordinateTimeConvertor().convertTimeToCoordinate(getStartTimeInfo().getMovieTime());
	}

	public int getEndTimeCoordinate() {
		return segmentPanel.getZoomer()
				.getCoordinateTimeConvertor().convertTimeToCoordinate(getEndTimeInfo().getMovieTime());
	}
	
	/**
	 * Converts the pixel to movie time and writes it into the existing start TimeInfo rather than
	 * replacing the object.
	 */
	public void setStartTimeCoordinate(int coord) {
		int startMovieTime = segmentPanel.getZoomer()
				.getCoordinateTimeConvertor().convertCoordinateToTime(coord);
		getStartTimeInfo().setMovieTime(startMovieTime);
	}

	public void setEndTimeCoordinate(int coord) {
		int endMovieTime = segmentPanel.getZoomer()
				.getCoordinateTimeConvertor().convertCoordinateToTime(coord);
		getEndTimeInfo().setMovieTime(endMovieTime);
	}

	// hit test with a 20 pixel tolerance on each side
	public boolean contains(int x) {
		return ((getStartTimeCoordinate() - 20) <= x)
				&& (x <= (getEndTimeCoordinate() + 20));
	}

	public String getToolTipText() {
		return ttText;
	}
	
	public void setToolTipText(String ttText) {
		this.ttText = ttText;
	}

	public boolean select() {
		selected =  true;
		return selected;
	}

	/**
	 * Always returns true, unlike select, which returns the new flag.
	 */
	public boolean unselect() {
		selected =  false;
		return true;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void reset() {
		unselect();
		selected = false;
	}

	/**
	 * A null value leaves every field as it was. The numeric value ID becomes the string ID. The
	 * note ID and tooltip are not set here.
	 */
	public void setTrackValue(TrackValue value)
	{
		if (value != null)
		{
			id = "" + value.getValueId();
			text = value.getTextValue();
			startTimeInfo = value.getStartTimeInfo();
			endTimeInfo = value.getEndTimeInfo();
		}
	}

	/**
	 * Copies the ID, note ID, text and both times; tooltip, color and flags keep their values.
	 */
	public void setSS3Item(SS3Item item)
	{
		id = item.getId();
		noteID = item.getNoteID();
		text = item.getText();
		startTimeInfo = item.getStartTimeInfo();
		endTimeInfo = item.getEndTimeInfo();
	}
	
	/**
	 * Builds a fresh item from the five stored fields; color, highlight, selection and tooltip are
	 * not carried over.
	 */
	public SS3Item getSS3Item(){
		SS3Item item = new SS3Item();
		item.setId(id);
		item.setNoteID(noteID);
		item.setStartTimeInfo(startTimeInfo);
		item.setEndTimeInfo(endTimeInfo);
		item.setText(text);
		return item;
	}
	
	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}
	
	
}
