/*
 * Shows a location track as a field on the segment panel and holds its entities in a
 * LocationEntityCollection. The SS3Track constructor builds one LocationEntity per stored entity,
 * fills its events from that entity's items, and links it to a parent entity found through the
 * parent presentation field. The Track constructor starts with an empty collection. Entity
 * lookups, highlighting, unselecting and painting go to the collection, while the field itself
 * decides whether a y position lies in its row.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class LocationField extends Field {

	private LocationEntityCollection entities = null;

	/**
	 * Starts with no entities; the track is kept but its events are not read.
	 */
	public LocationField(Track track, SignStreamSegmentPanel segmentPanel,
			PresentationField parentField) {
		super(segmentPanel, parentField);
		this.track = track;
		createTrackEntity(track);
		
	}

	public LocationField(SS3Track ss3track, SignStreamSegmentPanel segmentPanel,
			PresentationField parentField) {
		super(segmentPanel, parentField);
		this.ss3Track = ss3track;
		createTrackEntity(ss3track);
	}
	
	@Override
	public void deleteEmptyEntities() {
		
	}

	public void deleteEntity(EventsEntity entity) {
		
	}

	@Override
	public boolean isEmptyInterval(int startTime, int endTime) {
		return true;
	}

	public int getFieldSize() {
		return 0;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		LocationEntity lEntity = (LocationEntity) entity;
		entities.addEntity(lEntity);
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		return entities.getEntity(entityID);
	}
	
	@Override
	public ArrayList getEntities() {
		return entities.getEntities();
	}
	
	@Override
	public EventsEntity getEntityWithRefID(String refEntityId) {
		return entities.getEntityWithRefID(refEntityId);
	}
	
	/**
	 * Turning highlight off clears it on every entity. Turning it on marks only the first entity
	 * whose reference ID matches refID, ignoring case, and leaves the others untouched.
	 */
	@Override
	public void highlight(boolean highlight, String refID){
		if(!highlight){
			ArrayList ents = entities.getEntities();
			for(int i=0; i<ents.size();i++){
				EventsEntity entity = (EventsEntity)ents.get(i);
				entity.highlight(false);
			}
		}else{
			EventsEntity ent = entities.getEntityWithRefID(refID);
			if(ent!=null){
				ent.highlight(true);
			}
		}
	}
	

	public void createTrackEntity(Track track) {
		ArrayList entity = new ArrayList();
		entities = new LocationEntityCollection(entity);
	}
	
	/**
	 * The parent field's entities must already exist, because each entity's parent is looked up
	 * there by its parent entity ID. The order of entities and items is kept.
	 */
	private void createTrackEntity(SS3Track track) {
		
		ArrayList lEntities = new ArrayList();
		ArrayList ent = track.getEntities();
		
		for (int j = 0; j < ent.size(); j++) {
			SS3Entity entity = (SS3Entity)(ent.get(j)); 
			LocationEventsCollection collection = new LocationEventsCollection();
			ArrayList items = entity.getItemsAsList();
			for(int i=0;i<items.size();i++){
				SS3Item item = (SS3Item)items.get(i);
				LocationEvent event = new LocationEvent(segmentPanel);
				event.setSS3Item(item);
				collection.addEvent(event);
			}
			// Every entity gets the track's ID as its field ID; its own ID is set on the next
			// line.
			LocationEntity lEntity = new LocationEntity(collection, track.getId(), segmentPanel, this);
			lEntity.setID(entity.getID());
			lEntity.setRefEntityId(entity.getRefEntityId());
			
			lEntity.setParentEntity(getParentField().getEntity(entity.getParentEntityID()));			
			lEntities.add(lEntity);
		}
		entities = new LocationEntityCollection(lEntities);
	}
	
	/**
	 * The span runs from the first event's start to the last event's end, with no 20 pixel
	 * tolerance; an entity with no events causes an exception here.
	 */
	public EventsEntity getEntityAt(int entityAt) {
		ArrayList list = entities.getEntities();
		for(int i=0; i<list.size();i++){
			LocationEntity entity = (LocationEntity) list.get(i);
			
			int startTimeCoord = entity.getFirstEvent().getStartTimeCoordinate();
			int endTimeCoord = entity.getLastEvent().getEndTimeCoordinate();
			
			// Both edges count as inside, and the first entity in list order that matches wins.
			if(startTimeCoord <= entityAt && endTimeCoord>=entityAt){
				return entity;
			}
		}
		return null;
	}
	
	public Event getEventAt(int x) {
		return entities.getEventAt(x);
	}
	
	/**
	 * Selects only the event, not its entity. Returns the event, or null when none is under x.
	 */
	public Event selectEvent(int x) {
		Event event = getEventAt(x);
		if (event != null) {
			event.select();
		}
		return event;
	}

	/**
	 * Tests a vertical band around the row's baseline Y. Both bounds are strict, so with Y = 50 it
	 * accepts y from 37 to 54.
	 */
	public boolean contains(int y) {

		return y > (Y - 14.0)
				&& y < (Y + 5.0);
	}

	public int getStartTime() {
		return ss3Track.getStartTime();
	}

	public int getEndTime() {
		return ss3Track.getEndTime();
	}

	public int getStartTimeCoordinate() {
		return 0;

	}

	public int getEndTimeCoordinate() {
		return 0;
	}
	
	public void unselect(){
		entities.unselect();
	}

	public Event getSelectedEvent() {
		return null;
	}

	public EventsEntity getSelectedEntity(){
		return entities.getSelectedEntity();
	}
	
	public boolean setSelectedEventStartTime(int time) {
		return false;
	}

	public boolean setSelectedEventEndTime(int time) {
		return false;
	}

	/**
	 * The field's own painting comes first, so the entities are drawn over it.
	 */
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		entities.paintEntities(g2d, Y, font);
		
	}

}
