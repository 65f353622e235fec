/*
 * Combines several HandShapeSubEntity objects into one timeline entity. Most queries walk the
 * sub-entities in list order and return the first non-null answer, or pool their events. getEvents
 * joins every sub-entity's events into one list, and getNextEvent and getPreviousEvent scan that
 * joined list, so ties depend first on sub-entity order and then on each sub-entity's own order.
 * The start and end getters and setters read getFirstEvent and getLastEvent, so they need at least
 * one event to be present.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.grepresentation.fields.Event;

import java.util.ArrayList;

public class HandShapeSubEntitiesManager {
	/**
	 * Sub-entities in insertion order; getSuperEntity treats element 0 as the super entity.
	 */
	private ArrayList<HandShapeSubEntity> collection = new ArrayList<HandShapeSubEntity>();

	/**
	 * Returns the event starting soonest after the given one. An event sharing the same start time
	 * but listed after it also counts as following, so among ties the first such event in list
	 * order wins. Returns null when nothing follows.
	 */
	public Event getNextEvent(Event eventToCompare) {
		int movieTimeToCompare = eventToCompare.getStartTimeInfo().getMovieTime();
		ArrayList events = getEvents();
		ArrayList followingEvents = new ArrayList();
		// indexOf uses equals and returns -1 when the event is not in the joined list; then i > -1
		// always holds, so every other event with the same start time counts as following.
		int indexToCompare = events.indexOf(eventToCompare);
		for (int i = 0; i < events.size(); i++) {
			Event event = (Event) events.get(i);
			if (movieTimeToCompare < event.getStartTimeInfo().getMovieTime()) {
				followingEvents.add(event);
			}
			else if ((movieTimeToCompare == event.getStartTimeInfo().getMovieTime()) && !eventToCompare.equals(event) && i > indexToCompare){
				followingEvents.add(event);
			}
		}
				
		if (followingEvents.size() == 0) {
			return null;
		}
		
		Event selectedEvent = (Event) followingEvents.get(0);
		// Strict > keeps the earlier candidate on ties, so for following times 5, 3, 3 the first
		// event at 3 is returned.
		for (int j = 1; j < followingEvents.size(); j++){
			Event fEvent = (Event) followingEvents.get(j);
			if (selectedEvent.getStartTimeInfo().getMovieTime() > fEvent.getStartTimeInfo().getMovieTime()) {
			   selectedEvent = fEvent;	
			}
		}
		
		return selectedEvent;
	}

	/**
	 * Mirror of getNextEvent: returns the event with the latest start time before the given one,
	 * counting equal-time events listed before it. Returns null when nothing precedes.
	 */
	public Event getPreviousEvent(Event eventToCompare) {
		int movieTimeToCompare = eventToCompare.getStartTimeInfo().getMovieTime();
		
		ArrayList events = getEvents();
		ArrayList precedingEvents = new ArrayList();
		// When the event is absent, indexOf gives -1 and i < -1 never holds, so no equal-time
		// event counts as preceding.
		int indexToCompare = events.indexOf(eventToCompare);
		for (int i = 0; i < events.size(); i++) {
			Event event = (Event) events.get(i);
			if (movieTimeToCompare > event.getStartTimeInfo().getMovieTime()) {
				precedingEvents.add(event);
			}
			else if ((movieTimeToCompare == event.getStartTimeInfo().getMovieTime()) && !eventToCompare.equals(event) && i < indexToCompare) {
				precedingEvents.add(event);
			}
		}
		
		if (precedingEvents.size() == 0) {
			return null;
		}
		
		Event selectedEvent = (Event) precedingEvents.get(0);
		for (int j = 1; j < precedingEvents.size(); j++){
			Event fEvent = (Event) precedingEvents.get(j);
			// Because of <=, a later candidate with an equal time replaces the current one, so
			// among the latest preceding times the last one in list order wins; for times 2, 4, 4
			// the second event at 4 is returned.
			if (selectedEvent.getStartTimeInfo().getMovieTime() <= fEvent.getStartTimeInfo().getMovieTime()) {
			   selectedEvent = fEvent;	
			}
		}
		
		return selectedEvent;
	}

	public void deleteEntity() {
		collection.clear();
	}

	public HandShapeSubEntity getSuperEntity() {
		// Needs a non-empty collection; ArrayList.get(0) throws IndexOutOfBoundsException
		// otherwise.
		return collection.get(0);
	}

	public void addSubEntity(HandShapeSubEntity entity) {
		collection.add(entity);
	}

	public ArrayList<HandShapeSubEntity> getSubEntities() {
		return collection;
	}

	public boolean isSelected() { return false; }

	/**
	 * Needs getFirstEvent to be non-null, that is, at least one sub-entity holding an event.
	 */
	public int getStartTimeCoordinate() { return getFirstEvent().getStartTimeCoordinate(); }

	/**
	 * Picks among each sub-entity's first event by end time, not start time. Returns null when
	 * no sub-entity has events; sub-entities with no events are skipped.
	 */
	public Event getFirstEvent() {
		if (collection.isEmpty()) {
			return null;
		}
		HandShapeSubEntity subEntity = (HandShapeSubEntity) collection.get(0);
		// This seed may be null when element 0 has no events; the loop then takes the first
		// non-null event it meets. Element 0 is visited again, which changes nothing.
		Event event = subEntity.getFirstEvent();
		for (HandShapeSubEntity subEnt : collection) {
			Event firstEvent = subEnt.getFirstEvent();
			if (firstEvent != null) {
				if (event == null || firstEvent.getEndTimeInfo().getMovieTime() < event.getEndTimeInfo().getMovieTime()) {
					event = firstEvent;
				}
			}
		}
		return event;
	}

	/**
	 * Compares last events by start time. Like getFirstEvent, a sub-entity with no events is
	 * skipped.
	 */
	public Event getLastEvent() {
		if (collection.isEmpty()) {
			return null;
		}
		HandShapeSubEntity subEntity = (HandShapeSubEntity) collection.get(0);
		Event event = subEntity.getLastEvent();
		for (HandShapeSubEntity subEnt : collection) {
			Event lastEvent = subEnt.getLastEvent();
			if (lastEvent != null && (event == null || lastEvent.getStartTimeInfo().getMovieTime() > event.getStartTimeInfo().getMovieTime())) {
				event = lastEvent;
			}
		}
		return event;
	}

	public int getEndTimeCoordinate() { return getLastEvent().getEndTimeCoordinate(); }

	public void setStartTime(int startTime) {
	  // Writes the new time to both the start and the end of the first event, so it becomes a
	  // single instant.
	  Event event = getFirstEvent();
	  event.getStartTimeInfo().setMovieTime(startTime);
	  event.getEndTimeInfo().setMovieTime(startTime);
	}
	
	public void setEndTime(int endTime) {
		// As in setStartTime, both ends of the last event get the same time.
		Event event = getLastEvent();
		event.getEndTimeInfo().setMovieTime(endTime);
		event.getStartTimeInfo().setMovieTime(endTime);
	}

	public int getEndTime() { return getLastEvent().getEndTimeInfo().getMovieTime(); }

	public int getStartTime() { return getFirstEvent().getStartTimeInfo().getMovieTime(); }

	public boolean selectEntityIfEventSelected() {
		Event event = null;
		for (HandShapeSubEntity subEnt : collection) {
			event = subEnt.getSelectedEvent();
			if (event != null) {
				// Only the first sub-entity holding a selected event is selected, and its select()
				// result is returned.
				return subEnt.select();
			}
		}
		return false;
	}

	public boolean selectEventIfEntitySelected() {
		for (HandShapeSubEntity subEnt : collection) {
			if (subEnt.isSelected()) {
				// Requires the selected sub-entity to have a first event.
				return subEnt.getFirstEvent().select();
			}
		}
		return false;
	}

	public boolean unselectEntity() {
		for (HandShapeSubEntity subEnt : collection) {
			subEnt.unselect();
		}
		return true;
	}

	public Event getSelectedEvent() {
		Event event = null;
		for (HandShapeSubEntity subEnt : collection) {
			event = subEnt.getSelectedEvent();
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	public void reset() {
		for (HandShapeSubEntity subEnt : collection) {
			subEnt.reset();
		}
	}

	/**
	 * Empties the list like deleteEntity but reports true.
	 */
	public boolean clear() {
		collection.clear();
		return true;
	}

	public Event getEventAt(int x) {
		Event event = null;
		// The first sub-entity in list order with an event containing x wins.
		for (HandShapeSubEntity subEnt : collection) {
			event = subEnt.getEventAt(x);
			if (event != null) {
				return event;
			}
		}
		return event;
	}

	public ArrayList getEventsToAdd() {
		ArrayList list = new ArrayList();
		list.add("Add HandShape");
		return list;
	}

	public String getToolTipText(int x) {
		// The cast relies on every sub-entity event being a HandShapeEvent.
		HandShapeEvent event = (HandShapeEvent) getEventAt(x);
		if (event == null) {
			return "";
		}
		StringBuffer toolTipText = new StringBuffer();
		toolTipText.append(event.getText());
		// The first-event test comes before the last-event test, so a lone event reads "starts
		// at". The time appended is always the start time, even after "ends at".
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
		Event event = getEventAt(x);
		if (event != null) {
			return event.select();
		} 
		return false;
	}
	
	public ArrayList<HandShapeEvent> getEvents() {
		// A fresh list on each call, so adding to or removing from it does not change any
		// sub-entity's own list.
		ArrayList list = new ArrayList();
		for (HandShapeSubEntity subEnt : collection) {
			list.addAll(subEnt.getEvents());
		}
		return list;
	}	
}
