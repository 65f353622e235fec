/*
 * Wraps one HandShapesManager as an EventsEntity. Most methods pass straight through to the
 * manager's sorted event list, while the selected flag inherited from EventsEntity is kept here.
 * getSS3Entity turns each event into an SS3Item holding its id, times and text. The time accessors
 * and setters work on the manager's first or last event, so they need at least one event.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class HandShapeSubEntity extends EventsEntity {

	/**
	 * Field initializers run after super(segmentPanel, field) returns, so this reads segmentPanel
	 * as the superclass constructor left it.
	 */
	private HandShapesManager manager = new HandShapesManager(segmentPanel);
	
	public HandShapeSubEntity(SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
	}
	
	public SS3Entity getSS3Entity() {
		SS3Entity entity = new SS3Entity();
		ArrayList<HandShapeEvent> events = manager.getHandShapesCollection();
		for (HandShapeEvent event : events) {
			// Null entries in the manager's list are skipped rather than written out.
			if (event != null) {
				SS3Item item = new SS3Item();
				item.setId(event.getID());
				item.setStartTimeInfo(event.getStartTimeInfo().cloneTimeInfo());
				item.setEndTimeInfo(event.getEndTimeInfo().cloneTimeInfo());
				item.setText(event.getText());
				entity.addItem(item);
			}
		}
		return entity;
	}

	public HandShapesManager getHandShapesManager() { return manager; }

	/**
	 * Always false, whatever the selected field holds; select and unselect still change that
	 * field, which selectEntityIfEventSelected returns.
	 */
	public boolean isSelected() {
		return false;
	}

	/**
	 * True when the range [coordx1, coordx2] contains the start or end coordinate, or lies
	 * inside the entity.
	 */
	public boolean isOverlapping(int coordx1, int coordx2) {
		// With start 10 and end 50, the range [20, 30] matches the third clause and [0, 15] the
		// first; [60, 70] matches none.
		int startCoord = getStartTimeCoordinate();
		int endCoord = getEndTimeCoordinate();
		
		return (coordx1 <= startCoord && coordx2 >= startCoord) || 
			   (coordx1 <= endCoord && coordx2 >= endCoord) ||
			   (coordx1 >= startCoord && coordx2 <= endCoord);
	}

	public int getStartTimeCoordinate() {
		ArrayList<HandShapeEvent> events = manager.getHandShapesCollection();
		// With no events, the start coordinate is 0.
		if (events.size() < 1) {
			return 0;
		}
		int startTimeCoord = events.get(0).getStartTimeCoordinate();
		for (HandShapeEvent event : events) {
			// Keeps the smallest start coordinate seen.
			startTimeCoord = (startTimeCoord < event.getStartTimeCoordinate()) ? startTimeCoord : event.getStartTimeCoordinate(); 
		}
		return startTimeCoord;
	}

	public Event getFirstEvent() {
		return manager.getFirstEvent();
	}

	public Event getLastEvent() {
		return manager.getLastEvent();
	}

	public int getEndTimeCoordinate() {
		ArrayList<HandShapeEvent> events = manager.getHandShapesCollection();
		// Starts from 0 and keeps the largest event start coordinate, not end coordinate, so the
		// right edge sits at the last event's start; with no events it is 0.
		int endTimeCoord = 0;
		for (HandShapeEvent event : events) {
			endTimeCoord = (endTimeCoord > event.getStartTimeCoordinate()) ? endTimeCoord : event.getStartTimeCoordinate(); 
		}
		return endTimeCoord;
	}

	/**
	 * Draws nothing.
	 */
	public void paint(Graphics2D g2d, double Y, Font font) {
		
	}

	public void addHandShape(SS3Item item) {
		manager.addHandShape(item);
	}

	public void addHandShape(HandShapeEvent event) {
		manager.addHandShape(event);
	}
	
	public void addHandShape(TrackValue value) {
		manager.addHandShape(value);
	}
	
	public void setStartTime(int startTime) {
		// Like the sub-entities manager, this collapses the first event to a single instant.
		Event event = manager.getFirstEvent();
		event.getStartTimeInfo().setMovieTime(startTime);
		event.getEndTimeInfo().setMovieTime(startTime);
	}

	public void setEndTime(int endTime) {
		Event event = manager.getLastEvent();
		event.getEndTimeInfo().setMovieTime(endTime);
		event.getStartTimeInfo().setMovieTime(endTime);
	}

	public int getEndTime() { return manager.getLastEvent().getEndTimeInfo().getMovieTime(); }

	public int getStartTime() { return manager.getFirstEvent().getStartTimeInfo().getMovieTime(); }

	public boolean selectEntityIfEventSelected() {
		// Selects the entity when any of its events is selected; the returned flag may also be
		// true from an earlier select().
		if (manager.getSelectedEvent() != null) {
			select();
		}
		return selected;
	}

	public boolean selectEventIfEntitySelected() {
		// Short-circuit: the first event is selected only when the entity is already selected.
		return (selected && manager.getFirstEvent().select());
	}

	public boolean select() {
		selected = true;
		return selected;
	}

	public boolean unselect() {
		selected = false;
		// Unselecting the entity also clears the selection on every one of its events.
		manager.unselectEntity();
		return selected;
	}

	public TimeInfo getStartTimeInfo() { return manager.getFirstEvent().getStartTimeInfo(); }

	public TimeInfo getEndTimeInfo() { return manager.getLastEvent().getEndTimeInfo(); }

	public boolean adjustEntity(int x1, int x2) {
		return manager.adjustEntity(x1, x2);
	}

	public Event getSelectedEvent() {
		return manager.getSelectedEvent();
	}

	public void reset() {
		manager.resetAll();
	}

	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		manager.getLastEvent().setEndTimeInfo(endTimeInfo);		
	}

	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		manager.getFirstEvent().setStartTimeInfo(startTimeInfo);
	}

	public boolean delete() {
		manager.deleteEntity();
		return true;
	}

	public Event getEventAt(int x) {
		return manager.getEventAt(x);
	}

	public ArrayList getEventsToAdd() {
		ArrayList list = new ArrayList();
		list.add("Add HandShape");
		return list;
	}

	public String getToolTipText(int x) {
		HandShapeEvent event = (HandShapeEvent) manager.getEventAt(x);
		if (event == null) {
			return "";
		}
		StringBuilder toolTipText = new StringBuilder();
		toolTipText.append(event.getText());
		// A single event matches the first check and reads "starts at"; the time shown is always
		// the event's start time.
		if (event.equals(getFirstEvent())) {
			toolTipText.append(", starts at ");
		}
		else if (event.equals(getLastEvent())) {
			toolTipText.append(", ends at ");
		}
		else {
			toolTipText.append(", at ");
		}
		toolTipText.append(event.getStartTimeInfo().getMovieTime());
		return toolTipText.toString();
	}

	public boolean selectEvent(int x) {
		Event event = manager.getEventAt(x);
		if (event != null) {
			return event.select();
		} 
		return false;
	}
	
	public ArrayList<HandShapeEvent> getEvents() {
		return manager.getHandShapesCollection();
	}

}
