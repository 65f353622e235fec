/*
 * Shows one movement track as a field row. The SS3Track constructor turns each stored SS3Entity
 * into a MovementEntity whose ChainedEvents come from its items, and copies the ID, reference ID
 * and parent entity. The Track constructor starts with an empty collection. Most queries and edits
 * go to the MovementEntityCollection. Edge drags are rejected when the new span would overlap an
 * unselected entity. Several methods return fixed values.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class MovementField extends Field
{
	/**
	 * Both constructors set this through createTrackEntity, so it is non-null after construction.
	 */
	private MovementEntityCollection entities = null;
	
	public MovementField(Track track, SignStreamSegmentPanel segmentPanel,PresentationField parentField) 
	{
		super(segmentPanel,parentField);
		this.track = track;
		
		createTrackEntity(track);
	}
	
	public MovementField(SS3Track ss3track, SignStreamSegmentPanel segmentPanel,PresentationField parentField) 
	{
		super(segmentPanel,parentField);
		this.ss3Track = ss3track;
		
		createTrackEntity(ss3track);
	}

	public void deleteEmptyEntities() {
		
	}
	
	public boolean isEmptyInterval(int startTime, int endTime)
	{
		return true;
	}
	
	public void addEventsEntity(EventsEntity entity)
	{
		MovementEntity mEntity = (MovementEntity)entity;
		entities.addEntity(mEntity);
	}

	public EventsEntity getEntity(String entityID)
	{
		return entities.getEntity(entityID);	
	}
	
	public ArrayList getEntities()
	{
		return entities.getEntities();
	}
	
	public EventsEntity getEntityWithRefID(String refEntityId) {
		return entities.getEntityWithRefID(refEntityId);
	}
	
	public void highlight(boolean highlight, String refID)
	{
		// Turning the highlight off clears every entity whatever refID is. Turning it on marks
		// only the first entity with that reference ID.
		if (!highlight)
		{
			ArrayList ents = entities.getEntities();
			
			for (int i=0;i<ents.size();i++)
			{
				EventsEntity entity = (EventsEntity)ents.get(i);
				entity.highlight(false);
			}
			
		}
		else
		{
			EventsEntity ent = entities.getEntityWithRefID(refID);
			if (ent!=null) ent.highlight(true);
		}
	}
	
	/**
	 * The track's contents are not read, so the field starts with no entities.
	 */
	public void createTrackEntity(Track track)
	{
		ArrayList entity = new ArrayList();
		entities = new MovementEntityCollection(entity);
	}

	private void createTrackEntity(SS3Track track)
	{
		ArrayList lEntities = new ArrayList();
		
		
		ArrayList ent = track.getEntities();
		for (int j=0; j <ent.size(); j++)
		 {
		 SS3Entity entity = (SS3Entity)ent.get(j);
		 MovementEventsCollection collection = new MovementEventsCollection(segmentPanel);
		 
		 ArrayList items = entity.getItemsAsList();
		 for (int i=0; i<items.size(); i++)
		  {	  
		   SS3Item item = (SS3Item)items.get(i);
		   ChainedEvent event = new ChainedEvent(item, segmentPanel);
		   
		   collection.addEvent(event);
		   }
		 
		 MovementEntity lEntity = new MovementEntity(collection, segmentPanel, this);
		 lEntity.setID(entity.getID());
		 lEntity.setRefEntityId(entity.getRefEntityId());
		 // The parent entity is looked up in the parent field by ID, so the parent field must
		 // already hold its entities.
		 lEntity.setParentEntity(getParentField().getEntity(entity.getParentEntityID()));
		 
		 lEntities.add(lEntity);
		 
		 }
		
		 entities = new MovementEntityCollection(lEntities);
	}
	

	public Event getEventAt(int x)
	{
		return entities.getEventAt(x);
	}
	
	/**
	 * Every entity must have an event, or getFirstEvent returns null. The span runs from the first
	 * event's start to the last event's end.
	 */
	public EventsEntity getEntityAt(int entityAt)
	{
		int time = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(entityAt);
		ArrayList list = entities.getEntities();
		for (int i=0; i<list.size(); i++)
		{
			MovementEntity entity = (MovementEntity)list.get(i);
			
			int startTime = entity.getFirstEvent().getStartTimeInfo().getMovieTime();
			int endTime = entity.getLastEvent().getEndTimeInfo().getMovieTime();
			// Both ends are inclusive. For example, a span of 500 to 900 matches a time of 900.
			if (startTime <= time && endTime >= time)
			{
				return entity;
			}
		}
		return null;
	}

	public void deleteEntity(EventsEntity entity)
	{
	}
	
	public int getFieldSize()
	{
		return 0;
	}

	public Event selectEvent(int x)
	{
		Event event = getEventAt(x);
		if (event != null)
		{
			event.select();
		}
		return event;
	}
	public boolean contains(int y)
	{
		// Accepts y strictly between Y-14 and Y+5. With Y at 100, that is 87 through 104.
		return (y > Y-14 && y < Y+5);
	}
	
	public int getStartTime() 
	{
		// ss3Track is assigned here only by the SS3Track constructor, so these time getters rely
		// on that construction path.
		return ss3Track.getStartTime();
	}

	public int getEndTime() 
	{
		return ss3Track.getEndTime();
	}
	
	public int getStartTimeCoordinate()
	{
		return 0;
	}
	
	public int getEndTimeCoordinate()
	{
		return 0;
	}
	
	public void unselect()
	{
		entities.unselect();
	}
	
	public Event getSelectedEvent()
	{
		return entities.getSelectedEvent();
	}
	
	public EventsEntity getSelectedEntity()
	{
		return null;
	}
	
	public boolean setSelectedEventStartTime(int time)
	{
		return false;
	}
	
	public boolean setSelectedEventEndTime(int time)
	{
		return false;
	}
	
	public boolean setSelectedEventStartCoordinate(int coord) 
	{
		MovementEntity entity = entities.getSelectedEntity();
		if (entity == null)
		 return false;
		// The overlap test spans from the new start to the entity's current end coordinate.
		boolean overlap = entities.isOverlappingNotSelectedEvent(coord,entity.getEndTimeCoordinate());
		if (entity != null && !overlap)
		 return entity.setSelectedEventStartCoordinate(coord);
		return false;
	}

	public boolean setSelectedEventEndCoordinate(int coord) 
	{
		MovementEntity entity = entities.getSelectedEntity();
		if (entity == null)
		 return false;
		// Mirrors the start drag, testing from the entity's current start to the new end.
		boolean overlap = entities.isOverlappingNotSelectedEvent(entity.getStartTimeCoordinate(),coord);
		if (entity != null && !overlap)
		 return entity.setSelectedEventEndCoordinate(coord);
		return false;
	}
		
	public void paint(Graphics2D g2d, double Y, Font font) 
	{
		// The field is painted first, so the entities are drawn on top of it.
		super.paint(g2d, Y, font);
		entities.paintEntities(g2d, Y, font);
	}

}
