/*
 * Holds the MovementEntity objects of one movement track in a list shared with the caller. The
 * constructor keeps the given list, and getEntities hands the same list back. Lookups by ID,
 * reference ID or x position scan in list order and return the first match. The time and
 * coordinate methods fold over all entities to find the overall span. Selection queries ask each
 * entity for its selected event, and an entity that is itself selected answers with itself.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Objects;

public class MovementEntityCollection {

	/**
	 * The constructor replaces this initial list.
	 */
	private ArrayList entities = new ArrayList();

	public MovementEntityCollection(ArrayList entities) {
		this.entities = entities;
	}

	public int size() {
		return entities.size();
	}

	public void deleteEntity(EventsEntity entity) {
		entities.remove(entity);
	}

	public EventsEntity getEntity(String entityID) {
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i); 
			// Objects.equals makes a null ID match a null argument instead of throwing.
			if (Objects.equals(entity.getID(), entityID)) {
				return entity;
			}
		}
		return null;
	}

	public ArrayList getEntities() {
		return entities;
	}

	public EventsEntity getEntityWithRefID(String refEntityId) {
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			// refEntityId must not be null, and the comparison ignores case.
			if (refEntityId.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	public void clean() {
		// Drops entities that have no events.
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			if (entity.getEvents().size() == 0) {
				entities.remove(i);
				// Stepping back makes the loop recheck the same index, which now holds the next
				// entity. For example, removing index 1 from [a, empty b, c] moves c to index 1,
				// and c is checked next.
				i--;
			}
		}
	}

	/**
	 * Seeded with the first entity's start. For example, starts of 500 and 900 give 500, and an
	 * empty collection gives 0.
	 */
	public int getStartTime() {
		int startTime = 0;
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			startTime = (i > 0 && startTime < entity.getStartTime()) ?
					startTime : entity.getStartTime();
		}
		return startTime;
	}

	public int getEndTime() {
		// Seeded with 0, so ends of 700 and 1200 give 1200, and an empty collection gives 0.
		int endTime = 0;
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			endTime = (endTime > entity.getEndTime()) ?
					endTime : entity.getEndTime();
		}
		return endTime;
	}

	/**
	 * Seeded with the first entity's start coordinate, so the result is the leftmost start. An
	 * empty collection gives 0.
	 */
	public int getStartTimeCoordinate() {
		int startTimeCoord = entities.isEmpty() ? 0 :
				((MovementEntity)entities.get(0)).getStartTimeCoordinate();
		// Starting at 0 compares the seed with itself, which leaves it unchanged.
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			startTimeCoord = (startTimeCoord < entity.getStartTimeCoordinate()) ?
					startTimeCoord : entity.getStartTimeCoordinate();
		}
		return startTimeCoord;
	}

	public int getEndTimeCoordinate() {
		// Seeded with 0, so the result is the rightmost end coordinate and never below 0.
		int endTimeCoord = 0;
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			endTimeCoord = (endTimeCoord > entity.getEndTimeCoordinate()) ?
					endTimeCoord : entity.getEndTimeCoordinate();
		}
		return endTimeCoord;
	}

	public void unselect() {
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			entity.unselect();
		}
	}

	public void reset() {
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			entity.reset();
		}
	}

	public void addEntity(MovementEntity entity) {
		entities.add(entity);
	}

	public void selectEntity(int x) {
		EventsEntity entity = getEntityAt(x);
		if (entity != null) {
			entity.select();
		}
	}

	/**
	 * Returns the first entity in list order whose span contains x.
	 */
	public EventsEntity getEntityAt(int x) {
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			if (entity.contains(x)) {
				return entity;
			}
		}
		return null;
	}
	
	/**
	 * Same scan as getEntityAt, but typed as MovementEntity for callers that need its methods.
	 */
	public MovementEntity getChainedEventsEntityAt(int x) {
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			if (entity.contains(x)) {
				return entity;
			}
		}
		return null;
	}

	public Event getSelectedEvent() {
		Event event = null;
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			// The assignment inside the test keeps the first non-null result. If nothing matches,
			// null is returned.
			if ((event = entity.getSelectedEvent()) != null) {
				return event;
			}
		}
		return event;
	}
	
	/**
	 * An entity counts as selected when it or any of its events is selected, because
	 * MovementEntity.getSelectedEvent returns the entity itself when selected.
	 */
	public MovementEntity getSelectedEntity() {
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			if (entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	public ChainedEvent getEventAt(int x) {
		for (int i=0; i<entities.size(); i++) {
			MovementEntity entity = (MovementEntity)entities.get(i);
			// The scan stops at the first entity containing x. If that entity has no event exactly
			// at x, the result is null even if a later entity has one.
			if (entity.contains(x)) {
				return (ChainedEvent)entity.getEventAt(x);
			}
		}
		return null;
	}

	public ArrayList getEntitiesInInterval(int x1, int x2) {
		ArrayList list = new ArrayList();
		for (int j=0; j<entities.size(); j++) {
			MovementEntity entity = (MovementEntity)entities.get(j);
			// Keeps entities that lie inside the span or contain either endpoint.
			if (entity.isEntityInsideElement(x1, x2) ||
					entity.contains(x1) || entity.contains(x2)) {
				list.add(entity);
			}
		}
		return list;
	}

	public ArrayList getEntitiesInside(int X1, int X2) {
		ArrayList list = new ArrayList();
		for (int j=0; j<entities.size(); j++) {
			MovementEntity entity = (MovementEntity)entities.get(j);
			if (entity.isOverlapping(X1, X2)) {
				list.add(entity);
			}
		}
		return list;
	}

	public boolean isOverlappingNotSelectedEvent(int coordx1, int coordx2) {
		for (int j=0; j<entities.size(); j++) {
			MovementEntity entity = (MovementEntity)entities.get(j);
			// Entities holding a selection are skipped, so the entity being dragged never blocks
			// itself.
			if ((entity.getSelectedEvent() == null) 
					&& entity.isOverlapping(coordx1, coordx2)) {
				return true;
			}
		}
		return false;
	}

	public void paintEntities(Graphics2D g2d, double Y, Font font) {
		for (int j=0; j<entities.size(); j++) {
			MovementEntity entity = (MovementEntity)entities.get(j);
			entity.paint(g2d, Y, font);
		}
	}

}
