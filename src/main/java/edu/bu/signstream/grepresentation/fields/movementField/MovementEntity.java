/*
 * Groups the movement events of one entity so the segment panel can select, resize, paint and save
 * them. The timing comes from the events collection: the start is the start of the event with the
 * earliest start time, and the end is the end of the event with the latest start time. When the
 * entity itself is selected, edge drags move its outer ends. Otherwise they are passed to the
 * selected event inside the collection, which applies a minimum length. getSS3Entity turns the
 * events back into SS3Items for storage.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class MovementEntity extends EventsEntity{

	/**
	 * The constructor replaces this collection with the one passed in, so this initial collection
	 * is never used after construction.
	 */
	private MovementEventsCollection events = new MovementEventsCollection(segmentPanel);
	                                         
	public MovementEntity(MovementEventsCollection events, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		this.events = events;
	}
	
	/**
	 * Builds one SS3Item per non-null event, in list order, under the entity's own ID; the
	 * reference ID is not copied.
	 */
	public SS3Entity getSS3Entity()
	{
		SS3Entity ent = new SS3Entity();
		ent.setID(getID());
		ArrayList col = events.getEvents();
		
		for(int i=0; i < col.size(); i++)
		 {
		 // The cast needs every stored element to be a ChainedEvent.
		 ChainedEvent event = (ChainedEvent)col.get(i);
		 if (event != null)
		  {
		   SS3Item item = new SS3Item();
		   item.setId(event.getID());
		   item.setStartTimeInfo(event.getStartTimeInfo());
		   item.setEndTimeInfo(event.getEndTimeInfo());	    
		   item.setText(event.getText());
		   ent.addItem(item);
		   }
		 }
		
		return ent;
	}
	
	
	public void addMovementEvent(ChainedEvent event) {
		events.addEvent(event);
	}
	
	/**
	 * Needs at least one event, because getFirstEvent returns null on an empty collection.
	 */
	public void setStartTime(int startTime)
	{
	  ChainedEvent event = events.getFirstEvent();
	  event.getStartTimeInfo().setMovieTime(startTime);
	}
	
	/**
	 * An end at or before the last event's start drops that event from the collection. The new end
	 * is then written to whichever event is now last.
	 */
	public void setEndTime(int endTime)
	{
	  ChainedEvent event = events.getLastEvent();
	  if (endTime <= event.getStartTimeInfo().getMovieTime()){
	    events.remove(event);
	    event = events.getLastEvent();
	    }
	  // The removal can leave the collection empty, and then there is no event to receive the new
	  // end.
	  if (event != null)
	    event.getEndTimeInfo().setMovieTime(endTime);
	}
	
	public Event getFirstEvent() {
		return events.getFirstEvent();
	}
	
	public Event getLastEvent() {
		return events.getLastEvent();
	}
	
	/**
	 * An empty entity reports 0 rather than failing.
	 */
	public int getStartTime() {
		Event event = events.getFirstEvent();
		if (event == null)
			return 0;
		else
			return event.getStartTimeInfo().getMovieTime();
	}
	
	public int getEndTime() {
		// The last event is picked by start time, so this is that event's end, not the largest end
		// among all events.
		Event event = events.getLastEvent();
		if (event == null)
			return 0;
		else
			return event.getEndTimeInfo().getMovieTime();
	}
	
	/**
	 * Passes a selection on a contained event up to the whole entity.
	 */
	public boolean selectEntityIfEventSelected() {
		if (events.getSelectedEvent() != null) {
			select();
			return true;
		}
		else
			return false;
	}
	
	public ArrayList getEvents(){
		return events.getEvents();
	}
	
	public boolean selectEventIfEntitySelected() {
		return false;
	}
	
	public boolean select() {
		selected = true;
		return selected;
	}
	
	/**
	 * Clears the entity flag and also every event's flag, so a later getSelectedEvent returns
	 * null.
	 */
	public boolean unselect() {
		selected = false;
		events.unselectEntity();
		return selected;
	}

	/**
	 * Pixel positions become times and are cut toward zero by the int casts. The collection's
	 * adjustEntity returns true without changing anything.
	 */
	public boolean adjustEntity(int x1, int x2) {
		CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
		double startTime = convertor.convertCoordinateToTime(x1);
		double endTime = convertor.convertCoordinateToTime(x2);
		return events.adjustEntity((int)startTime, (int)endTime);
	}

	/**
	 * A selected entity returns itself, so callers get the whole entity rather than one event.
	 */
	public Event getSelectedEvent() {
		if (selected)
			return this;
		else
			return events.getSelectedEvent();
	}
	
	public void reset() {
		selected = false;
		events.resetAll();
	}

	/**
	 * Empties the collection but keeps the entity. MovementEntityCollection.clean later drops
	 * entities with no events.
	 */
	public boolean delete() {
		return events.deleteAll();
	}
	
	public Event getEventAt(int x) {
		return events.getEventAt(x);
	}

	public String getToolTipText(int x) {
		ChainedEvent event = events.getEventAt(x);
		if (event != null)
			return event.getToolTipText();
		else
			return null;
	}
	
	/**
	 * A selected entity moves the start of its earliest event freely. Otherwise the collection
	 * checks the 33-unit minimum and the neighbouring events.
	 */
	public boolean setSelectedEventStartCoordinate(int coord) {
		if (selected)
		{
			setStartTimeCoordinate(coord);
			return true;
		}
		else
		{
			return events.setSelectedEventStartCoordinate(coord);
			
		}
			
	}
	
	public boolean setSelectedEventEndCoordinate(int coord) {
		if (selected)
		{
			setEndTimeCoordinate(coord);
			return true;
		}
		else
			return events.setSelectedEventEndCoordinate(coord);
	}

	/**
	 * The result is whatever the hit event's select returns, and false when nothing lies at x.
	 */
	public boolean selectEvent(int x) {
		Event event = events.getEventAt(x);
		if (event == null)
			return false;
		else
			return event.select();
	}

	/**
	 * The font is set on the graphics context before its metrics are measured, so the painter's
	 * text layout matches what is drawn.
	 */
	public void paint(Graphics2D g2d, double Y,Font font) {
		g2d.setFont(font);
		FontMetrics fontMetrics = getFontMetrics(font);
		segmentPanel.getPainter().drawMovementEntity(this, g2d,
				fontMetrics, Y, getField().getFieldID());
	}

	public void setStartTimeCoordinate(int coord) {
		events.getFirstEvent().setStartTimeCoordinate(coord);
	}
	
public void setEndTimeCoordinate(int coord){
	events.getLastEvent().setEndTimeCoordinate(coord);
	}


/**
 * Returns a new empty list on each call.
 */
public ArrayList getEventsToAdd()
 {
 ArrayList list = new ArrayList();
 return list;
 }

public String toString() {
	return "MovementEntity: " + super.toString();
}

/**
 * This method and the three setters below it need a non-empty collection, because they use the
 * first or last event without a null check.
 */
public TimeInfo getStartTimeInfo(){
	return getFirstEvent().getStartTimeInfo();
}

public TimeInfo getEndTimeInfo(){
	return getLastEvent().getEndTimeInfo();
}

public void setStartTimeInfo(TimeInfo startTimeInfo){
	getFirstEvent().setStartTimeInfo(startTimeInfo);
}

public void setEndTimeInfo(TimeInfo endTimeInfo){
	getLastEvent().setEndTimeInfo(endTimeInfo);
}

}
