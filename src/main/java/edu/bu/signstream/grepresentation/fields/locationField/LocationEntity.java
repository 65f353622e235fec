/*
 * Groups the location events of one entity and shows them as a single span on the segment panel's
 * timeline. Start queries go to the collection's earliest-starting event. End queries go to its
 * latest-starting event. Pixel coordinates become movie time through the panel zoomer's converter.
 * Selection has two levels: the entity's own selected flag, which makes getSelectedEvent report
 * the entity itself, and the per-event flags held by the collection; unselect and reset clear
 * both. Edits made here write into the events' time objects in place.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class LocationEntity extends EventsEntity {

	/**
	 * Replaced by the collection passed to the constructor; every event query and edit below goes
	 * through it.
	 */
	private LocationEventsCollection events = new LocationEventsCollection();

	public LocationEntity(LocationEventsCollection events, String fieldID,
			SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		this.events = events;
	}

	public SS3Entity getSS3Entity() {
		SS3Entity entity = new SS3Entity();
		return entity;
	}

	public void addLocationEvent(LocationEvent event) {
		events.addEvent(event);
	}

	/**
	 * Writes the movie time into the earliest-starting event's own start object, so at least one
	 * event must exist; getFirstEvent gives null on an empty collection.
	 */
	public void setStartTime(int startTime) {
		getFirstEvent().getStartTimeInfo().setMovieTime(startTime);
	}

	public void setEndTime(int endTime) {
		getLastEvent().getEndTimeInfo().setMovieTime(endTime);
	}

	public int getStartTimeCoordinate() {
		return getFirstEvent().getStartTimeCoordinate();
	}

	/**
	 * This uses the last event's end coordinate, so the entity's right edge covers its last event's
	 * span.
	 */
	public int getEndTimeCoordinate() {
		return getLastEvent().getEndTimeCoordinate();
	}

	public Event getFirstEvent() {
		return events.getFirstEvent();
	}

	public Event getLastEvent() {
		return events.getLastEvent();

	}

	/**
	 * Returns 0 instead of failing when the entity has no events.
	 */
	public int getStartTime() {
		LocationEvent event = events.getFirstEvent();
		if (event == null) {
			return 0;
		}
		return event.getStartTimeInfo().getMovieTime();
	}

	public int getEndTime() {
		LocationEvent event = events.getLastEvent();
		if (event == null) {
			return 0;
		}
		return event.getEndTimeInfo().getMovieTime();
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		if (events.getSelectedEvent() != null) {
			select();
			return true;
		} else {
			return false;
		}

	}

	public ArrayList getEvents() {
		return events.getEvents();
	}

	public boolean selectEventIfEntitySelected() {
		return false;
	}

	/**
	 * Sets only the entity flag and touches no event, so getSelectedEvent then returns this
	 * entity.
	 */
	public boolean select() {
		selected = true;
		return selected;
	}

	/**
	 * Clears the entity flag and every event's flag, so neither level of selection survives.
	 */
	public boolean unselect() {
		selected = false;
		events.unselectEntity();
		return selected;
	}

	/**
	 * Converts both pixel edges to movie time, then moves the earliest event's start and the
	 * latest-starting event's end; any events between keep their times. Returns false when there
	 * are no events.
	 */
	public boolean adjustEntity(int x1, int x2) {
		CoordinateTimeConverter convertor = segmentPanel.getZoomer()
				.getCoordinateTimeConvertor();
		double startTime = convertor.convertCoordinateToTime(x1);
		double endTime = convertor.convertCoordinateToTime(x2);
		return events.adjustEntity((int) startTime, (int) endTime);
	}

	public Event getSelectedEvent() {
		// a selected entity reports itself as the selected event
		if (selected) {
			return this;
		}

		return events.getSelectedEvent();
	}

	public void reset() {
		selected = false;
		events.resetAll();
	}

	/**
	 * Empties the event list and returns true if it held any events. The entity itself stays in
	 * its collection until removed, for example by the collection's clean().
	 */
	public boolean delete() {
		return events.deleteAll();
	}

	public Event getEventAt(int x) {
		return events.getEventAt(x);
	}

	public void paint(Graphics2D g2d, double Y, Font font) {

	}

	/**
	 * Gives null when no event's padded hit zone covers x.
	 */
	public String getToolTipText(int x) {
		LocationEvent event = events.getEventAt(x);
		if (event != null) {
			return event.getToolTipText();
		}
		return null;
	}

	public ArrayList getEventsToAdd() {
		ArrayList list = new ArrayList();
		return list;
	}

	/**
	 * When the whole entity is selected, the earliest event's start moves. Otherwise the selected
	 * event's start moves, which needs one event to be selected. Both paths return true.
	 */
	public boolean setSelectedEventStartCoordinate(int coord) {
		if (selected) {
			LocationEvent event = events.getFirstEvent();
			event.setStartTimeCoordinate(coord);
			return true;
		} else {
			LocationEvent sEvent = events.getSelectedEvent();
			sEvent.setStartTimeCoordinate(coord);
			return true;
		}
	}

	public boolean setSelectedEventEndCoordinate(int coord) {
		if (selected) {
			LocationEvent event = events.getLastEvent();
			event.setEndTimeCoordinate(coord);
			return true;
		} else {
			LocationEvent sEvent = events.getSelectedEvent();
			sEvent.setEndTimeCoordinate(coord);
			return true;
		}
	}

	/**
	 * Selects only the first event in list order whose hit zone holds x; the entity flag is
	 * unchanged.
	 */
	public boolean selectEvent(int x) {
		Event event = events.getEventAt(x);
		if (event == null) {
			return false;
		} else {
			return event.select();
		}
	}

	public String toString() {
		return "OrientationEntity: " + super.toString();
	}

	/**
	 * Hands back the first event's own TimeInfo rather than a new one, or null when there are no
	 * events.
	 */
	public TimeInfo getStartTimeInfo() {
		LocationEvent event = events.getFirstEvent();
		if (event == null) {
			return null;
		}
		return event.getStartTimeInfo();
	}

	public TimeInfo getEndTimeInfo() {
		LocationEvent event = events.getLastEvent();
		if (event == null) {
			return null;
		}
		return event.getEndTimeInfo();
	}

	/**
	 * Does nothing when there are no events.
	 */
	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		LocationEvent event = events.getFirstEvent();
		if (event != null) {
			event.setStartTimeInfo(startTimeInfo);
		}
	}

	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		LocationEvent event = events.getLastEvent();
		if (event != null)
			event.setEndTimeInfo(endTimeInfo);
	}
}
