/*
 * Holds the start and end coordinates of a hand shape while it is created; setting the end
 * coordinate also moves the segment panel's slider to that coordinate, and setting the start does
 * not.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;

public class NewHandShapeEntity {

	private int startTimeCoord;
	private int endTimeCoord;
	private SignStreamSegmentPanel segmentPanel;
	
	
	public NewHandShapeEntity(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}
	
	public int getEndTimeCoord() {
		return endTimeCoord;
	}

	public int getStartTimeCoord() {
		return startTimeCoord;
	}

	public void setEndTimeCoord(int coord) {
		endTimeCoord = coord;
		Slider slider = segmentPanel.getSlider();
		slider.setSliderPosition(coord, true);
	}

	public void setStartTimeCoord(int coord) {
		startTimeCoord = coord;
	}
	
	public String toString() {
		return "NewHandShapeEntity: startTimeCoord = " + startTimeCoord + ", endTimeCoord = " + endTimeCoord;
	}
	

}
