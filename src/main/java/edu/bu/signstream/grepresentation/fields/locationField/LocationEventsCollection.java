/*
 * Keeps the events of one location entity in insertion order and finds events by time, pixel or
 * selection. The first event is the one with the smallest start movie time. The last event is the
 * one with the largest start movie time. Both are found by a full scan, so list order does not
 * decide them except on ties. Lookups by pixel or by selection return the first match in list
 * order.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import java.util.ArrayList;

public class LocationEventsCollection {

	private ArrayList events = new ArrayList();

	public LocationEventsCollection() {
	};

	public void addEvent(LocationEvent event) {
		events.add(event);
	}

	/**
	 * Strict less-than keeps the earlier list entry on ties, so starts 300, 100, 100 give the
	 * second event. Gives null when empty.
	 */
	public LocationEvent getFirstEvent() {
		if (events.size() == 0) {
			return null;
		}

		LocationEvent event = (LocationEvent) events.get(0);
		for (int i = 1; i < events.size(); i++) {
			LocationEvent evnt = (LocationEvent) events.get(i);
			if (evnt.getStartTimeInfo().getMovieTime() < event
					.getStartTimeInfo().getMovieTime()) {
				event = evnt;
			}
		}

		return event;
	}

	/**
	 * Ranks by start time, not end time: an event from 50 to 500 loses to one from 60 to 70. On
	 * ties the earlier entry is kept.
	 */
	public LocationEvent getLastEvent() {
		if (events.size() == 0) {
			return null;
		}

		LocationEvent event = (LocationEvent) events.get(0);
		for (int i = 1; i < events.size(); i++) {
			LocationEvent evnt = (LocationEvent) events.get(i);
			if (evnt.getStartTimeInfo().getMovieTime() > event
					.getStartTimeInfo().getMovieTime()) {
				event = evnt;
			}
		}

		return event;
	}

	public LocationEvent getEventAt(int x) {
		for (int i = 0; i < events.size(); i++) {
			LocationEvent event = (LocationEvent) events.get(i);
			if (event.contains(x)) {
				return event;
			}
		}
		return null;
	}
	
	public LocationEvent getSelectedEvent() {
		for (int i = 0; i < events.size(); i++) {
			LocationEvent event = (LocationEvent) events.get(i);
			if(event.isSelected()){
				return event;
			}
		}
		return null;
	}

	public void unselectEntity() {
		for (int i = 0; i < events.size(); i++) {
			LocationEvent event = (LocationEvent) events.get(i);
			event.unselect();
		}
	}

	/**
	 * Both lookups are null together or not at all. With a single event, that event gets both the
	 * new start and the new end.
	 */
	public boolean adjustEntity(int startTime, int endTime) {

		LocationEvent fEvent = getFirstEvent();
		LocationEvent lEvent = getLastEvent();

		if (fEvent != null && lEvent != null) {
			fEvent.getStartTimeInfo().setMovieTime(startTime);
			lEvent.getEndTimeInfo().setMovieTime(endTime);
			return true;
		}
		return false;
	}

	public void resetAll() {
		for (int i = 0; i < events.size(); i++) {
			LocationEvent event = (LocationEvent) events.get(i);
			event.reset();
		}

	}

	/**
	 * Removing the list from itself empties it; returns true only if it held events.
	 */
	public boolean deleteAll() {
		return events.removeAll(events);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getEvents() {
		return events; 
	}

	


}
