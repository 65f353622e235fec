/*
 * Keeps the ChainedEvents of one movement entity in insertion order and applies edits to them.
 * First and last events are found by comparing start movie times, not list position. The
 * neighbours of the selected event are found by list position instead. Edge drags convert the
 * pixel position to time through the segment panel's zoomer. Any drag that would make an event or
 * its neighbour 33 or shorter asks deleteEventConfirmDialog, which returns false, so such drags
 * are refused.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

public class MovementEventsCollection 
{
	private ArrayList events = new ArrayList();
	private SignStreamSegmentPanel segmentPanel;
	
	public MovementEventsCollection(SignStreamSegmentPanel segmentPanel) 
	{
		this.segmentPanel = segmentPanel;
	}
	
	public void addEvent(ChainedEvent event)
	{
		events.add(event);
	}
	
	public void remove(ChainedEvent event)
	{
		events.remove(event);
	}
	
	public ChainedEvent getFirstEvent()
	{
		// An empty list gives null, which callers in MovementEntity must handle.
		if  (events.size()==0) return null;
		
		ChainedEvent event = (ChainedEvent)events.get(0);
		for (int i=1; i<events.size(); i++)
		{
			ChainedEvent evnt = (ChainedEvent)events.get(i);
			// The strict less-than keeps the earlier-listed event when start times are equal.
			if (evnt.getStartTimeInfo().getMovieTime() < event.getStartTimeInfo().getMovieTime())
			{
				event = evnt;
			}
		}
		return event;
	}
	
	public ChainedEvent getLastEvent()
	{
		if  (events.size()==0) return null;
		
		ChainedEvent event = (ChainedEvent)events.get(0);
		for (int i=1; i<events.size(); i++)
		{
			ChainedEvent evnt = (ChainedEvent)events.get(i);
			// Chosen by start time, not end time. With equal starts the earlier-listed event wins.
			if (evnt.getStartTimeInfo().getMovieTime() > event.getStartTimeInfo().getMovieTime())
			{
				event = evnt;
			}
		}
		return event;
	}
	
	
	public ChainedEvent getEventAt(int x)
	{
		for (int i=0; i<events.size() ; i++)
		{
			ChainedEvent event = (ChainedEvent)events.get(i);
			if (event.contains(x)) return event;
		}
		
		return null;
	}
	
	/**
	 * Needs a selected event, because getSelectedEvent returns null otherwise.
	 */
	public boolean setSelectedEventStartCoordinate(int coord) {

		double time = segmentPanel.getZoomer().
		        getCoordinateTimeConvertor().convertCoordinateToTime(coord);
		
		ChainedEvent event = getSelectedEvent();
		
		double eventDuration = event.getEndTimeInfo().getMovieTime()-time;
		// Example: with an end of 1000, a dragged start of 980 leaves 20, which is under 33, and
		// the refusing dialog makes this return false.
		if (eventDuration < 33.0) {
			if (deleteEventConfirmDialog()) {
				return events.remove(event);
			}
			else return false;
		}
		
		ChainedEvent bEvent = getBeforeSelectedEvent();
		if (bEvent == null) {
			event.setStartTimeCoordinate(coord);
			return true;
		}
		
		// Example: if the previous event starts at 400 and the new time is 500, the gap is 100.
		// Both edges then move to coord, so the two events stay joined.
		double duration = time - bEvent.getStartTimeInfo().getMovieTime();
		if (duration > 33.0) {
			event.setStartTimeCoordinate(coord);
			bEvent.setEndTimeCoordinate(coord);
			return true;
		}
		else {
			if (deleteEventConfirmDialog()) {
				events.remove(bEvent);
				event.setStartTimeCoordinate(coord);
				return true;
		}
		else return false;
		}
	}
	
	public boolean setSelectedEventEndCoordinate(int coord) {
		double time = segmentPanel.getZoomer().
		        getCoordinateTimeConvertor().convertCoordinateToTime(coord);
		
		ChainedEvent event = getSelectedEvent();
		
		double eventDuration = time-event.getStartTimeInfo().getMovieTime();
		// Example: a start of 400 and a dragged end of 420 leave 20, which is below 33, so the
		// drag is refused.
		if (eventDuration < 33.0) {
			if (deleteEventConfirmDialog()) {
				return events.remove(event);
			}
			else return false;
		}
		
		ChainedEvent aEvent = getAfterSelectedEvent();
		if (aEvent == null) {
			event.setEndTimeCoordinate(coord);
			return true;
		}
		
		// The gap is measured to the following event's end, so that event must keep more than 33
		// units.
		double duration = aEvent.getEndTimeInfo().getMovieTime() - time;
		
		if (duration > 33.0) {
			event.setEndTimeCoordinate(coord);
			aEvent.setStartTimeCoordinate(coord);
			return true;
		}
		else {
			if (deleteEventConfirmDialog()) {
				event.setEndTimeCoordinate(coord);
				return events.remove(aEvent);
		}
		else return false;
		}
	}

	
	// Deleting an event that became too short is never confirmed.
	public boolean deleteEventConfirmDialog()
	{
		return false;
		
		}
	
	
	/**
	 * The previous event by list index, which matches time order only if events were added in time
	 * order.
	 */
	private ChainedEvent getBeforeSelectedEvent() {
		for (int i=0; i<events.size(); i++) {
			ChainedEvent event = (ChainedEvent)events.get(i);
			if (event.isSelected() && i > 0) {
				return (ChainedEvent)events.get(i-1);
			}
		}
		return null;
	}
	
	private ChainedEvent getAfterSelectedEvent() {
		for (int i=0; i<events.size(); i++) {
			ChainedEvent event = (ChainedEvent)events.get(i);
			if (event.isSelected() && i<events.size()-1) {
				return (ChainedEvent)events.get(i+1);
			}
		}
		return null;
	}

	/**
	 * Returns the first selected event in list order.
	 */
	public ChainedEvent getSelectedEvent()
	{
		for (int i=0; i<events.size() ; i++)
		{
			ChainedEvent event = (ChainedEvent)events.get(i);
			if (event.isSelected()) return event;
		}
		
		return null;
	}

	public void unselectEntity()
	{
		for (int i=0; i<events.size(); i++)
		{
			ChainedEvent event = (ChainedEvent)events.get(i);
			event.unselect();
		}
	}
	
	public boolean adjustEntity(int startTime, int endTime)
	{
		return true;
	}
	
	
	public void resetAll()
	{
		for (int i=0; i<events.size(); i++)
		{
			ChainedEvent event = (ChainedEvent)events.get(i);
			event.reset();
		}
	}
	
	public boolean deleteAll()
	{
		// Removing the list from itself empties it. The result is true if anything was removed and
		// false if it was already empty.
		return events.removeAll(events);
	}

	public ArrayList getEvents() {
		return events;
	}

}
