/*
 * Holds one sub-entity's hand-shape events in a list kept in start-time order: each add and delete
 * calls sortEvents afterwards. Lookups scan the list from the front and return the first match.
 * getFirstEvent and getLastEvent scan start times rather than relying on the sort. The adjust and
 * set methods change the time info of the first, last or selected event in place, so such an event
 * must exist.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.CollectionManager;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HandShapesManager extends CollectionManager {

	private ArrayList<HandShapeEvent> collection = new ArrayList<HandShapeEvent>();
	private SignStreamSegmentPanel segmentPanel = null;

	public HandShapesManager(SignStreamSegmentPanel segmentPanel){
		this.segmentPanel = segmentPanel;
	}

	public void deleteEntity() {
		collection.clear();
	}

	public boolean hasEvents() {
		return !(collection.isEmpty());
	}

	public void addHandShape(String vID, String toolTipText, int startTime) {
		// Only the start time is set on the new value; no end time is given here.
		TrackValue value = new TrackValue();
		value.setValueId(vID);
		TimeInfo timeInfo = new TimeInfo();
		timeInfo.setMovieTime(startTime);
		value.setStartTimeInfo(timeInfo);
		value.setTextValue(toolTipText);
		HandShapeEvent event = new HandShapeEvent(value, segmentPanel);
		collection.add(event);
		sortEvents();
	}

	public void addHandShape(TrackValue value) {
		HandShapeEvent event = new HandShapeEvent(value, segmentPanel);
		addHandShape(event);
	}
	
	public void addHandShape(SS3Item item){
		HandShapeEvent event = new HandShapeEvent(item,segmentPanel);
		event.setImageID(item.getImageID());
		addHandShape(event);
	}
	
	public void addHandShape(HandShapeEvent event){
		collection.add(event);
		sortEvents();
	}
	
	public ArrayList<HandShapeEvent> getHandShapesCollection(){
		return collection;
	}

	public HandShapeEvent getSelectedHandShapeEvent() {
		HandShapeEvent event = null;

		for (int i = 0; i < collection.size(); i++) {
			event = (HandShapeEvent)collection.get(i);
			if (event.isSelected())
				return event;
		}

		return null;
	}

	public void deleteHandShape(String vID, int startTime) {
		HandShapeEvent event = null;

		for (int i = 0; i < collection.size(); i++) {
			event = (HandShapeEvent)collection.get(i);
			// The id is turned into a string and compared case-insensitively.
			String vlID = event.getID() + "";
			if (vlID.equalsIgnoreCase(vID)) {
				collection.remove(event);
			}
		}

		sortEvents();
	}

	/**
	 * Orders events by start movie time through a map keyed by that time. Events with the same
	 * start time share one key and are kept in a list under it, in their current order. The sorted
	 * keys then take each event from its list once.
	 */
	public void sortEvents() {
		HandShapeEvent event = null;
		// One key per event, duplicates included, so each repeated time takes one event off its
		// list. Times 7, 3, 7 (events a, b, c) give sorted keys 3, 7, 7 and the order b, a, c.
		int[] keys = new int[collection.size()];

		HashMap<String, ArrayList<HandShapeEvent>> map = new HashMap<String, ArrayList<HandShapeEvent>>();

		for (int i = 0; i < collection.size(); i++) {
			event = (HandShapeEvent)collection.get(i);
			Util.putEntity(map, event.getStartTimeInfo().getMovieTime(), event);
			keys[i] = event.getStartTimeInfo().getMovieTime();
		}

		Arrays.sort(keys);

		// Empties the list; until the loop below puts them back, the events are held only in the
		// map.
		collection.removeAll(collection);

		for (int j = 0; j < keys.length; j++) {
			collection.add(Util.takeEntity(map, keys[j]));
		}
	}

	public void unselectEntity(){
		HandShapeEvent event = null;
		for (int i = 0; i < collection.size(); i++) {
			event = (HandShapeEvent)collection.get(i);
			event.unselect();
		}
	}

	public Event getSelectedEvent(){
		HandShapeEvent event = null;
		for (int i = 0; i < collection.size(); i++) {
			event = (HandShapeEvent)collection.get(i);
			if (event.isSelected())
				return event;
		}
		return null;
	}

	public Event getEventAt(int x) {
		HandShapeEvent event = null;

		for (int i = 0; i < collection.size(); i++) {
			event = (HandShapeEvent)collection.get(i);
			if (event.contains(x))
				return event;
		}
		return null;
	}

	public Event getFirstEvent(){
		if (collection.size() == 0){
			return null;
		}
		HandShapeEvent event = (HandShapeEvent)collection.get(0);
		for(int i=1;i<collection.size();i++){
			HandShapeEvent hsEvent = (HandShapeEvent)collection.get(i);
			// Strict < keeps the earliest-listed event among equal earliest start times.
			if(hsEvent.getStartTimeInfo().getMovieTime()<event.getStartTimeInfo().getMovieTime()){
				event=hsEvent;
			}
		}
		return event;
	}
  public Event getLastEvent(){
	  if (collection.size() <= 0) {
		return null;
	  }
	  HandShapeEvent event = (HandShapeEvent)collection.get(0);
	  for(int i=1;i<collection.size();i++){
		  HandShapeEvent hsEvent = (HandShapeEvent)collection.get(i);
		  // Compares start times, and strict > keeps the earliest-listed event among equal latest
		  // start times.
		  if(hsEvent.getStartTimeInfo().getMovieTime()>event.getStartTimeInfo().getMovieTime()){
			  event=hsEvent;
		  }
	  }
	  return event;
  }
  
  public void resetAll(){
		HandShapeEvent event = null;
		for (int i = 0; i < collection.size(); i++) {
			event = (HandShapeEvent)collection.get(i);
			event.reset();
		}
  }

public boolean adjustEntity(int startTime, int endTime) {
	  // The start goes to the first event and the end to the last; with a single event both values
	  // land on that one event.
	  setEntityStartTime(startTime);
	  setEntityEndTime(endTime);
	  return true;
}

public boolean setEntityStartTime(int time) {
	  Event event = getFirstEvent();
	  event.getStartTimeInfo().setMovieTime(time);
	  return true;
}

public boolean setEntityEndTime(int time) {
  Event event = getLastEvent();
  event.getEndTimeInfo().setMovieTime(time);
  return true;
}

public boolean setSelectedEventStartTime(int time) {
  // Needs an event to be selected.
  Event event = getSelectedEvent();
  event.getStartTimeInfo().setMovieTime(time);
  return true;
}

public boolean setSelectedEventEndTime(int time) {
  Event event = getSelectedEvent();
  event.getEndTimeInfo().setMovieTime(time);
  return true;
}

}
