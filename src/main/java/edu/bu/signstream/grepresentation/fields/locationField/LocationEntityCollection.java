/*
 * Holds the location entities of one field in a list and answers questions across all of them.
 * Span methods fold each entity's start and end into a minimum and a maximum. Lookups by ID,
 * reference ID, pixel or selection scan in list order and return the first match. Selection
 * queries count an entity as selected when it or any of its events is selected. The list given to
 * the constructor is kept and returned by getEntities, so a change made through either is seen by
 * both.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Objects;

public class LocationEntityCollection {

	/**
	 * A raw list whose elements must all be LocationEntity, since every loop below casts them.
	 */
	private ArrayList entities = new ArrayList();

	public LocationEntityCollection(ArrayList entities) {
		this.entities = entities;
	}



	/**
	 * Compares with Objects.equals, so a null ID matches an entity whose ID is null.
	 */
	public EventsEntity getEntity(String entityID) {
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			if (Objects.equals(entity.getID(), entityID)) {
				return entity;
			}
		}
		return null;

	}
	
	/**
	 * Matches ignoring case; an entity with a null reference ID never matches.
	 */
	public EventsEntity getEntityWithRefID(String refEntityId) {
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			if (refEntityId.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;

	}

	public int size() {
		return entities.size();
	}

	public void deleteEntity(EventsEntity entity) {
		entities.remove(entity);
	}

	public ArrayList getEntities() {
		return entities;
	}

	/**
	 * Drops entities that have no events. After remove(i) the later elements shift left by one, so
	 * i is stepped back to test the element now at i. For example, with [A(empty), B], A is
	 * removed, i goes to -1 and then 0, and B is checked.
	 */
	public void clean() {
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			if (entity.getEvents().size() == 0) {
				entities.remove(i);
				i--;
			}
		}
	}

	/**
	 * The first entity seeds the minimum, so with start times 100 and 200 it returns 100; an
	 * empty collection gives 0.
	 */
	public int getStartTime() {
		int startTime = 0;
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			startTime = (i > 0 && startTime < entity.getStartTime()) ? startTime
					: entity.getStartTime();

		}
		return startTime;
	}

	public int getEndTime() {
		// Seeded with 0 rather than with the first entity, so the result is never below 0: end
		// times 150 and 300 give 300, and an empty collection gives 0.
		int endTime = 0;
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			endTime = (endTime > entity.getEndTime()) ? endTime : entity
					.getEndTime();

		}
		return endTime;
	}

	/**
	 * As with start time, the first entity seeds the minimum.
	 */
	public int getStartTimeCoordinate() {
		int startTimeCoord = 0;
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			startTimeCoord = (i > 0 && startTimeCoord < entity.getStartTimeCoordinate()) ? startTimeCoord
					: entity.getStartTimeCoordinate();

		}
		return startTimeCoord;
	}

	public int getEndTimeCoordinate() {
		// Same fold as getEndTime, but over pixel coordinates, so it also never goes below 0.
		int endTimeCoord = 0;
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			endTimeCoord = (endTimeCoord > entity.getEndTimeCoordinate()) ? endTimeCoord
					: entity.getEndTimeCoordinate();
		}
		return endTimeCoord;
	}

	public void unselect() {
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			entity.unselect();
		}
	}

	public void reset() {
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			entity.reset();
		}
	}

	public void addEntity(LocationEntity entity) {
		this.entities.add(entity);
	}

	/**
	 * Selects the first entity in list order that contains x; nothing changes when none does.
	 */
	public void selectEntity(int x) {
		
		EventsEntity entity = getEntityAt(x);
		
		if (entity != null) {
			entity.select();
		}
	}
	
	public LocationEntity getEntityAt(int x) {

		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			if (entity.contains(x)) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Returns the first non-null answer from the entities in list order. That answer is the entity
	 * itself when its own flag is set, otherwise its selected event. Gives null when nothing is
	 * selected.
	 */
	public Event getSelectedEvent() {
		Event event = null;
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			if ((event = entity.getSelectedEvent()) != null) {
				return event;
			}
		}
		return event;
	}
	
	/**
	 * Uses the same test as getSelectedEvent but returns the owning entity instead of the event.
	 */
	public LocationEntity getSelectedEntity() {
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			if ((entity.getSelectedEvent()) != null) {
				return entity;
			}
		}
		return null;
	}
	

	/**
	 * Finds the first entity containing x and asks only that entity for its event at x, so the
	 * result can be null even when a later entity has an event there.
	 */
	public LocationEvent getEventAt(int x) {
		for (int i = 0; i < entities.size(); i++) {
			LocationEntity entity = (LocationEntity) entities.get(i);
			if (entity.contains(x)) {
				return (LocationEvent) entity.getEventAt(x);
			}
		}
		return null;
	}

	/**
	 * Collects each entity that isEntityInsideElement accepts for the interval, or that contains
	 * either endpoint.
	 */
	public ArrayList getEntitiesInInterval(int x1, int x2) {
		ArrayList rtnList = new ArrayList();
		for (int j = 0; j < entities.size(); j++) {
			LocationEntity entity = (LocationEntity) entities.get(j);
			if (entity.isEntityInsideElement(x1, x2) || (entity.contains(x1))
					|| (entity.contains(x2))) {
				rtnList.add(entity);
			}
		}
		return rtnList;
	}

	/**
	 * Unlike getEntitiesInInterval, this relies on the isOverlapping test alone.
	 */
	public ArrayList getEntitiesInside(int X1, int X2) {
		ArrayList rtnList = new ArrayList();
		for (int j = 0; j < entities.size(); j++) {
			LocationEntity entity = (LocationEntity) entities.get(j);
			if (entity.isOverlapping(X1, X2)) {
				rtnList.add(entity);
			}
		}
		return rtnList;
	}

	/**
	 * checks if any entity in this collection that has no selected event
	 * overlaps the given coordinate interval
	 */
	public boolean isOverlappingNotSelectedEvent(int coordx1, int coordx2) {
		for (int j = 0; j < entities.size(); j++) {
			LocationEntity entity = (LocationEntity) entities.get(j);
			if ((entity.getSelectedEvent() == null) && entity.isOverlapping(coordx1, coordx2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Paints in list order, so later entities draw over earlier ones.
	 */
	public void paintEntities(Graphics2D g2d, double Y, Font font) {
		for (int j = 0; j < entities.size(); j++) {
			LocationEntity entity = (LocationEntity) entities.get(j);
			entity.paint(g2d, Y, font);
		}
	}

}
